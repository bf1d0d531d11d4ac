/*
 * Asks for the wallet password and, on a successful check, opens MineWalletActivity. A text
 * watcher switches the submit button between enabled and disabled looks as the trimmed password
 * becomes non-empty or empty. Clicking the button runs loginWallet, which posts a signed JSON
 * request carrying the password and user token. The OkHttp callback parses the reply and sends
 * handler a message code. On the main thread, the handler then navigates, shows an error toast, or
 * returns to login when the server message contains 登录.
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
import com.pribedor.carwaiter.bean.request.LoginWalletRequestBean;
import com.pribedor.carwaiter.bean.response.QueryUserWalletResponseBean;
import com.pribedor.carwaiter.event.MineEvent;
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

import org.greenrobot.eventbus.EventBus;

public class MineWalletLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_wallet_password)
    EditText mEtPassword;
    @BindView(R.id.login_wallet_btn)
    TextView mTvLoginWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet_login_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("钱包验证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // setOnClickListener also makes the view clickable, so the button accepts taps until the
        // watcher first sees an empty field.
        mTvLoginWallet.setOnClickListener(this);
        mEtPassword.addTextChangedListener(textWatcher);
    }

    /**
     * Only afterTextChanged acts, and it reads the field itself rather than s.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so a password of only spaces counts as empty. Non-empty text
            // gives a clickable button with the selected background and white text; otherwise the
            // button gets the normal background and tab-text color, and taps no longer reach
            // onClick.
            if (!TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
                mTvLoginWallet.setClickable(true);
                mTvLoginWallet.setBackgroundResource(R.drawable.login_button_select_bg);
                mTvLoginWallet.setTextColor(getResources().getColor(R.color.white));
            } else {
                mTvLoginWallet.setBackgroundResource(R.drawable.login_button_normal_bg);
                mTvLoginWallet.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvLoginWallet.setClickable(false);
            }
        }
    };

    /**
     * Runs on the main thread; the network callback reaches views only through this handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 200:
                    // Code 200 means status "0", but data still decides the outcome. Non-null data
                    // posts a MineEvent with "getUserInfoByToken" to the default EventBus, opens
                    // MineWalletActivity and finishes this screen so Back skips it. Null data
                    // shows the server msg instead.
                    if (msg.obj != null) {
                        QueryUserWalletResponseBean walletResponseBean = (QueryUserWalletResponseBean) msg.obj;
                        if (walletResponseBean.getData() != null) {
                            EventBus.getDefault().post(new MineEvent("getUserInfoByToken"));
                            Intent intentWallet = new Intent(MineWalletLoginActivity.this, MineWalletActivity.class);
                            startActivity(intentWallet);
                            finish();
                        } else {
                            Toast.makeText(MineWalletLoginActivity.this, walletResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Local code 400 is a reply whose parsed bean or status is null; it is separate
                // from server status "400", which becomes 10001.
                case 400:
                    Toast.makeText(MineWalletLoginActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    // Server msg for status "400"; text containing 登录 clears stored preferences,
                    // starts LoginActivity and calls AtyContainer.finishAllActivity.
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(MineWalletLoginActivity.this);
                            Intent intentLogin = new Intent(MineWalletLoginActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;

            }
        }
    };

    private void loginWallet() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        LoginWalletRequestBean walletRequestBean = new LoginWalletRequestBean();
        walletRequestBean.setAppId(Constant.APP_ID);
        walletRequestBean.setMsgId(random);
        walletRequestBean.setReqTime(reqTime);
        // MD5 over app id, nonce, request time and a fixed string, in that order; the password and
        // token in the data block are not signed.
        walletRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        LoginWalletRequestBean.DataBean dataBean = new LoginWalletRequestBean.DataBean();
        // Trimmed the same way the watcher checks it; the token is sent both in the data block and
        // in the token header.
        dataBean.setPassword(mEtPassword.getText().toString().trim());
        dataBean.setToken(SharedPreferencesUtil.getUserToken(this));
        walletRequestBean.setData(dataBean);
        String param = new Gson().toJson(walletRequestBean);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        final Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(MineWalletLoginActivity.this))
                .url(Constant.APP_LOGIN_WALLET_URL)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {
                // A failure is only logged; this code shows nothing to the user, and the button
                // can be tapped again.
                Log.e("----loginWallet", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() consumes the body, so it is read once and reused for the log and the
                // parse.
                String resp = response.body().string();
                Log.e("----loginWallet", "success: " + resp);
                QueryUserWalletResponseBean walletResponseBean = GsonUtils.fromJson(resp, QueryUserWalletResponseBean.class);
                // Statuses other than "0" and "400" send no message.
                if (walletResponseBean != null && walletResponseBean.getStatus() != null) {
                    if (walletResponseBean.getStatus().equals("0")) {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = walletResponseBean;
                        handler.sendMessage(msg);
                    } else if (walletResponseBean.getStatus().equals("400")) {
                        Message msg = new Message();
                        msg.what = 10001;
                        msg.obj = walletResponseBean.getMsg();
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the login button is registered with this listener.
        switch (v.getId()) {
            case R.id.login_wallet_btn:
                loginWallet();
                break;
        }
    }
}
