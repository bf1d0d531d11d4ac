/*
 * Lets the user give back some of the car quota held for one terrace activity and shows the
 * deposit refund this returns. Creation reads the activity id, title and per-car deposit from the
 * launching intent, then posts a quota query whose answer sets the held count that bounds the
 * selection. The minus and plus buttons and the text watcher keep carCount between 1 and the held
 * count, and they recompute the total as deposit times carCount. Both network calls run their
 * callbacks on OkHttp worker threads and pass their outcome as numeric message codes to one
 * handler on the main thread, where the views are updated.
 */
package com.pribedor.carwaiter.activity.terrace;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.bean.request.QueryCancelCarRequestBean;
import com.pribedor.carwaiter.bean.request.QueryPayCarRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryPayCarResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.NumFormat;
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

/**
 * Serves as the click listener for the back and commit views only; the minus and plus buttons each
 * get their own anonymous listener.
 */
public class TerraceQuotaCancelActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.title_back_btn)
    ImageView mImgBack;
    @BindView(R.id.cancel_quota_commit)
    TextView mTvCommit;
    @BindView(R.id.terrace_quota_pay_title)
    TextView mTvTitle;
    @BindView(R.id.have_quota_num)
    TextView mTvHaveQuota;
    @BindView(R.id.quota_cancel_cash)
    TextView mTvQuotaNum;
    @BindView(R.id.minus_btn)
    RelativeLayout minusBtn;
    @BindView(R.id.plus_btn)
    RelativeLayout plusBtn;
    @BindView(R.id.count)
    EditText mEtCount;
    @BindView(R.id.cancel_quota_total_money)
    TextView mTvTotalMoney;

    /**
     * Static handle on the screen, set to the newest instance in onCreate and reset to null in
     * onDestroy.
     */
    public static TerraceQuotaCancelActivity instance = null;

    private String title;
    private int activityId;
    /**
     * Quota count held for this activity as the server reports it. It stays 0 until the query
     * answers, so the plus button cannot raise carCount before then, and codes 201 and 202 reset
     * it to 0.
     */
    private int haveQuota;
    /**
     * Number of cars chosen for cancellation; it starts at 1 and is what cancelQuotaData sends as
     * num.
     */
    private int carCount = 1;
    /**
     * Refund per car from the "deposit" extra, 0 when absent; every total shown is deposit times
     * carCount.
     */
    private double deposit;
    /**
     * Last total computed by the minus or plus button.
     */
    private double money = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terrace_cancel_quota_layout);
        ButterKnife.bind(this);
        instance = this;

        // The order holds: initData reads the extras that the query sends, and the query's results
        // reach the handler only after onCreate returns, so the listeners are attached before any
        // result arrives.
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the id and deposit at 0. The id goes into both requests as
            // activityId.
            activityId = intent.getIntExtra("id", 0);
            title = intent.getStringExtra("title");
            deposit = intent.getDoubleExtra("deposit", 0);
        }

        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        getQuotaData();
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor is 1, so a click at carCount 1 does nothing. Example: with deposit 50
                // and carCount 3, a click gives carCount 2 and a total of 100. Setting the text
                // also fires the watcher, which writes the same total again.
                if (carCount > 1) {
                    carCount--;
                    mEtCount.setText(String.valueOf(carCount));

                    money = deposit * carCount;
                    mTvTotalMoney.setText("合计退款金额：" + NumFormat.doubleFormat(money));
                }
            }
        });

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ceiling is haveQuota, so with 2 held and carCount 2 nothing changes.
                if (carCount < haveQuota) {
                    carCount++;
                    mEtCount.setText(String.valueOf(carCount));

                    money = deposit * carCount;
                    mTvTotalMoney.setText("合计退款金额：" + NumFormat.doubleFormat(money));
                }
            }
        });

        mEtCount.addTextChangedListener(textWatcher);
    }

    /**
     * 获取用户配额信息
     */
    private void getQuotaData() {
        // The random nonce is also used as the message id, and together with the timestamp in
        // milliseconds it feeds the signature.
        final String sign = RandomTextUtils.getNonce_str();
        final String time = String.valueOf(System.currentTimeMillis());

        final QueryPayCarRequestBean requestBean = new QueryPayCarRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(sign);
        requestBean.setReqTime(time);
        // The sign is MD5Utils.md5 of the app id, the nonce, the timestamp and a fixed string
        // joined in that order, using the same nonce and time set on the bean above.
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + sign + time + "YOUR_APP_SECRET"));

        // Reads the user saved in shared preferences; its id goes into the request data, so this
        // query depends on a stored login.
        GetUserInfoByTokenResponseBean bean = SharedPreferencesUtil.getUserInfo(this);
        QueryPayCarRequestBean.DataBean mDataBean = new QueryPayCarRequestBean.DataBean();
        mDataBean.setUserId(bean.getData().getId());
        mDataBean.setActivityId(activityId);
        requestBean.setData(mDataBean);

        String param = new Gson().toJson(requestBean);
        Log.e("getQuotaData", "param:   " + param);

        // 请求
        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);

        // Posts the JSON body with the stored user token in a "token" header.
        Request request = new Request.Builder()
                .url("https://smalltwo.example/adviser-service/lockCar/queryPayCar")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, so results go through the
        // handler instead of touching views here.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getQuotaData", "error: " + e.toString());
                // Code 202 resets the shown held count to 0 and shows the failure toast.
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultCancelCar = response.body().string();
                Log.e("----getQuotaData", "success: " + resultCancelCar);

                QueryPayCarResponseBean responseBean = GsonUtils.fromJson(resultCancelCar, QueryPayCarResponseBean.class);

                // Status "0" with data sends 200. Status "0" without data, a null status, or a body
                // that is no JSON, sends 201. Status "400" sends 10001 with the server message. Any
                // other status sends nothing, so the screen keeps its current values.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        if (responseBean.getData() != null) {
                            Message message = new Message();
                            message.what = 200;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(201);
                        }
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * 取消配额
     */
    private void cancelQuotaData() {
        // Builds the same signed envelope as getQuotaData, but the data carries only the chosen
        // count and the activity id; the user is named only by the token header.
        final String sign = RandomTextUtils.getNonce_str();
        final String time = String.valueOf(System.currentTimeMillis());

        final QueryCancelCarRequestBean requestBean = new QueryCancelCarRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(sign);
        requestBean.setReqTime(time);
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + sign + time + "YOUR_APP_SECRET"));

        QueryCancelCarRequestBean.DataBean mDataBean = new QueryCancelCarRequestBean.DataBean();
        // Sends carCount as it stands when commit is tapped, after the clamping done by the
        // buttons and the watcher.
        mDataBean.setNum(carCount);
        mDataBean.setActivityId(activityId);
        requestBean.setData(mDataBean);

        String param = new Gson().toJson(requestBean);
        Log.e("cancelQuotaData", "param:   " + param);

        // 请求
        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);

        Request request = new Request.Builder()
                .url("https://smalltwo.example/adviser-service/lockCar/cancelLockCar")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----cancelQuotaData", "error: " + e.toString());
                // Shares code 202 with the query, so a failed cancel also resets the shown held
                // count to 0.
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultCancelCar = response.body().string();
                Log.e("----cancelQuotaData", "success: " + resultCancelCar);

                // Status "0" with data sends 300. Status "0" without data, a null status, or a body
                // that is no JSON, sends 301. Status "400" sends 10001. Other statuses send nothing.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resultCancelCar, SendSMSResponseBean.class);

                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        if (responseBean.getData() != null) {
                            Message message = new Message();
                            message.what = 300;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 301;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    // responseBean may be null here, and case 301 then shows no toast.
                    Message message = new Message();
                    message.what = 301;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * The handler is created on the main thread while the activity is built, so handleMessage runs
     * there and may update views for messages sent from the network threads.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 200 and 201 answer the quota query, 300 and 301 answer the cancel, 202 marks a
            // network failure of either call, and 10001 carries the message of a status "400"
            // answer.
            switch (msg.what) {
                case 200:
                    if (msg.obj != null) {
                        QueryPayCarResponseBean mQueryPayCarResponseBean = (QueryPayCarResponseBean) msg.obj;
                        if (mQueryPayCarResponseBean.getData() != null) {
                            // The held count now bounds the plus button and the watcher. The total
                            // is refreshed for the current carCount; for example, deposit 50 with
                            // carCount 1 shows 50.
                            haveQuota = mQueryPayCarResponseBean.getData().getEffectCarNum();
                            mTvHaveQuota.setText(String.valueOf(mQueryPayCarResponseBean.getData().getEffectCarNum()) + "辆");
                            mTvQuotaNum.setText(NumFormat.doubleFormat(deposit) + "元/辆");
                            mTvTotalMoney.setText("合计退款金额：" + NumFormat.doubleFormat(deposit * carCount));

                            // With nothing held, the count field is hidden.
                            if (haveQuota==0) {
                                mEtCount.setVisibility(View.GONE);
                            } else {
                                mEtCount.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 201:
                    haveQuota = 0;
                    mTvHaveQuota.setText("0辆");
                    break;
                case 202:
                    haveQuota = 0;
                    mTvHaveQuota.setText("0辆");
                    Toast.makeText(TerraceQuotaCancelActivity.this, "取消配额失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 300:
                    if (msg.obj != null) {
                        SendSMSResponseBean responseBean = (SendSMSResponseBean) msg.obj;
                        // No result screen opens when the answer carries no message.
                        if (responseBean.getMsg() != null) {
                            Intent intent = new Intent(TerraceQuotaCancelActivity.this, TerraceQuotaPayResultActivity.class);
                            intent.putExtra("content", responseBean.getMsg());
                            if (responseBean.getStatus().equals("0")) {
                                intent.putExtra("type", 3);
                            } else {
                                intent.putExtra("type", 4);
                            }

                            // finish is not called, so this screen stays beneath the result
                            // screen.
                            startActivity(intent);
                        }
                    }

                    break;
                case 301:
                    if (msg.obj != null) {
                        SendSMSResponseBean responseBean = (SendSMSResponseBean) msg.obj;
                        // A null msg.obj, from a body that did not parse, or a null message shows
                        // nothing.
                        if (responseBean.getMsg() != null) {
                            Toast.makeText(TerraceQuotaCancelActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(TerraceQuotaCancelActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A message that contains the word for login is handled as a lost session:
                        // stored preferences are cleared, the login screen is started, and then
                        // AtyContainer finishes its activities.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(TerraceQuotaCancelActivity.this);

                            Intent intentLogin = new Intent(TerraceQuotaCancelActivity.this, LoginActivity.class);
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

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing the field leaves carCount and the total at their
            // previous values.
            if (!TextUtils.isEmpty(mEtCount.getText().toString().trim())) {
                int number = Integer.parseInt(mEtCount.getText().toString().trim());
                carCount = number;
                // Zero or a negative number is reset to 1; writing "1" re-enters this watcher,
                // which then only refreshes the total.
                if (carCount <= 0) {
                    carCount = 1;
                    mEtCount.setText("1");
                    Toast.makeText(TerraceQuotaCancelActivity.this, "至少选择1辆车！", Toast.LENGTH_SHORT).show();

                    mTvTotalMoney.setText("合计退款金额：" + NumFormat.doubleFormat(deposit * carCount));
                } else {
                    // A count above the held number is clamped. Example: 4 held and 7 typed gives
                    // carCount 4, and with deposit 50 a total of 200. The carCount > 1 test leaves
                    // 1 alone even when nothing is held.
                    if (carCount > haveQuota && carCount > 1) {
                        carCount = haveQuota;
                        // The clamped value is written back, re-entering this watcher with an
                        // in-range number, or with 0 while nothing is held, which sets 1 again.
                        mEtCount.setText(String.valueOf(carCount));
                        Toast.makeText(TerraceQuotaCancelActivity.this, "您最多选择" + haveQuota + "辆车！", Toast.LENGTH_SHORT).show();

                        mTvTotalMoney.setText("合计退款金额：" + NumFormat.doubleFormat(deposit * carCount));
                    }
                }
                // Runs for every non-empty value, so after any edit the total matches carCount; on
                // the clamped paths it repeats the value just written.
                mTvTotalMoney.setText("合计退款金额：" + NumFormat.doubleFormat(deposit * carCount));
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The back view closes the screen. The commit view sends the cancel request with no
        // further check on carCount.
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.cancel_quota_commit:
                cancelQuotaData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it no longer points at a destroyed screen.
        instance = null;
    }
}
