/*
 * Runs the SMS-code login screen and the privacy-consent prompt shown before first use. A watcher
 * on the phone and code fields turns on the send-code and login buttons only for an 11-character
 * phone and a 6-character code. sendSMS and login post signed JSON through OkHttp, and their
 * background callbacks report back only by posting numbered messages to the main-thread handler.
 * That handler updates the UI and runs the 60-second resend countdown. The timer, its counter and
 * the canLogin flag are shared between these paths, and onDestroy cancels any countdown still
 * running.
 */
package com.pribedor.carwaiter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.request.LoginWithSMSRequestBean;
import com.pribedor.carwaiter.bean.request.SendSMSRequestBean;
import com.pribedor.carwaiter.bean.response.LoginResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Handles clicks for every tappable view on the screen through the single onClick switch below,
 * keyed on view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_layout)
    LinearLayout mLayoutLogin;
    @BindView(R.id.privacy_layout)
    RelativeLayout mPrivacyLayout;
    @BindView(R.id.login_btn)
    TextView mTvLogin;
    @BindView(R.id.register_btn)
    TextView mTvRegister;
    @BindView(R.id.login_password_btn)
    TextView mTvLoginPassword;
    @BindView(R.id.style_text)
    TextView mTvStyle;
    @BindView(R.id.agree)
    TextView mTvAgree;
    @BindView(R.id.disagree)
    TextView mTvDisAgree;
    @BindView(R.id.deal_btn)
    TextView mTvDeal;
    @BindView(R.id.rule_btn)
    TextView mTvRule;
    //登录
    @BindView(R.id.login_edit_phone)
    EditText mEtPhone;
    @BindView(R.id.login_edit_sms_code)
    EditText mEtLoginSmsCode;   //验证码
    @BindView(R.id.login_get_sms_code)
    TextView mTvGetSmsCode;
    @BindView(R.id.sms_hint_layout)
    LinearLayout mSmsHintLayout;

    /**
     * Written only by the text watcher and read by the login click, so a login request starts only
     * after the watcher has seen a valid phone and code.
     */
    private boolean canLogin = false;

    /**
     * Holds the countdown started after a code is sent; it is cancelled before a new one replaces
     * it, when the count reaches zero, and in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left before the send-code button works again; the timer thread decrements it and the
     * handler reads it to build the button label.
     */
    private int time;

    /**
     * Attached to both the phone and the code field, so a change in either one re-checks both
     * button states from scratch.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The send-code link needs a trimmed phone of exactly 11 characters; any other length
            // greys it out and makes it unclickable.
            if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                    && (mEtPhone.getText().toString().trim().length() == 11)) {
                mTvGetSmsCode.setClickable(true);
                mTvGetSmsCode.setTextColor(getResources().getColor(R.color.color_blue));
            } else {
                mTvGetSmsCode.setClickable(false);
                mTvGetSmsCode.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
            }

            // Login is enabled only when the phone has 11 characters and the code has 6, for
            // example 13800000000 with 123456; a 5-character code resets the style and clears
            // canLogin.
            if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                    && (mEtPhone.getText().toString().trim().length() == 11)
                    && !TextUtils.isEmpty(mEtLoginSmsCode.getText().toString().trim())
                    && (mEtLoginSmsCode.getText().toString().trim().length() == 6)) {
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

    /**
     * Created as a field while the activity is being built, so it is bound to the main looper, and
     * every UI change from network or timer threads passes through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the screen is gone, for example from a late network reply
            // or a countdown tick, so nothing touches the views once the activity is destroyed.
            if (isDestroyed()) {
                return;
            }
            // Message codes: 0 is a countdown tick, 1 ends the countdown, 200 means the code was
            // sent, 201 shows the wrong-code dialog, 301 is a login failure and 10001 shows a text
            // message carried in obj.
            switch (msg.what) {
                // Shows the seconds left; with time at 59 after the first tick, the label starts
                // with 59s.
                case 0:
                    mTvGetSmsCode.setText(time + "s后获取验证码");
                    break;
                // Sent when the counter reaches zero; it stops the timer thread and makes the link
                // tappable again.
                case 1:
                    if (timer != null) {
                        timer.cancel();     //关闭计时器
                        mTvGetSmsCode.setText("获取验证码");
                        mTvGetSmsCode.setClickable(true);
                    }
                    break;
                // Hides nothing else, but shows the hint that a code was sent and locks the link
                // for the countdown.
                case 200:   //验证码发送成功
                    mSmsHintLayout.setVisibility(View.VISIBLE);
                    mTvGetSmsCode.setClickable(false);
                    if (timer != null) timer.cancel();     //再次获取时关闭上一个计时器
                    // A new Timer is needed each time, because a cancelled Timer cannot schedule
                    // more tasks.
                    timer = new Timer();
                    time = 60;
                    // The first tick comes after 1000 ms and then one every 1000 ms; starting from
                    // 60, ticks 1 to 59 post message 0 and the 60th, at time 0, posts message 1.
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
                // Used by both request methods for any status other than 0 or 400; the dialog's
                // button clears the code field so the watcher disables login again.
                case 201:   //错误验证码
                    AlertDialog dialog = new AlertDialog(LoginActivity.this);
                    dialog.builder().setMsg("验证码错误")
                            .setPositiveButton("重新输入", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mEtLoginSmsCode.setText("");
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                // Both senders of 301 shown here use sendEmptyMessage, so obj is null and the
                // generic login-failed toast appears; the login form is made visible in either
                // branch.
                case 301:   //短信登录
                    if (msg.obj != null) {
                        LoginResponseBean bean = (LoginResponseBean) msg.obj;
                        if (bean.getMsg() != null)
                            Toast.makeText(LoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    //登录失败
                    mLayoutLogin.setVisibility(View.VISIBLE);
                    break;
                // obj is expected to be a String, either a fixed request-failed text or the
                // server's msg for status 400; a null obj shows no toast.
                case 10001: //msg显示提示语
                    if (msg.obj != null) {
                        String msgString = (String) msg.obj;
                        Toast.makeText(LoginActivity.this, msgString, Toast.LENGTH_SHORT).show();
                    }
                    //登录失败
                    mLayoutLogin.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Binding must come before initViews, because the later steps use the injected view fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    /**
     * Turns off the send-code link at start, since both fields begin empty.
     */
    @Override
    protected void initViews() {
        mEtPhone.addTextChangedListener(phoneWatcher);
        mEtLoginSmsCode.addTextChangedListener(phoneWatcher);
        mTvGetSmsCode.setClickable(false);
    }

    /**
     * Decides whether this screen is needed at all: a saved login with a non-empty token and user
     * id goes straight to MainActivity and closes this screen.
     */
    @Override
    protected void initData() {
        if (SharedPreferencesUtil.checkLogin(this)) {
            // A login flag with a missing token or user id falls back to showing the form, without
            // showing the privacy prompt.
            if ((TextUtils.isEmpty(SharedPreferencesUtil.getUserToken(this))) || (TextUtils.isEmpty(SharedPreferencesUtil.getUserID(this)))) {
                mLayoutLogin.setVisibility(View.VISIBLE);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            mLayoutLogin.setVisibility(View.VISIBLE);
            // The privacy panel and its styled text appear only until the user taps agree, which
            // stores the accepted state.
            if (!SharedPreferencesUtil.checkPrivacyState(this)) {
                mPrivacyLayout.setVisibility(View.VISIBLE);
                setTextInfo(mTvStyle);
            } else {
                mPrivacyLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * setOnClickListener also makes a view clickable, so after this the send-code link takes taps
     * even though initViews turned that off; the click handler therefore checks the phone number
     * again.
     */
    @Override
    protected void initListener() {
        mTvRegister.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvLoginPassword.setOnClickListener(this);
        mTvGetSmsCode.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvDisAgree.setOnClickListener(this);
        mTvRule.setOnClickListener(this);
        mTvDeal.setOnClickListener(this);
    }

    /**
     * Builds the consent text with tappable, coloured titles; tapping one opens
     * PrivacyRuleH5Activity with type 0 for the user agreement or type 1 for the privacy policy.
     */
    private void setTextInfo(final TextView tv) {
        // The span offsets below are character indices into this exact text, so any change to its
        // wording means recounting them; for example 72 to 78 covers the first six-character
        // bracketed user-agreement title.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("感谢您使用车小二商家版APP!\n我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，根据有关的法律法规、政策要求及业务情况我们更新了《用户协议》与《隐私政策》，特地向您做以下说明：\n" +
                "1、您可以通过《隐私政策》了解我们会收集您的个人信息类型，了解我们如何收集、使用、存储您的个人信息，以及您拥有哪些权利等事项；\n" +
                "2、您可以访问、更正您的个人信息，我们也将提供退出和更正方式。\n" +
                "请您仔细阅读完整版《用户协议》和《隐私政策》，点击“同意”即代表您已阅读并同意全部条款，车小二商家版将严格按照上述《隐私政策》向您提供服务。如点击“不同意”，您可能无法使用我们的服务和产品。");

        // Each span turns off the underline and makes the tap highlight transparent, so a link
        // shows only as blue text; the two Deal spans send type 0.
        final ClickableSpan clickableSpanDeal = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                Intent intentD = new Intent(LoginActivity.this, PrivacyRuleH5Activity.class);
                intentD.putExtra("type", 0);
                startActivity(intentD);
            }
        };

        // Covers the second mention of the user agreement, so it opens the same page as the first
        // span.
        ClickableSpan clickableSpanDeal2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                Intent intentD = new Intent(LoginActivity.this, PrivacyRuleH5Activity.class);
                intentD.putExtra("type", 0);
                startActivity(intentD);
            }
        };

        // The four Rule spans all send type 1 and cover the four mentions of the privacy policy.
        ClickableSpan clickableSpanRule = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                Intent intentD = new Intent(LoginActivity.this, PrivacyRuleH5Activity.class);
                intentD.putExtra("type", 1);
                startActivity(intentD);
            }
        };

        ClickableSpan clickableSpanRule2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                Intent intentD = new Intent(LoginActivity.this, PrivacyRuleH5Activity.class);
                intentD.putExtra("type", 1);
                startActivity(intentD);
            }
        };

        ClickableSpan clickableSpanRule3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                Intent intentD = new Intent(LoginActivity.this, PrivacyRuleH5Activity.class);
                intentD.putExtra("type", 1);
                startActivity(intentD);
            }
        };

        ClickableSpan clickableSpanRule4 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                Intent intentD = new Intent(LoginActivity.this, PrivacyRuleH5Activity.class);
                intentD.putExtra("type", 1);
                startActivity(intentD);
            }
        };
        // A clickable span and a colour span share the same range for each title; the ranges are
        // 72 and 202 for type 0, and 79, 104, 209 and 250 for type 1.
        style.setSpan(clickableSpanDeal, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
        ForegroundColorSpan foregroundColorSpanDeal = new ForegroundColorSpan(Color.parseColor("#2B509B"));
        style.setSpan(foregroundColorSpanDeal, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends taps inside the text to the ClickableSpan objects;
        // without it the titles would be coloured but do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style);
        // The second user-agreement title in the closing paragraph.
        style.setSpan(clickableSpanDeal2, 202, 208, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
        ForegroundColorSpan foregroundColorSpanDeal2 = new ForegroundColorSpan(Color.parseColor("#2B509B"));
        style.setSpan(foregroundColorSpanDeal2, 202, 208, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style);
        // The privacy-policy title in the first sentence, just after the user agreement.
        style.setSpan(clickableSpanRule, 79, 85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
        ForegroundColorSpan foregroundColorSpanRule = new ForegroundColorSpan(Color.parseColor("#2B509B"));
        style.setSpan(foregroundColorSpanRule, 79, 85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style);
        // The privacy-policy mention in item 1 of the text.
        style.setSpan(clickableSpanRule2, 104, 110, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
        ForegroundColorSpan foregroundColorSpanRule2 = new ForegroundColorSpan(Color.parseColor("#2B509B"));
        style.setSpan(foregroundColorSpanRule2, 104, 110, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style);

        // The privacy-policy title that follows the user agreement in the closing paragraph.
        style.setSpan(clickableSpanRule3, 209, 215, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
        ForegroundColorSpan foregroundColorSpanRule3 = new ForegroundColorSpan(Color.parseColor("#2B509B"));
        style.setSpan(foregroundColorSpanRule3, 209, 215, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style);
        // The last privacy-policy mention, near the end of the text; the final setText shows all
        // the spans together.
        style.setSpan(clickableSpanRule4, 250, 256, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
        ForegroundColorSpan foregroundColorSpanRule4 = new ForegroundColorSpan(Color.parseColor("#2B509B"));
        style.setSpan(foregroundColorSpanRule4, 250, 256, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style);
    }

    /**
     * 发送短信验证码
     */
    private void sendSMS(String phone) {
        // Each request carries a fresh nonce and a millisecond timestamp, and both also go into
        // the signature.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        SendSMSRequestBean bean = new SendSMSRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The signature is an MD5 over app id, nonce and timestamp followed by a constant suffix,
        // so these three fields must match the values put in the bean.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_SIGN_SECRET"));

        SendSMSRequestBean.DataBean dataBean = new SendSMSRequestBean.DataBean();
        dataBean.setMobile(phone);
        // Type 1 is sent with the mobile number.
        dataBean.setType(1);

        bean.setData(dataBean);
        String param = new Gson().toJson(bean);
        Log.e("sendSMS", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        // Sends whatever token is stored as a header, which before any login can be whatever the
        // preferences return as empty.
        Request request = new Request.Builder()
                .url(Constant.APP_GET_SMS_CODE_URL)
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        // The callbacks run on OkHttp's worker thread, so they only post messages to the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----sendSMS", "error: " + e.toString());
                handler.sendMessage(handler.obtainMessage(10001, "请求失败！"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string once and then parsed.
                String resp = response.body().string();
                Log.e("----sendSMS", "success: " + resp);
                // A reply that cannot be parsed yields null and is reported as a failed request;
                // status 0 starts the countdown via 200.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if (responseBean == null) {
                    handler.sendMessage(handler.obtainMessage(10001, "请求失败！"));
                } else if ((responseBean.getStatus() != null) && responseBean.getStatus().equals("0")) {
                    handler.sendEmptyMessage(200);
                } else if ("400".equals(responseBean.getStatus())) {
                    Message message = new Message();
                    message.what = 10001;
                    message.obj = responseBean.getMsg();
                    handler.sendMessage(message);
                } else {
                    // Any status other than 0 or 400, including a null status, is shown as a wrong
                    // code.
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(String phone, String code) {
        // Builds and signs the request the same way as sendSMS, but carries the phone and the code
        // the user typed.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        LoginWithSMSRequestBean bean = new LoginWithSMSRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_SIGN_SECRET"));

        LoginWithSMSRequestBean.DataBean dataBean = new LoginWithSMSRequestBean.DataBean();
        dataBean.setMobile(phone);
        dataBean.setSmsCode(code);

        bean.setData(dataBean);
        String param = new Gson().toJson(bean);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url(Constant.APP_LOGIN_WITH_SMS_CODE_URL)
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----loginSMS", "error: " + e.toString());
                // A network failure shows the generic login-failed toast and the form.
                handler.sendEmptyMessage(301);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----loginSMS", "success");
                // Status 0 saves token, user id and the login flag, which is exactly what initData
                // checks to skip this screen next time.
                LoginResponseBean responseBean = GsonUtils.fromJson(resp, LoginResponseBean.class);
                if (responseBean == null) {
                    handler.sendEmptyMessage(301);
                } else if ((responseBean.getStatus() != null) && responseBean.getStatus().equals("0")) {
                    // The uid is stored as a string, because initData reads the user id back as
                    // text.
                    SharedPreferencesUtil.setUserToken(LoginActivity.this, responseBean.getData().getToken());
                    SharedPreferencesUtil.setUserID(LoginActivity.this, String.valueOf(responseBean.getData().getUid()));
                    SharedPreferencesUtil.setLoginState(LoginActivity.this, true);
                    //成功登录跳转到主页
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("400".equals(responseBean.getStatus())) {
                    // Status 400 shows the server's own msg text through the 10001 handler case.
                    Message message = new Message();
                    message.what = 10001;
                    message.obj = responseBean.getMsg();
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * Routes taps by view id; the register and legal-page buttons only open other screens and
     * leave this one open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                Intent intentReg = new Intent(this, RegisterActivity.class);
                startActivity(intentReg);
                break;
            case R.id.login_btn:
                // Ignores taps until the watcher has set canLogin, so a short phone or code never
                // reaches the server.
                if (canLogin)
                    login(mEtPhone.getText().toString().trim(), mEtLoginSmsCode.getText().toString().trim());
                break;
            // Switching to password login closes this screen instead of keeping it on the back
            // stack.
            case R.id.login_password_btn:
                Intent intentPassword = new Intent(this, LoginPasswordActivity.class);
                startActivity(intentPassword);
                finish();
                break;
            case R.id.agree:
                SharedPreferencesUtil.setPrivacyState(this, true);
                mPrivacyLayout.setVisibility(View.GONE);
                break;
            case R.id.disagree:
                // Declining the privacy terms closes every activity tracked by AtyContainer.
                AtyContainer.getInstance().finishAllActivity();
                break;
            case R.id.deal_btn:
                Intent intentD = new Intent(this, PrivacyRuleH5Activity.class);
                intentD.putExtra("type", 0);
                startActivity(intentD);
                break;
            case R.id.rule_btn:
                Intent intentR = new Intent(this, PrivacyRuleH5Activity.class);
                intentR.putExtra("type", 1);
                startActivity(intentR);
                break;
            // Checks the 11-character rule again on tap, since the click listener keeps the link
            // clickable whatever the watcher set.
            case R.id.login_get_sms_code:
                //发送验证码
                if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                        && (mEtPhone.getText().toString().trim().length() == 11)) {
                    sendSMS(mEtPhone.getText().toString().trim());
                } else {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the countdown so its thread stops when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }
}
