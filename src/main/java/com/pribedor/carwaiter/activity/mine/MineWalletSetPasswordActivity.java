/*
 * Lets the user enter a wallet password twice on a masked form and submits both values to the
 * server. Two TextWatchers mirror the length of each EditText as up to six visible dots, and they
 * close the keyboard once a field holds six characters. The commit button calls setWalletPassword,
 * which builds a signed JSON request and posts it with OkHttp. The asynchronous callback runs off
 * the main thread, so it passes results as Message codes to the handler field, which shows toasts
 * and navigates. The watchers and the request code read the bound EditText fields, so
 * ButterKnife.bind must run before either is used.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.pribedor.carwaiter.bean.request.SendSMSRequestBean;
import com.pribedor.carwaiter.bean.request.SetWalletPasswordRequestBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.MineEvent;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the click listener, so taps arrive in onClick, which dispatches on the view
 * id.
 */
public class MineWalletSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each annotated field is filled by the matching _ViewBinding constructor from the layout id
     * in its annotation. The fields are package-visible rather than private because that binder
     * assigns them directly.
     */
    @BindView(R.id.commit_btn)
    TextView mTvCommit;
    @BindView(R.id.input_password)
    EditText mEtInput;
    /**
     * There are six dot images per field, one per password position. The watchers switch them
     * between VISIBLE and INVISIBLE, never GONE, so each row keeps its layout width as dots
     * appear.
     */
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
    @BindView(R.id.confirm_password)
    EditText mEtConfirm;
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

    private Timer timer;
    private int time;

    private boolean canRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet_set_password_layout);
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

    }

    @Override
    protected void initListener() {
        mTvCommit.setOnClickListener(this);

        mEtInput.addTextChangedListener(inputWatch);
        mEtConfirm.addTextChangedListener(confirmWatch);
    }

    // Shows one dot per entered digit and closes the keyboard after the sixth
    TextWatcher inputWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is read from the field and trimmed, so leading or trailing spaces do not
            // count. Each branch sets all six images, so going from 4 to 3 characters hits the
            // length-3 branch, which hides the fourth dot. A length above six matches no branch,
            // so the dots stay as they were.
            String inputPassword = mEtInput.getText().toString().trim();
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
                // This runs on every edit that leaves exactly six characters, not only the first
                // one.
                KeyboardUtil.closeKeyboard(MineWalletSetPasswordActivity.this);
            }
        }
    };

    /**
     * Uses the same dot logic as inputWatch, applied to the confirmation field and its own six
     * images. A change to one watcher must be repeated in the other to keep the two rows alike.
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
            // Trimmed like the input field, so both rows count characters the same way.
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
                KeyboardUtil.closeKeyboard(MineWalletSetPasswordActivity.this);
            }
        }
    };

    /**
     * Created as a field on the main thread with the no-argument constructor, so it is tied to the
     * main Looper and handleMessage runs there. The network callbacks post to it so that toasts
     * and navigation happen on the UI thread. Code 300 means success, 301 means failure with an
     * optional server message, and 10001 means a status-400 reply.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    // Posts a MineEvent carrying this key on the default EventBus before leaving,
                    // for any subscriber registered for it.
                    EventBus.getDefault().post(new MineEvent("getUserInfoByToken"));
                    Toast.makeText(MineWalletSetPasswordActivity.this, "钱包密码设置成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MineWalletSetPasswordActivity.this, MineWalletActivity.class);
                    startActivity(intent);
                    // Finishes after starting the wallet screen, so Back does not return to this
                    // form.
                    finish();
                    break;
                case 301:
                    // msg.obj is null when the reply parsed to null. In that case this branch
                    // shows nothing, and the caller's own request-failed toast is the only
                    // feedback.
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletSetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletSetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A message mentioning login means the session expired
                        if (message.contains("登录")) {
                            // Clears the stored preferences through SharedPreferencesUtil, opens
                            // the login screen, and then finishes the activities tracked by
                            // AtyContainer.
                            SharedPreferencesUtil.clear(MineWalletSetPasswordActivity.this);
                            Intent intentLogin = new Intent(MineWalletSetPasswordActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server to send an SMS to the given number, using the same signed envelope as
     * setWalletPassword. Status "0" sends what 200, and status "400" sends 10001 with the server
     * message. Any other status, a null status or a null parse result sends nothing.
     */
    private void sendSMS(String phone) {
        String random = RandomTextUtils.getNonce_str();
        // reqTime is the current epoch time in milliseconds, as a decimal string.
        String reqTime = String.valueOf(System.currentTimeMillis());

        SendSMSRequestBean bean = new SendSMSRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The sign is the MD5 of the plain concatenation of APP_ID, nonce, reqTime and a fixed
        // suffix, with no separators. Reordering the parts or adding separators changes the hash.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));

        SendSMSRequestBean.DataBean dataBean = new SendSMSRequestBean.DataBean();
        dataBean.setMobile(phone);

        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("sendSMS", "param:   " + param);
        // Reuses the OkHttpClient held by OkHttpUtils instead of building a new one.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder().url("https://service.example/adviser-service/login/sendSms")
                .addHeader("token", SharedPreferencesUtil.getUserToken(MineWalletSetPasswordActivity.this))
                .post(body).build();

        // enqueue runs the call asynchronously and invokes the callback on an OkHttp worker
        // thread. That is why results go through handler instead of touching views.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure is only logged, and the user sees no message.
                Log.e("----sendSMS", "error: " + e.toString());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // body().string() consumes the body, so it is read once into resp and only resp is
                // used afterwards.
                String resp = response.body().string();
                Log.e("----sendSMS", "success: " + resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        handler.sendEmptyMessage(200);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Sends both entered values, each cut to at most six characters, together with the user token
     * to the account endpoint. The nonce, time and sign are built exactly as in sendSMS. The reply
     * is parsed into SendSMSResponseBean, since only status and msg are read. Status "0" leads to
     * what 300, "400" to 10001, a null result or null status to 301, and any other status to
     * nothing.
     */
    private void setWalletPassword() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        SetWalletPasswordRequestBean bean = new SetWalletPasswordRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));

        SetWalletPasswordRequestBean.DataBean dataBean = new SetWalletPasswordRequestBean.DataBean();
        String inputText = mEtInput.getText().toString().trim();
        String confirmText = mEtConfirm.getText().toString().trim();
        // Takes at most the first six characters. For example, "1234567" becomes "123456" and "12"
        // stays "12". An empty field gives "", because min(6, 0) is 0 and substring(0, 0) does not
        // throw.
        String inputP = inputText.substring(0, Math.min(6, inputText.length()));
        String inputC = confirmText.substring(0, Math.min(6, confirmText.length()));
        dataBean.setPassword(inputP);
        dataBean.setRePassword(inputC);
        // The token goes both in the JSON data and in the token header below.
        dataBean.setToken(SharedPreferencesUtil.getUserToken(MineWalletSetPasswordActivity.this));

        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder().url("https://service.example/adviser-service/account/add")
                .addHeader("token", SharedPreferencesUtil.getUserToken(MineWalletSetPasswordActivity.this))
                .post(body).build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("----setWalletPassword", "error: " + e.toString());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----setWalletPassword", "success: " + resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        handler.sendEmptyMessage(300);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    // Reached when parsing gave null or the status field is absent. If the reply
                    // parses with a null status but msg "x", two toasts appear: "x" from case 301
                    // and the request-failed one below. If the parse result is null, only the
                    // second toast appears.
                    Message message = new Message();
                    message.what = 301;
                    message.obj = responseBean == null ? null : responseBean.getMsg();
                    handler.sendMessage(message);

                    // The callback is on a worker thread, so the toast is posted to the UI thread
                    // with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MineWalletSetPasswordActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                setWalletPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
