/*
 * Lets the user write a short complaint about one car-market listing and posts it to the server.
 * onCreate binds the views, reads the listing id from the launching intent, then wires the
 * listeners. The submit view starts disabled, and the text watcher enables it only while the box
 * holds text. Submitting builds a signed JSON request and sends it on OkHttp's background thread.
 * The callback turns the reply into a message code for the handler, which runs on the main thread
 * and shows toasts, closes the screen or sends the user to login.
 */
package com.pribedor.carwaiter.activity.market;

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
import com.pribedor.carwaiter.bean.request.ComplaintCarMarketRequestBean;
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

/**
 * 寻车市场--投诉信息
 */
public class CarMarketComplainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Listing id from the intent extra "id". It stays 0 when the intent lacks that extra, and is
     * sent unchanged in the complaint.
     */
    private int id;

    @BindView(R.id.complaint_edit)
    EditText mEtComplaint;
    @BindView(R.id.complaint_text_count)
    TextView mTvTextCount;
    @BindView(R.id.complaint_btn)
    TextView mTvComplaint;
    @BindView(R.id.complaint_cancel)
    TextView mTvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_market_complain_layout);
        // Views must be bound before initListener touches them, so binding comes first.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("投诉信息");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
    }

    @Override
    protected void initListener() {
        mTvComplaint.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtComplaint.addTextChangedListener(textWatcher);
        // setOnClickListener makes a view clickable, so disabling has to come after it for submit
        // to start off. afterTextChanged turns it back on once text is typed.
        mTvComplaint.setClickable(false);
    }

    /**
     * 寻车市场--投诉信息
     */
    private void complaintCarMarket(final int id) {
        // The nonce and the millisecond timestamp go into the request fields and into the
        // signature, so the same values must be used for both.
        final String random = RandomTextUtils.getNonce_str();
        final String reqTime = String.valueOf(System.currentTimeMillis());

        final ComplaintCarMarketRequestBean request = new ComplaintCarMarketRequestBean();
        request.setAppId(Constant.APP_ID);
        request.setMsgId(random);
        request.setReqTime(reqTime);
        // The signature is the MD5 of app id, nonce, timestamp and secret joined in that order.
        // Changing the order or any part gives a different digest.
        request.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        final ComplaintCarMarketRequestBean.DataBean data = new ComplaintCarMarketRequestBean.DataBean();
        data.setId(id);
        // The reason is read at submit time and has already been cut to at most 50 characters by
        // the text watcher.
        data.setReason(mEtComplaint.getText().toString());
        request.setData(data);

        String param = new Gson().toJson(request);
        Log.e("complaintCarMarket", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                param);
        // The stored user token travels in a header. A server reply that mentions login is handled
        // by the handler's 10001 branch.
        Request request1 = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(CarMarketComplainActivity.this))
                .url("https://api.example/adviser-service/carmarket/complain")
                .post(body)
                .build();
        // enqueue runs its callbacks on a background thread, so they never touch views and only
        // post messages to the handler.
        client.newCall(request1).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged: the user sees no toast and the screen stays
                // open.
                Log.e("----complaintCarMarket", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("----complaintCarMarket", "success: " + result);

                // The reply is parsed with the SMS response bean, because only its status and msg
                // are read here.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(result, SendSMSResponseBean.class);

                // Status "0" maps to code 200 carrying the whole bean, and "400" maps to 10001
                // carrying the server text. An unparseable reply, or one without a status, maps to
                // 401. Any other status posts nothing.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 200;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(401);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.complaint_btn:
                // Sends the listing id read in initData.
                complaintCarMarket(id);
                break;
            //取消
            case R.id.complaint_cancel:
                finish();
                break;
        }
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
            // Runs after every edit, including the one caused by the truncating setText below.
            if (!TextUtils.isEmpty(mEtComplaint.getText())) {
                if (mEtComplaint.getText().length() > 50) {
                    // Replacing the text fires this method again, and on that pass the length is
                    // exactly 50, so there is no second cut or toast. Pasting 60 characters leaves
                    // the first 50, and the counter shows 50.
                    mEtComplaint.setText(mEtComplaint.getText().subSequence(0, 50));
                    Toast.makeText(CarMarketComplainActivity.this, "最多输入50个字！", Toast.LENGTH_SHORT).show();
                }
                mTvTextCount.setText(String.valueOf(mEtComplaint.getText().toString().length()));

                // Non-empty text enables submit and gives it the blue style; the else branch
                // restores the disabled look and a zero count.
                mTvComplaint.setClickable(true);
                mTvComplaint.setBackgroundResource(R.drawable.item_mine_activity_details_btn_border_bg);
                mTvComplaint.setTextColor(getResources().getColor(R.color.color_blue));
            } else {
                mTvTextCount.setText("0");

                mTvComplaint.setClickable(false);
                mTvComplaint.setBackgroundResource(R.drawable.item_mine_activity_delete_btn_border_bg);
                mTvComplaint.setTextColor(getResources().getColor(R.color.color_cut_offline));
            }
        }
    };

    /**
     * The handler is created as a field on the main thread, so its default constructor ties it to
     * the main looper, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    if (msg.obj != null) {
                        SendSMSResponseBean responseBean = (SendSMSResponseBean) msg.obj;
                        // The screen closes only when the server sends a non-empty message. A
                        // success with an empty msg leaves the screen open and shows no toast.
                        if (!TextUtils.isEmpty(responseBean.getMsg())) {
                            Toast.makeText(CarMarketComplainActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    break;
                case 401:
                    Toast.makeText(CarMarketComplainActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    if (msg.obj != null) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(CarMarketComplainActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        // A server message containing 登录 is treated as a logged-out session:
                        // stored preferences are wiped, login opens, and every activity tracked by
                        // AtyContainer is finished.
                        if (errorMsg.contains("登录")) {
                            SharedPreferencesUtil.clear(CarMarketComplainActivity.this);
                            Intent intentLogin = new Intent(CarMarketComplainActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };
}
