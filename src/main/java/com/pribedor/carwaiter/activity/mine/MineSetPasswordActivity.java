/*
 * Lets the user set or change the login password. Both edit fields must be non-empty before the
 * commit button takes its active colours. A commit click checks that the two fields match and are
 * at least eight characters long, and only then does setPassword post a signed JSON request on
 * OkHttp's background thread. Results come back through the handler on the main thread: message
 * 200 stores the new password locally and closes the screen, and message 10001 shows the server
 * text and, if that text mentions logging in, clears stored data and returns to the login screen.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.bean.request.SetPasswordRequestBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MineSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.user_info_password_edit)
    EditText mEtPassword;
    @BindView(R.id.user_info_repassword_edit)
    EditText mEtRepassword;
    @BindView(R.id.user_info_commit_btn)
    TextView mTvCommit;

    /**
     * Written by textWatcher: true only while both password fields hold text.
     */
    private boolean canCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_password_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        // The title depends on whether a password is already stored locally: a non-empty stored
        // value gives the "change" title, and an empty or absent one gives the "set" title.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getUserPassword(this))) {
            setActivityTitle("修改密码");
        } else {
            setActivityTitle("设置密码");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Both fields share one watcher, so an edit in either field re-checks both.
        mEtPassword.addTextChangedListener(textWatcher);
        mEtRepassword.addTextChangedListener(textWatcher);
        mTvCommit.setOnClickListener(this);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read directly rather than s, because s is only the field that
            // changed. The text is not trimmed, so a field holding only spaces counts as
            // non-empty.
            if (TextUtils.isEmpty(mEtPassword.getText().toString()) || TextUtils.isEmpty(mEtRepassword.getText().toString())) {
                mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_btn_gray_bg));
                mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                canCommit = false;
            } else {
                mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_blue));
                mTvCommit.setTextColor(getResources().getColor(R.color.white));
                canCommit = true;
            }
        }
    };

    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there.
     * That matters because the OkHttp callbacks run on a worker thread and must not touch views or
     * show toasts themselves.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // Stores the trimmed first field, which is the same value that onClick passed
                    // to setPassword.
                    SharedPreferencesUtil.setUserPassword(MineSetPasswordActivity.this, mEtPassword.getText().toString().trim());
                    Toast.makeText(MineSetPasswordActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineSetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        // When the server message mentions logging in, local preferences are
                        // cleared, the login screen is started and every activity tracked by
                        // AtyContainer is finished.
                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(MineSetPasswordActivity.this);
                            Intent intentLogin = new Intent(MineSetPasswordActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    private void setPassword(String password) {
        // The signature is the MD5 of app id, nonce, request time and app secret joined in exactly
        // that order. The nonce and time are also sent as msgId and reqTime, so changing the order
        // or either value changes the digest.
        String nonce_str = RandomTextUtils.getNonce_str();
        long timeMillis = System.currentTimeMillis();
        final String reqTime = String.valueOf(timeMillis);
        SetPasswordRequestBean setPasswordRequestBean = new SetPasswordRequestBean();
        setPasswordRequestBean.setAppId("APP_ID_PLACEHOLDER");
        setPasswordRequestBean.setMsgId(nonce_str);
        setPasswordRequestBean.setReqTime(reqTime);
        String signString = "APP_ID_PLACEHOLDER" + nonce_str + reqTime + "APP_SECRET_PLACEHOLDER";
        setPasswordRequestBean.setSign(MD5Utils.md5(signString));
        SetPasswordRequestBean.DataBean setPasswordDataBean = new SetPasswordRequestBean.DataBean();
        // The token is read twice: once for the body's data part and once for the "token" header.
        setPasswordDataBean.setToken(SharedPreferencesUtil.getUserToken(this));
        setPasswordDataBean.setPassword(password);
        setPasswordRequestBean.setData(setPasswordDataBean);
        String params = new Gson().toJson(setPasswordRequestBean);
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        Request request = new Request.Builder()
                .url(Constant.APP_RESET_PASSWORD_URL)
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run later on an OkHttp thread, which is why
        // results go through the handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged: no message reaches the handler, so the screen
                // stays open with no feedback.
                Log.e("----setPassword", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string and parsed into SendSMSResponseBean, which is
                // used here only for its status and msg fields.
                String result = response.body().string();
                Log.e("----setPassword", "success: " + result);
                SendSMSResponseBean sendSMSResponseBean = GsonUtils.fromJson(result, SendSMSResponseBean.class);
                if (sendSMSResponseBean != null && sendSMSResponseBean.getStatus() != null) {
                    // Status "0" sends 200 (success), and "400" sends 10001 with the server
                    // message. Any other status sends nothing. A body that does not parse, or has
                    // no status, sends 201, which the handler's switch has no case for.
                    if (sendSMSResponseBean.getStatus().equals("0")) {
                        handler.sendEmptyMessage(200);
                    } else if (sendSMSResponseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = sendSMSResponseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_commit_btn:
                // The match check runs before the length check. For example, "abc12345" against
                // "abc1234" shows the mismatch toast, "abc123" in both shows the length toast, and
                // "abcd1234" in both passes with length 8 and sends the request.
                if (mEtPassword.getText().toString().equals(mEtRepassword.getText().toString().trim())){
                    if (mEtPassword.getText().toString().length() >= 8){
                        setPassword(mEtPassword.getText().toString().trim());
                    }else {
                        Toast.makeText(this, "密码长度不得少于8位！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
