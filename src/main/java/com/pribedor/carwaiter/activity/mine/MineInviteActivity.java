/*
 * Shows the signed-in user's invite code and copies it to the clipboard when the copy text is
 * tapped. onCreate sets the layout and binds views first, then runs initViews, initData and
 * initListener in that order. The code comes only from the user info stored by
 * SharedPreferencesUtil, which is read once to fill the text and read again on every copy tap.
 */
package com.pribedor.carwaiter.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;

public class MineInviteActivity extends BaseActivity {
    @BindView(R.id.mine_invite_code)
    TextView mTvInviteCode;
    @BindView(R.id.mine_invite_code_copy)
    TextView mTvCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite_layout);
        // Binding must follow setContentView so the views exist, and must precede initData and
        // initListener, which dereference mTvInviteCode and mTvCopy.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("邀请码");
    }

    @Override
    protected void initData() {
        GetUserInfoByTokenResponseBean userInfoByTokenResponseBean = SharedPreferencesUtil.getUserInfo(this);
        // If no user info is stored, or it has no data part, the text view keeps whatever text the
        // layout gives it.
        if (userInfoByTokenResponseBean != null) {
            if (userInfoByTokenResponseBean.getData() != null) {
                mTvInviteCode.setText(userInfoByTokenResponseBean.getData().getInvitataionYard());
            }
        }
    }

    @Override
    protected void initListener() {
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored info again at tap time instead of using the displayed text;
                // with no stored data nothing is copied and no toast appears.
                final GetUserInfoByTokenResponseBean userInfoByTokenResponseBean = SharedPreferencesUtil.getUserInfo(MineInviteActivity.this);
                if (userInfoByTokenResponseBean != null) {
                    if (userInfoByTokenResponseBean.getData() != null) {
                        copyStr(userInfoByTokenResponseBean.getData().getInvitataionYard());
                    }
                }
            }
        });
    }

    /**
     * Puts the string on the system clipboard as a plain-text clip labelled "simple text", then
     * shows a short confirmation toast.
     */
    protected void copyStr(String textToCopy) {
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", textToCopy);
        manager.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
    }
}
