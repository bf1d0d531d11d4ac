/*
 * Runs a phone-number sign-up screen: the user enters an 11-character phone number, requests an
 * SMS code, types the 6-character code and an invitation code, then submits. The two network
 * methods, sendSMS and register, build signed JSON requests and report back only by posting
 * message codes to the handler, which does all view work on the main thread. Code 200 starts a
 * 60-second resend countdown, 201 shows the success dialog, 401 shows the server's rejection and
 * 500 a generic failure. A text watcher keeps canRegister in step with the two input fields, and
 * onClick checks that flag before registering. The countdown timer is shared state that is
 * replaced on each new countdown and cancelled in onDestroy.
 */
package com.pribedor.carwaiter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.pribedor.carwaiter.bean.request.RegisterRequestBean;
import com.pribedor.carwaiter.bean.request.SendSMSRequestBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.AlertDialog;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;//返回按钮
    @BindView(R.id.login_edit_phone)
    EditText mEtPhone;//手机号输入框
    @BindView(R.id.login_get_sms_code)
    TextView mTvGetSmsCode;//获取短信验证码
    @BindView(R.id.login_edit_sms_code)
    EditText mEtLoginSmsCode;//验证码输入框
    @BindView(R.id.login_edit_invite_code)
    EditText mEtInviteCode;//邀请码输入框
    @BindView(R.id.register_btn)
    TextView mTvRegister;//注册
    @BindView(R.id.login_btn)
    TextView mTvLogin;//立即登陆
    /**
     * Drives the resend countdown; a new one is created for each accepted SMS request, and it is
     * cancelled when the count ends or the activity is destroyed.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown; the timer's own thread decrements it, while the main thread
     * reads it when the handler redraws the label.
     */
    private int time;
    /**
     * Set only by the text watcher; the register click is ignored while this is false.
     */
    private boolean canRegister = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        // One watcher listens to both fields, so editing either one re-checks both of them
        // together.
        mEtPhone.addTextChangedListener(phoneWatcher);
        mEtLoginSmsCode.addTextChangedListener(phoneWatcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvGetSmsCode.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Lengths are taken after trim, so leading or trailing spaces don't count: an
            // 11-character number plus a trailing space still passes, while 10 characters fails
            // and greys the button out again.
            if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim()) &&
                    mEtPhone.getText().toString().trim().length() == 11 &&
                    !TextUtils.isEmpty(mEtLoginSmsCode.getText().toString().trim()) &&
                    mEtLoginSmsCode.getText().toString().trim().length() == 6) {
                mTvRegister.setBackgroundResource(R.drawable.login_button_select_bg);
                mTvRegister.setTextColor(getResources().getColor(R.color.white));
                canRegister = true;
            } else {
                mTvRegister.setBackgroundResource(R.drawable.login_button_normal_bg);
                mTvRegister.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                canRegister = false;
            }
        }
    };

    /**
     * Created while the activity is constructed, so it runs on the main looper; network callbacks
     * and the timer thread post codes here instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Replies can arrive after the screen is gone; returning here avoids touching views or
            // showing dialogs on a destroyed activity.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // Countdown tick: with time starting at 60, the first tick a second after sending
                // shows 59s.
                case 0:
                    mTvGetSmsCode.setText(time + "s后获取验证码");
                    break;
                // Last tick, when time reaches 0: stop the timer and make the label clickable
                // again so a new code can be requested.
                case 1:
                    if (timer != null) {
                        timer.cancel();
                        mTvGetSmsCode.setText("获取验证码");
                        mTvGetSmsCode.setClickable(true);
                    }
                    break;
                // SMS accepted: block further requests and restart the countdown from 60; after 60
                // one-second ticks time hits 0 and message 1 resets the label.
                case 200:
                    mTvGetSmsCode.setClickable(false);
                    if (timer != null) timer.cancel();     //再次获取时关闭上一个计时器
                    timer = new Timer();
                    time = 60;
                    // The first tick comes after a one-second delay, then one every second, each
                    // on the timer's thread, which is why it only posts messages.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            time--;
                            if (time != 0) {
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }, 1000, 1000);
                    break;
                // Registration succeeded; confirming the dialog closes this screen.
                case 201: {
                    final AlertDialog dialog = new AlertDialog(RegisterActivity.this);
                    dialog.builder()
                            .setMsg("注册成功")
                            .setPositiveButton("请登录", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                    break;
                }
                // Server rejection from either request: the server's msg text picks the reaction,
                // two known texts give toasts, any other non-empty text is shown as a wrong-code
                // dialog, and an empty or missing msg shows nothing.
                case 401:
                    if (msg.obj != null) {
                        SendSMSResponseBean bean = (SendSMSResponseBean) msg.obj;
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            if (bean.getMsg().equals("非法的邀请码")) {
                                Toast.makeText(RegisterActivity.this, "该邀请码不存在，请重新输入！", Toast.LENGTH_SHORT).show();
                            } else if (bean.getMsg().equals("用户已注册")) {
                                Toast.makeText(RegisterActivity.this, "该用户已注册，请直接登录！", Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertDialog dialog = new AlertDialog(RegisterActivity.this);
                                dialog.builder()
                                        .setMsg("您输入的验证码不正确，请重新输入")
                                        .setPositiveButton("重试", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Clearing the code also fires the watcher, which
                                                // turns the register button back off.
                                                mEtLoginSmsCode.setText("");
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                    break;
                // Covers network errors as well as replies the callbacks could not read.
                case 500:
                    Toast.makeText(RegisterActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Asks the server to text a code to phone, with type 0 in the payload; the result reaches the
     * UI only as handler code 200, 401 or 500.
     */
    private void sendSMS(String phone) {
        String nonce_str = RandomTextUtils.getNonce_str();
        // Milliseconds since the epoch, as text; the same value is both sent and hashed into the
        // signature.
        String timeStamp = String.valueOf(System.currentTimeMillis());

        SendSMSRequestBean bean = new SendSMSRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(nonce_str);
        bean.setReqTime(timeStamp);
        // The signature is the MD5 of app id, nonce and timestamp joined in that order with a
        // fixed key, so the values set above must be the ones hashed here.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + nonce_str + timeStamp + "YOUR_SIGN_KEY"));

        SendSMSRequestBean.DataBean dataBean = new SendSMSRequestBean.DataBean();
        dataBean.setMobile(phone);
        dataBean.setType(0);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("sendSMS", "param:   " + param);

        // Reuses the client held by OkHttpUtils rather than building a new one per request.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/login/sendSms")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(requestBody)
                .build();

        // enqueue runs these callbacks off the main thread, hence the handler messages instead of
        // direct view changes.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----sendSMS", "error: " + e.toString());
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept for both logging and
                // parsing.
                String resultStr = response.body().string();
                Log.e("----sendSMS", "success: " + resultStr);

                SendSMSResponseBean sendsmsResponseBean = GsonUtils.fromJson(resultStr, SendSMSResponseBean.class);

                // Only status "0" counts as sent. An unreadable body is code 500; a missing status
                // is treated as a rejection here, not as code 500.
                if (sendsmsResponseBean == null) {
                    handler.sendEmptyMessage(500);
                } else if (sendsmsResponseBean.getStatus() == null || !sendsmsResponseBean.getStatus().equals("0")) {
                    Message message = new Message();
                    message.what = 401;
                    message.obj = sendsmsResponseBean;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(200);
                }
            }
        });
    }

    /**
     * Uses the same signing and transport as sendSMS, adding the SMS code and the trimmed
     * invitation code, which may be empty; success is reported as code 201.
     */
    private void register(final String phone, String smsCode) {
        String nonce_str = RandomTextUtils.getNonce_str();
        String timeStamp = String.valueOf(System.currentTimeMillis());

        RegisterRequestBean bean = new RegisterRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(nonce_str);
        bean.setReqTime(timeStamp);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + nonce_str + timeStamp + "YOUR_SIGN_KEY"));

        RegisterRequestBean.DataBean dataBean = new RegisterRequestBean.DataBean();
        dataBean.setMobile(phone);
        dataBean.setSmsCode(smsCode);
        // Read at send time rather than from an argument, so whatever is in the field when
        // register is tapped is sent.
        dataBean.setInvitationCode(mEtInviteCode.getText().toString().trim());
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/login/register")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----register", "error: " + e.toString());
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                Log.e("----register", "success: " + resultStr);

                SendSMSResponseBean sendsmsResponseBean = GsonUtils.fromJson(resultStr, SendSMSResponseBean.class);

                // Here an unreadable body or a missing status becomes a generic failure (500),
                // while "0" means registered and anything else goes to the 401 message handling.
                if (sendsmsResponseBean != null && sendsmsResponseBean.getStatus() != null) {
                    if (sendsmsResponseBean.getStatus().equals("0")) {
                        handler.sendEmptyMessage(201);
                    } else {
                        Message message = new Message();
                        message.what = 401;
                        message.obj = sendsmsResponseBean;
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(500);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every clickable view on the screen routes through this one listener by id.
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            // Only the phone number is checked here, so a code can be requested before anything is
            // typed in the code field; during a countdown the label is not clickable.
            case R.id.login_get_sms_code:
                if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim()) &&
                        mEtPhone.getText().toString().trim().length() == 11) {
                    sendSMS(mEtPhone.getText().toString().trim());
                } else {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_btn:
                // The flag already guarantees an 11-character phone and a 6-character code, so no
                // further checks are made before sending.
                if (canRegister) {
                    register(mEtPhone.getText().toString().trim(), mEtLoginSmsCode.getText().toString().trim());
                }
                break;
            // Goes back the same way as the title back button, by closing this screen.
            case R.id.login_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its thread no longer posts ticks after the screen is gone.
        if (timer != null) timer.cancel();
    }
}
