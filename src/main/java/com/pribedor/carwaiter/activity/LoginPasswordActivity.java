/*
 * Password login screen. The user types a phone number and a password, and the login button
 * becomes active only when the trimmed number is 11 characters long and the password is not empty.
 * Pressing it builds a signed JSON request (app id, random nonce, millisecond timestamp, and an
 * MD5 sign over them plus the app key) and posts it asynchronously with the OkHttp client held by
 * OkHttpUtils. On status "0" it stores the token, user id, login flag, phone and password in
 * SharedPreferencesUtil, then opens MainActivity and closes. Failures reach the user through a
 * Handler, because the response callback does not run on the UI thread. The eye icon toggles
 * password visibility, and two links lead to registration or to SMS-code login.
 */
package com.pribedor.carwaiter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.request.LoginWithPasswordRequestBean;
import com.pribedor.carwaiter.bean.response.LoginResponseBean;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginPasswordActivity extends BaseActivity  implements View.OnClickListener {

    @BindView(R.id.login_edit_phone)
    EditText mEtPhone;//手机号
    @BindView(R.id.login_edit_password)
    EditText mEtPassword;//密码
    @BindView(R.id.login_btn)
    TextView mTvLogin;//密码登录
    @BindView(R.id.login_eye)
    ImageView mImgEye;//眼睛
    @BindView(R.id.register_btn)
    TextView mTvRegister;//注册
    @BindView(R.id.login_forget_btn)
    TextView mTvForget;//忘记密码
    @BindView(R.id.login_send_btn)
    TextView mTvSend;//验证码登录

    /**
     * Set only by phoneWatcher, and onClick ignores the login button while it is false, so the
     * button's look and this flag always change together.
     */
    private boolean canLogin = false;
    /**
     * Tracks whether the password is shown in plain text; each eye click flips it together with
     * the input type and the icon.
     */
    private boolean canSee = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password_layout);
        // Binding must run before initListener, which dereferences the bound views; otherwise
        // those calls would hit null fields.
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvLogin.setOnClickListener(this);
        mImgEye.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvSend.setOnClickListener(this);

        // The same watcher is attached to both fields, so editing either one re-checks the pair.
        // The check always reads both editors, not the Editable passed in.
        mEtPhone.addTextChangedListener(phoneWatcher);
        mEtPassword.addTextChangedListener(phoneWatcher);
    }

    //input框监听
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both values are trimmed first, so leading and trailing spaces do not count, but
            // inner spaces do. For example, phone "12345678901" with password "a" enables login,
            // while a 10-character phone or an all-space password disables it.
            if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                    && mEtPhone.getText().toString().trim().length() == 11
                    && !TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
                mTvLogin.setBackgroundResource(R.drawable.login_button_select_bg);
                mTvLogin.setTextColor(getResources().getColor(R.color.white));
                canLogin = true;
            } else {
                mTvLogin.setBackgroundResource(R.drawable.login_button_normal_bg);
                mTvLogin.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                canLogin = false;
            }
        }
    };

    private void login(String phone, String password) {
        // The nonce serves as msgId and is also part of the signed string, so both must use this
        // same value.
        String noncestr = RandomTextUtils.getNonce_str();

        long tmp = System.currentTimeMillis();
        String timestamp = String.valueOf(tmp);

        LoginWithPasswordRequestBean requestBean = new LoginWithPasswordRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(noncestr);
        requestBean.setReqTime(timestamp);
        // APP_ID, nonce, timestamp and APP_KEY are joined in that order with no separators, and
        // the MD5 of the result is the sign; reordering them changes the digest.
        String strForSign = Constant.APP_ID + noncestr + timestamp + Constant.APP_KEY;
        requestBean.setSign(MD5Utils.md5(strForSign));

        LoginWithPasswordRequestBean.DataBean dataBean = new LoginWithPasswordRequestBean.DataBean();
        dataBean.setMobile(phone);
        dataBean.setUserPassword(password);
        requestBean.setData(dataBean);

        // Gson serialises the whole bean, including the nested data object with the phone and the
        // password as typed, into the JSON body.
        String param = new Gson().toJson(requestBean);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        MediaType JSON = MediaType.parse("application/json");

        RequestBody body = RequestBody.create(JSON, param);

        // Attaches whatever token SharedPreferencesUtil currently holds for this context, even
        // before login; on success it is replaced by the token from the response.
        Request request = new Request.Builder().url(Constant.APP_LOGIN_WITH_PASSWORD_URL).addHeader("token", SharedPreferencesUtil.getUserToken(LoginPasswordActivity.this)).post(body).build();
        Call call1 = client.newCall(request);
        // enqueue returns at once. The callbacks below run on an OkHttp worker thread, which is
        // why they report through handler instead of showing toasts directly.
        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----loginPassword", "error: " + e.toString());
                handler.sendEmptyMessage(201);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string and parsed from that.
                String result = response.body().string();
                Log.e("----loginPassword", "success: " + response.code());
                LoginResponseBean responseBean = GsonUtils.fromJson(result, LoginResponseBean.class);
                // A null bean from GsonUtils is treated like any other failure and shows the
                // generic toast.
                if (responseBean == null) {
                    handler.sendEmptyMessage(201);
                } else if (responseBean.getStatus() != null && responseBean.getStatus().equals("0")) {
                    //登录成功
                    SharedPreferencesUtil.setUserToken(LoginPasswordActivity.this, responseBean.getData().getToken());
                    // These values are written before MainActivity starts, so that screen finds
                    // the new token and login state already stored. The phone and password saved
                    // are the trimmed values passed into login.
                    SharedPreferencesUtil.setUserID(LoginPasswordActivity.this, String.valueOf(responseBean.getData().getUid()));
                    SharedPreferencesUtil.setLoginState(LoginPasswordActivity.this, true);
                    SharedPreferencesUtil.setUserAccount(LoginPasswordActivity.this, phone);
                    SharedPreferencesUtil.setUserPassword(LoginPasswordActivity.this, password);
                    Intent intent = new Intent(LoginPasswordActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("400".equals(responseBean.getStatus())) {
                    Message msg = new Message();
                    msg.what = 10001;
                    msg.obj = responseBean.getMsg();
                    handler.sendMessage(msg);
                } else {
                    //登录失败
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }


    /**
     * Created as a field while the activity is constructed on the main thread, so it is bound to
     * the main looper and handleMessage runs there. Codes 201 and 10001 are the only ones it acts
     * on.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    Toast.makeText(LoginPasswordActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    // A 400 response with no msg sends a null obj, so nothing is shown in that
                    // case.
                    if (msg.obj != null) {
                        String result = (String) msg.obj;
                        Toast.makeText(LoginPasswordActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn: {
                // Clicks made while the inputs are incomplete are silently ignored. The values are
                // trimmed again here to match what the watcher checked.
                if (canLogin)
                    login(mEtPhone.getText().toString().trim(), mEtPassword.getText().toString().trim());
                break;
            }
            case R.id.login_eye: {
                if (!canSee) {//显示登录密码
                    // The visible-password variation shows the characters, and the else branch
                    // restores masking; the icon is swapped to match each state.
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mImgEye.setBackgroundResource(R.mipmap.icon_eye_open);
                    canSee = true;
                } else {//不显示登录密码
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mImgEye.setBackgroundResource(R.mipmap.icon_eye_close);
                    canSee = false;
                }
                break;
            }
            case R.id.register_btn: {//注册
                // Registration opens on top without finishing this screen, so going back returns
                // here.
                Intent intentReg = new Intent(this, RegisterActivity.class);
                startActivity(intentReg);
                break;
            }

            case R.id.login_send_btn: {//验证码登录
                Intent intentPassword = new Intent(this, LoginActivity.class);
                startActivity(intentPassword);
                // finish removes this screen, so the two login modes replace each other instead of
                // stacking.
                finish();
                break;
            }
            default:
                break;
        }
    }
}
