/*
 * Runs the wallet password reset screen. It shows the stored phone number, asks the server for an
 * SMS code, and collects a six-digit password twice, with a row of dots for each entry. Three
 * TextWatchers recompute canRegister and the commit button style whenever any of the three fields
 * changes, and onClick only submits while canRegister is true. Both network calls run
 * asynchronously and report back by posting message codes to handler. The handler runs on the main
 * thread and updates the UI, drives a 60-second resend countdown through the shared timer and time
 * fields, and finishes the screen or redirects to login.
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
import com.pribedor.carwaiter.bean.request.ReSetWalletPasswordRequestBean;
import com.pribedor.carwaiter.bean.request.SendSMSWalletRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.KeyboardUtil;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.XCRoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activity is its own click listener for both the send-code label and the commit button, so
 * onClick dispatches on the view id.
 */
public class MineWalletResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_wallet_verification_code_text)
    EditText mEtWalletSmsCode;
    @BindView(R.id.input_password)
    EditText mEtInput;
    @BindView(R.id.confirm_password)
    EditText mEtConfirm;
    @BindView(R.id.commit_btn)
    TextView mTvCommit;
    @BindView(R.id.mine_wallet_set_password_phone)
    TextView mTvPhone;

    @BindView(R.id.input_img1)
    XCRoundImageView inputImg1;
    @BindView(R.id.input_img2)
    XCRoundImageView inputImg2;
    @BindView(R.id.input_img3)
    XCRoundImageView inputImg3;
    @BindView(R.id.input_img4)
    XCRoundImageView inputImg4;
    @BindView(R.id.input_img5)
    XCRoundImageView inputImg5;
    @BindView(R.id.input_img6)
    XCRoundImageView inputImg6;
    @BindView(R.id.confirm_img1)
    XCRoundImageView confirmImg1;
    @BindView(R.id.confirm_img2)
    XCRoundImageView confirmImg2;
    @BindView(R.id.confirm_img3)
    XCRoundImageView confirmImg3;
    @BindView(R.id.confirm_img4)
    XCRoundImageView confirmImg4;
    @BindView(R.id.confirm_img5)
    XCRoundImageView confirmImg5;
    @BindView(R.id.confirm_img6)
    XCRoundImageView confirmImg6;

    /**
     * Submit gate, written by the three watchers and read only by onClick. It is true only when
     * the SMS code is exactly 6 characters and both trimmed passwords have at least 6 characters
     * with identical first six characters.
     */
    private boolean canRegister = false;
    @BindView(R.id.send_verification_code_text)
    TextView mTvGetSmsCode;
    /**
     * Countdown timer for the resend label. A new one is created on each successful send, after
     * any earlier one is cancelled, so only one ticks at a time.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown. The TimerTask decrements it on the timer's background thread,
     * and the main thread reads it when building the label text.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView and before initData and initListener,
        // because both of them touch the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet_reset_password_layout);
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的钱包密码");
    }

    @Override
    protected void initData() {
        // The cached user profile may be absent or have no data block, so both are null-checked. A
        // null or empty mobile number leaves the phone label blank instead of showing "null".
        GetUserInfoByTokenResponseBean userInfo = SharedPreferencesUtil.getUserInfo(this);
        if(userInfo!=null && userInfo.getData()!=null){
            mTvPhone.setText(TextUtils.isEmpty(userInfo.getData().getMobile())?"":userInfo.getData().getMobile());
        }
    }

    @Override
    protected void initListener() {
        // The SMS code field, the password field and the confirm field each get their own watcher,
        // so editing any one of them re-evaluates canRegister.
        mTvGetSmsCode.setOnClickListener(this);
        mEtWalletSmsCode.addTextChangedListener(textWatcher);
        mTvCommit.setOnClickListener(this);

        mEtInput.addTextChangedListener(inputWatch);
        mEtConfirm.addTextChangedListener(confirmWatch);
    }

    /**
     * Posts a signed JSON request asking the server to text a verification code to the logged-in
     * account. The result is handed to handler as message 200, 10001 or 201.
     */
    private void sendSMS(){
        // The same nonce goes into msgId and into the sign input, so the server can recompute the
        // signature from the body fields. The two must stay the same value.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        SendSMSWalletRequestBean bean = new SendSMSWalletRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // sign = md5(appId + nonce + request time + secret)
        bean.setSign(MD5Utils.md5(Constant.APP_ID+random+reqTime+"YOUR_SIGN_SECRET"));
        SendSMSWalletRequestBean.DataBean dataBean = new SendSMSWalletRequestBean.DataBean();
        // The user token travels twice, inside the JSON data block and as the token header.
        dataBean.setToken(SharedPreferencesUtil.getUserToken(this));
        bean.setData(dataBean);
        String param = new Gson().toJson(bean);
        OkHttpClient ok = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder().url("https://api.example/adviser-service/account/sendAccountSms").addHeader("token", SharedPreferencesUtil.getUserToken(MineWalletResetPasswordActivity.this)).post(body).build();
        ok.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----sendSMS","error: "+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, not the main thread. That is why
                // every UI effect below goes through handler messages instead of touching views
                // directly.
                String resp = response.body().string();
                Log.e("----sendSMS","success: "+resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                // Status "0" posts 200, which starts the countdown. Status "400" posts 10001
                // carrying the server message. A missing body object or status posts 201 for a
                // generic failure toast. Any other status posts nothing, so the user sees no
                // feedback.
                if(responseBean != null && responseBean.getStatus()!=null){
                    if(responseBean.getStatus().equals("0")){
                        handler.sendEmptyMessage(200);
                    }else if(responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * Submits the new password together with the SMS code, signed the same way as sendSMS. It is
     * reached only through onClick while canRegister is true, which guarantees the password field
     * holds at least six trimmed characters.
     */
    private void resetWalletPassword(){
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        ReSetWalletPasswordRequestBean bean = new ReSetWalletPasswordRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID+random+reqTime+"YOUR_SIGN_SECRET"));
        ReSetWalletPasswordRequestBean.DataBean dataBean = new ReSetWalletPasswordRequestBean.DataBean();
        // Only the first six trimmed characters are sent. For example, "1234567" becomes "123456",
        // which matches the six-character comparison the watchers use to enable the button.
        String inputP = mEtInput.getText().toString().trim().substring(0, 6);
        dataBean.setPassword(inputP);
        // The SMS code is sent trimmed. The watchers have already required it to be exactly 6
        // characters.
        dataBean.setVaildCode(mEtWalletSmsCode.getText().toString().trim());
        dataBean.setToken(SharedPreferencesUtil.getUserToken(MineWalletResetPasswordActivity.this));
        bean.setData(dataBean);
        String param = new Gson().toJson(bean);
        OkHttpClient ok = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder().url("https://api.example/adviser-service/account/updatePassWord").addHeader("token", SharedPreferencesUtil.getUserToken(MineWalletResetPasswordActivity.this)).post(body).build();
        ok.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----resetWalletPassword","error: "+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----resetWalletPassword","success: "+resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                // Status "0" posts 300, which shows a success toast and closes the screen. Status
                // "400" posts 10001 with the server message. Any other status posts 301 with the
                // server message. A null body object also posts 301, but with a null obj, which
                // the handler ignores without a toast.
                if(responseBean != null && responseBean.getStatus()!=null){
                    if(responseBean.getStatus().equals("0")){
                        handler.sendEmptyMessage(300);
                    }else if(responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 301;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    Message message = new Message();
                    message.what = 301;
                    message.obj = responseBean == null ? null : responseBean.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Watches the first password field and shows one dot per trimmed character, then re-evaluates
     * whether the commit button should be enabled.
     */
    TextWatcher inputWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputPassword = mEtInput.getText().toString().trim();
            // Each branch sets all six dots explicitly, so deleting characters hides dots as
            // reliably as typing shows them. For example, going from 4 to 3 characters leaves dots
            // 1 to 3 visible and hides 4 to 6. Lengths above 6 match no branch, so the dots keep
            // their six-dot state.
            if (inputPassword.length() == 0) {
                inputImg1.setVisibility(View.INVISIBLE);
                inputImg2.setVisibility(View.INVISIBLE);
                inputImg3.setVisibility(View.INVISIBLE);
                inputImg4.setVisibility(View.INVISIBLE);
                inputImg5.setVisibility(View.INVISIBLE);
                inputImg6.setVisibility(View.INVISIBLE);
            } else if (inputPassword.length() == 1) {
                inputImg1.setVisibility(View.VISIBLE);
                inputImg2.setVisibility(View.INVISIBLE);
                inputImg3.setVisibility(View.INVISIBLE);
                inputImg4.setVisibility(View.INVISIBLE);
                inputImg5.setVisibility(View.INVISIBLE);
                inputImg6.setVisibility(View.INVISIBLE);
            } else if (inputPassword.length() == 2) {
                inputImg1.setVisibility(View.VISIBLE);
                inputImg2.setVisibility(View.VISIBLE);
                inputImg3.setVisibility(View.INVISIBLE);
                inputImg4.setVisibility(View.INVISIBLE);
                inputImg5.setVisibility(View.INVISIBLE);
                inputImg6.setVisibility(View.INVISIBLE);
            } else if (inputPassword.length() == 3) {
                inputImg1.setVisibility(View.VISIBLE);
                inputImg2.setVisibility(View.VISIBLE);
                inputImg3.setVisibility(View.VISIBLE);
                inputImg4.setVisibility(View.INVISIBLE);
                inputImg5.setVisibility(View.INVISIBLE);
                inputImg6.setVisibility(View.INVISIBLE);
            } else if (inputPassword.length() == 4) {
                inputImg1.setVisibility(View.VISIBLE);
                inputImg2.setVisibility(View.VISIBLE);
                inputImg3.setVisibility(View.VISIBLE);
                inputImg4.setVisibility(View.VISIBLE);
                inputImg5.setVisibility(View.INVISIBLE);
                inputImg6.setVisibility(View.INVISIBLE);
            } else if (inputPassword.length() == 5) {
                inputImg1.setVisibility(View.VISIBLE);
                inputImg2.setVisibility(View.VISIBLE);
                inputImg3.setVisibility(View.VISIBLE);
                inputImg4.setVisibility(View.VISIBLE);
                inputImg5.setVisibility(View.VISIBLE);
                inputImg6.setVisibility(View.INVISIBLE);
            } else if (inputPassword.length() == 6) {
                inputImg1.setVisibility(View.VISIBLE);
                inputImg2.setVisibility(View.VISIBLE);
                inputImg3.setVisibility(View.VISIBLE);
                inputImg4.setVisibility(View.VISIBLE);
                inputImg5.setVisibility(View.VISIBLE);
                inputImg6.setVisibility(View.VISIBLE);
                // The keyboard is closed as soon as the sixth character arrives, so entry stops at
                // the length the server receives.
                KeyboardUtil.closeKeyboard(MineWalletResetPasswordActivity.this);
            }

            // Enabling needs this field to have at least 6 characters, a 6-character SMS code, and
            // a confirm field whose first six characters match. For example, input "123456",
            // confirm "123456" and code "987654" give true, while confirm "12345" gives false. The
            // confirm length is checked before substring is called.
            if(inputPassword.length()>=6){
                if (TextUtils.isEmpty(mEtWalletSmsCode.getText().toString().trim())
                        || !(mEtWalletSmsCode.getText().toString().trim().length() == 6)) {
                    mTvCommit.setBackgroundResource(R.drawable.login_button_normal_bg);
                    mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                    canRegister = false;
                } else {
                    if (mEtConfirm.getText().toString().trim().length() >= 6 && mEtInput.getText().toString().trim().substring(0,6).equals(mEtConfirm.getText().toString().trim().substring(0,6))) {
                        mTvCommit.setBackgroundResource(R.drawable.login_button_select_bg);
                        mTvCommit.setTextColor(getResources().getColor(R.color.white));
                        canRegister = true;
                    }else{
                        mTvCommit.setBackgroundResource(R.drawable.login_button_normal_bg);
                        mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                        canRegister = false;
                    }
                }
            }else{
                // Fewer than six password characters always disables submission, whatever the
                // other fields hold.
                mTvCommit.setBackgroundResource(R.drawable.login_button_normal_bg);
                mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                canRegister = false;
            }
        }
    };

    /**
     * Mirror of inputWatch for the confirm field and its six dots. Its outer check is on the
     * confirm length, so the inner condition must check the input length itself before calling
     * substring on it.
     */
    TextWatcher confirmWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String confirmPassword = mEtConfirm.getText().toString().trim();
            if (confirmPassword.length() == 0) {
                confirmImg1.setVisibility(View.INVISIBLE);
                confirmImg2.setVisibility(View.INVISIBLE);
                confirmImg3.setVisibility(View.INVISIBLE);
                confirmImg4.setVisibility(View.INVISIBLE);
                confirmImg5.setVisibility(View.INVISIBLE);
                confirmImg6.setVisibility(View.INVISIBLE);
            } else if (confirmPassword.length() == 1) {
                confirmImg1.setVisibility(View.VISIBLE);
                confirmImg2.setVisibility(View.INVISIBLE);
                confirmImg3.setVisibility(View.INVISIBLE);
                confirmImg4.setVisibility(View.INVISIBLE);
                confirmImg5.setVisibility(View.INVISIBLE);
                confirmImg6.setVisibility(View.INVISIBLE);
            } else if (confirmPassword.length() == 2) {
                confirmImg1.setVisibility(View.VISIBLE);
                confirmImg2.setVisibility(View.VISIBLE);
                confirmImg3.setVisibility(View.INVISIBLE);
                confirmImg4.setVisibility(View.INVISIBLE);
                confirmImg5.setVisibility(View.INVISIBLE);
                confirmImg6.setVisibility(View.INVISIBLE);
            } else if (confirmPassword.length() == 3) {
                confirmImg1.setVisibility(View.VISIBLE);
                confirmImg2.setVisibility(View.VISIBLE);
                confirmImg3.setVisibility(View.VISIBLE);
                confirmImg4.setVisibility(View.INVISIBLE);
                confirmImg5.setVisibility(View.INVISIBLE);
                confirmImg6.setVisibility(View.INVISIBLE);
            } else if (confirmPassword.length() == 4) {
                confirmImg1.setVisibility(View.VISIBLE);
                confirmImg2.setVisibility(View.VISIBLE);
                confirmImg3.setVisibility(View.VISIBLE);
                confirmImg4.setVisibility(View.VISIBLE);
                confirmImg5.setVisibility(View.INVISIBLE);
                confirmImg6.setVisibility(View.INVISIBLE);
            } else if (confirmPassword.length() == 5) {
                confirmImg1.setVisibility(View.VISIBLE);
                confirmImg2.setVisibility(View.VISIBLE);
                confirmImg3.setVisibility(View.VISIBLE);
                confirmImg4.setVisibility(View.VISIBLE);
                confirmImg5.setVisibility(View.VISIBLE);
                confirmImg6.setVisibility(View.INVISIBLE);
            } else if (confirmPassword.length() == 6) {
                confirmImg1.setVisibility(View.VISIBLE);
                confirmImg2.setVisibility(View.VISIBLE);
                confirmImg3.setVisibility(View.VISIBLE);
                confirmImg4.setVisibility(View.VISIBLE);
                confirmImg5.setVisibility(View.VISIBLE);
                confirmImg6.setVisibility(View.VISIBLE);
                // The keyboard closes when the confirmation reaches six characters, just as it
                // does for the first entry.
                KeyboardUtil.closeKeyboard(MineWalletResetPasswordActivity.this);
            }

            if(confirmPassword.length()>=6){
                if (TextUtils.isEmpty(mEtWalletSmsCode.getText().toString().trim())
                        || !(mEtWalletSmsCode.getText().toString().trim().length() == 6)) {
                    mTvCommit.setBackgroundResource(R.drawable.login_button_normal_bg);
                    mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                    canRegister = false;
                } else {
                    // Both lengths are tested before either substring call, because substring(0,6)
                    // on a shorter string would throw. With input "12345" and confirm "123456",
                    // the first test fails and the button stays disabled.
                    if (mEtInput.getText().toString().trim().length() >= 6 && mEtConfirm.getText().toString().trim().length() >= 6 && mEtInput.getText().toString().trim().substring(0,6).equals(mEtConfirm.getText().toString().trim().substring(0,6))) {
                        mTvCommit.setBackgroundResource(R.drawable.login_button_select_bg);
                        mTvCommit.setTextColor(getResources().getColor(R.color.white));
                        canRegister = true;
                    }else{
                        mTvCommit.setBackgroundResource(R.drawable.login_button_normal_bg);
                        mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                        canRegister = false;
                    }
                }
            }else{
                mTvCommit.setBackgroundResource(R.drawable.login_button_normal_bg);
                mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                canRegister = false;
            }
        }
    };

    /**
     * Watches the SMS code field. Because the code can be typed after both passwords, this watcher
     * applies the full enabling condition in one expression without updating any dots.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The condition is short-circuit ordered. The length checks on both password fields
            // come before the substring comparison, so a short password never reaches substring.
            if (!TextUtils.isEmpty(mEtWalletSmsCode.getText().toString().trim())
                    && mEtWalletSmsCode.getText().toString().trim().length() == 6
                    && !TextUtils.isEmpty(mEtInput.getText().toString().trim())
                    && !TextUtils.isEmpty(mEtConfirm.getText().toString().trim())
                    && mEtInput.getText().toString().trim().length() >= 6
                    && mEtConfirm.getText().toString().trim().length() >= 6
                    && mEtInput.getText().toString().trim().substring(0,6).equals(mEtConfirm.getText().toString().trim().substring(0,6))) {
                mTvCommit.setBackgroundResource(R.drawable.login_button_select_bg);
                mTvCommit.setTextColor(getResources().getColor(R.color.white));
                canRegister = true;
            }else{
                mTvCommit.setBackgroundResource(R.drawable.login_button_normal_bg);
                mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                canRegister = false;
            }
        }
    };

    /**
     * Commit clicks are ignored while canRegister is false, so the watchers are the only thing
     * deciding whether the request is sent. The send-code label is blocked during the countdown
     * because it is made non-clickable.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                if(canRegister){
                    resetWalletPassword();
                }
                break;
            case R.id.send_verification_code_text:
                sendSMS();
                break;
        }
    }

    /**
     * Receives results from the OkHttp callbacks and ticks from the timer thread, and applies them
     * on the main thread. It is created as a field initializer during activity construction, so it
     * binds to the main looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Countdown tick, which shows the remaining seconds taken from time.
                case 0:
                    mTvGetSmsCode.setText(time+"s后获取验证码");
                    break;
                // End of the countdown. It stops the timer, restores the label text and makes it
                // clickable again so another code can be requested.
                case 1:
                    if(timer!=null){
                        timer.cancel();
                        mTvGetSmsCode.setText("获取验证码");
                        mTvGetSmsCode.setClickable(true);
                    }
                    break;
                // The code was sent successfully. The label is disabled first so it cannot be
                // tapped during the countdown, and any running timer is cancelled before the new
                // one replaces it.
                case 200:
                    mTvGetSmsCode.setClickable(false);
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    time = 60;
                    // The first tick fires after 1000 ms and then once every 1000 ms. The first
                    // run drops time from 60 to 59 and posts 0, so the label reads 59 seconds. The
                    // sixtieth run drops it to 0 and posts 1 instead.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            if(time!=0){
                                handler.sendEmptyMessage(0);
                            }else{
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }, 1000,1000);
                    break;
                // Sending the SMS failed without a usable status, so only a fixed toast is shown.
                case 201:
                    Toast.makeText(MineWalletResetPasswordActivity.this, "发送验证码失败！", Toast.LENGTH_SHORT).show();
                    break;
                // The reset succeeded, so a success toast is shown and the screen closes.
                case 300:
                    Toast.makeText(MineWalletResetPasswordActivity.this, "钱包密码设置成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // The reset failed. The server message is shown only when one was supplied, and a
                // null obj shows nothing.
                case 301:
                    if(msg.obj!=null){
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Server error code "400" from either request. The message is always shown. If it
                // contains the keyword tested here, the stored preferences are cleared,
                // LoginActivity is opened and AtyContainer is asked to finish all activities,
                // which sends the user back to login with no cached session.
                case 10001:
                    if(msg.obj!=null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletResetPasswordActivity.this,message , Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(MineWalletResetPasswordActivity.this);
                            Intent intentLogin = new Intent(MineWalletResetPasswordActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
