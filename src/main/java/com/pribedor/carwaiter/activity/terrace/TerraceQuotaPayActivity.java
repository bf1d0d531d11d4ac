/*
 * Lets a user choose how many cars to reserve in a quota-limited activity, then either locks them
 * for free or pays a per-car deposit through the Alipay SDK. onCreate reads the activity limits
 * from the launching Intent, asks the server for the user's current quota counts, and wires a text
 * field and buttons that keep carCount and money in step. Each network call runs on an OkHttp
 * thread and only posts a Message with a numeric code to the handler. On the main thread, the
 * handler then updates views, starts the payment thread, or opens the result or login screen. The
 * listeners and the handler all read and write the same count, money and quota fields.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.alipay.PayResult;
import com.pribedor.carwaiter.bean.request.MarkingLockCarPayRequestBean;
import com.pribedor.carwaiter.bean.request.MarkingLockCarRequestBean;
import com.pribedor.carwaiter.bean.request.QueryPayCarRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.MarkingLockCarPayResponseBean;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TerraceQuotaPayActivity extends BaseActivity {
    /**
     * Upper bound on carCount, read from the "leftQuota" extra (0 if absent); together with
     * mostQuota minus haveQuota it limits how many cars can be chosen.
     */
    private int leftQuota;
    /**
     * Per-user ceiling from the "mostQuota" extra; mostQuota - haveQuota is the second cap on
     * carCount, and haveQuota >= mostQuota disables the pay button.
     */
    private int mostQuota;
    /**
     * Price per car from the "deposit" extra; 0 selects the free lock path through isPay and
     * changes the button text.
     */
    private double deposit;
    private int activityId;
    /**
     * period and periodUnit only build the hint text. haveQuota and buyQuota are filled by handler
     * code 200; haveQuota stays 0 until that reply arrives, so until then the cap is
     * min(leftQuota, mostQuota).
     */
    private int period, periodUnit, haveQuota, buyQuota;

    /**
     * Starts at 1 to match the initial total, since initViews sets money to deposit. The watcher
     * and the minus button keep it at 1 or more.
     */
    private int carCount = 1;

    /**
     * Always deposit * carCount after each count change; it is passed to the result screen along
     * with carCount.
     */
    private double money = 0;

    private String title;

    /**
     * Fixed once in initViews from deposit; it decides which order request the pay button sends.
     */
    private boolean isPay = false;

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.title_back_btn)
    ImageView mImgBack;
    @BindView(R.id.terrace_quota_pay_title)
    TextView mTvTitle;
    @BindView(R.id.quota_num)
    TextView mTvQuotaNum;
    @BindView(R.id.count)
    EditText mEtCount;
    @BindView(R.id.left_quota_num)
    TextView mTvLeftQuota;
    @BindView(R.id.most_quota_num)
    TextView mTvMostQuota;
    @BindView(R.id.total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.terrace_quota_pay_hint_text)
    TextView mTvHint;
    @BindView(R.id.pay_btn)
    TextView mBtnPay;
    @BindView(R.id.minus_btn)
    RelativeLayout minusBtn;
    @BindView(R.id.plus_btn)
    RelativeLayout plusBtn;
    @BindView(R.id.already_have_quota_num)
    TextView mTvHaveQuota;
    @BindView(R.id.already_buy_quota_num)
    TextView mTvAlreadyBuyQuota;

    /**
     * Kept apart from the server reply codes 200–202, 300–301, 400–401 and 10001, so the pay
     * result has its own case in the handler.
     */
    private static final int SDK_PAY_FLAG = 101;

    /**
     * Points at the live screen from onCreate until onDestroy clears it, so other code can reach
     * it; null when no such screen exists.
     */
    public static TerraceQuotaPayActivity instance = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terrace_quota_pay_layout);
        ButterKnife.bind(this);
        instance = this;
        // initViews must run before initData, because getQuotaData sends the activityId that
        // initViews reads from the Intent.
        initViews();
        initData();
        initListener();
    }

    // Clamps the typed car count to at least 1 and at most the remaining quota, and updates the total
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field is ignored, so carCount keeps its last value while the user clears
            // the text.
            if (!TextUtils.isEmpty(mEtCount.getText().toString().trim())) {
                // Integer.parseInt throws NumberFormatException if the text is not an integer or
                // lies outside the int range.
                int count = Integer.parseInt(mEtCount.getText().toString().trim());
                carCount = count;
                if (count <= 0) {
                    carCount = 1;
                    // setText inside afterTextChanged calls this watcher again. The second pass
                    // reads "1", changes nothing and stops there.
                    mEtCount.setText("1");
                    Toast.makeText(TerraceQuotaPayActivity.this, "至少选择1辆车！", Toast.LENGTH_SHORT).show();
                } else {
                    // The cap is the smaller of leftQuota and mostQuota - haveQuota. For example,
                    // leftQuota 5, mostQuota 3 and haveQuota 1 give min(5, 2) = 2, so typing 4
                    // leaves carCount at 2 and shows a toast.
                    if (count > leftQuota || count > (mostQuota - haveQuota)) {
                        // Picks whichever bound is smaller. The setText that follows calls the
                        // watcher again, and that pass sees a value that no longer exceeds the
                        // cap.
                        if (leftQuota < (mostQuota - haveQuota)) {
                            carCount = leftQuota;
                            mEtCount.setText(String.valueOf(carCount));
                            Toast.makeText(TerraceQuotaPayActivity.this, "您最多选择" + leftQuota + "辆车！", Toast.LENGTH_SHORT).show();
                        } else {
                            carCount = mostQuota - haveQuota;
                            mEtCount.setText(String.valueOf(mostQuota - haveQuota));
                            Toast.makeText(TerraceQuotaPayActivity.this, "您最多选择" + (mostQuota - haveQuota) + "辆车！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Recomputed on every non-empty edit, including clamped ones; deposit 50.0 with
                // carCount 2 shows 100.0 as formatted by NumFormat.
                money = deposit * carCount;
                mTvTotalMoney.setText("¥" + NumFormat.doubleFormat(money) + "元");
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Quota reply: the effective car count becomes haveQuota and the total car count
                // becomes buyQuota, and both are displayed.
                case 200:
                    if (msg.obj != null) {
                        QueryPayCarResponseBean responseBean = (QueryPayCarResponseBean) msg.obj;
                        if (responseBean.getData() != null) {
                            haveQuota = responseBean.getData().getEffectCarNum();
                            buyQuota = responseBean.getData().getCarNum();
                            mTvAlreadyBuyQuota.setText(String.valueOf(responseBean.getData().getCarNum()) + "辆");
                            mTvHaveQuota.setText(String.valueOf(responseBean.getData().getEffectCarNum()) + "辆");

                            // Once the effective count reaches mostQuota, the count field is
                            // hidden and the pay button is greyed and made unclickable. Otherwise
                            // the normal look is restored, because this reply can arrive after the
                            // layout has set the initial state.
                            if (haveQuota >= mostQuota) {
                                mEtCount.setVisibility(View.GONE);
                                mBtnPay.setClickable(false);
                                mBtnPay.setBackgroundResource(R.drawable.unpay_btn_border_bg);
                                mBtnPay.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                                Toast.makeText(TerraceQuotaPayActivity.this, "您已达到最大限额！", Toast.LENGTH_SHORT).show();
                            } else {
                                mEtCount.setVisibility(View.VISIBLE);
                                mBtnPay.setClickable(true);
                                mBtnPay.setBackgroundResource(R.drawable.pay_btn_border_bg);
                                mBtnPay.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                    break;
                // An order string from the server goes straight to PayTask. Without one, a toast
                // is shown and no payment starts.
                case 400: //payOrder
                    if (msg.obj != null) {
                        MarkingLockCarPayResponseBean bean = (MarkingLockCarPayResponseBean) msg.obj;
                        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getOrderString())) {
                            final String orderInfo = bean.getData().getOrderString(); // 订单信息

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(TerraceQuotaPayActivity.this);
                                    // payV2 blocks until the user leaves the SDK's payment UI
                                    // (true asks it to show its loading view). The returned map
                                    // comes back to this handler as SDK_PAY_FLAG.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    // This local msg hides the outer handleMessage parameter; it
                                    // carries the SDK result map.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            Toast.makeText(TerraceQuotaPayActivity.this, "获取订单信息失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Order creation failed or returned no data. The server's message is shown, or a
                // generic text if it has none; a null obj (unparseable body) shows nothing.
                case 401: //payOrder
                    if (msg.obj != null) {
                        MarkingLockCarPayResponseBean bean = (MarkingLockCarPayResponseBean) msg.obj;
                        if (bean.getMsg() != null) {
                            Toast.makeText(TerraceQuotaPayActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TerraceQuotaPayActivity.this, "创建订单失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // No quota data, or a body that could not be parsed: effective quota is taken as 0
                // without a toast. Code 202 is the same after a network failure, but with a toast.
                case 201:
                    haveQuota = 0;
                    mTvHaveQuota.setText("0辆");
                    break;
                case 202:
                    haveQuota = 0;
                    mTvHaveQuota.setText("0辆");
                    Toast.makeText(TerraceQuotaPayActivity.this, "获取有效配额失败！", Toast.LENGTH_SHORT).show();
                    break;
                // The free lock succeeded. The result screen gets type 1, carCount, and money,
                // which is 0 on this path.
                case 300: //makerLockCar
                    Intent intent = new Intent(TerraceQuotaPayActivity.this, TerraceQuotaPayResultActivity.class);
                    intent.putExtra("carCount", carCount);
                    intent.putExtra("money", money);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                // Sent when status is "0" but no data came back, or when the body could not be
                // parsed (obj null). A toast appears only if a message is present.
                case 301: ///makerLockCar
                    if (msg.obj != null) {
                        SendSMSResponseBean sendSMSResponseBean = (SendSMSResponseBean) msg.obj;
                        if (sendSMSResponseBean.getMsg() != null) {
                            Toast.makeText(TerraceQuotaPayActivity.this, sendSMSResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // PayResult wraps the SDK map. Status 9000 opens the result screen with type 9000,
                // and any other status opens it with type 9001; both carry carCount and money.
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intentSuccess = new Intent(TerraceQuotaPayActivity.this, TerraceQuotaPayResultActivity.class);
                        intentSuccess.putExtra("carCount", carCount);
                        intentSuccess.putExtra("money", money);
                        intentSuccess.putExtra("type", 9000);
                        startActivity(intentSuccess);

                        Log.e("SDK_PAY_FLAG", "success:  " + resultStatus + "   resultInfo:" + resultInfo);
                    } else {
                        Log.e("SDK_PAY_FLAG2", "failed:  " + resultStatus + "   resultInfo:" + resultInfo);
                        Intent intentFailed = new Intent(TerraceQuotaPayActivity.this, TerraceQuotaPayResultActivity.class);
                        intentFailed.putExtra("carCount", carCount);
                        intentFailed.putExtra("money", money);
                        intentFailed.putExtra("type", 9001);
                        startActivity(intentFailed);
                    }
                    break;
                }
                // Comes from status "400" in any of the three requests. If the message contains
                // "登录" (login), the saved preferences are cleared, LoginActivity is started, and
                // every activity tracked by AtyContainer is finished.
                case 10001:
                    if (msg.obj != null) {
                        String msg_content = (String) msg.obj;
                        Toast.makeText(TerraceQuotaPayActivity.this, msg_content, Toast.LENGTH_SHORT).show();
                        if (msg_content.contains("登录")) {
                            SharedPreferencesUtil.clear(TerraceQuotaPayActivity.this);
                            Intent intentLogin = new Intent(TerraceQuotaPayActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        // Missing extras default to 0, so a launch without "deposit" takes the free path.
        Intent intent = getIntent();
        if (intent != null) {
            leftQuota = intent.getIntExtra("leftQuota", 0);
            mostQuota = intent.getIntExtra("mostQuota", 0);
            deposit = intent.getDoubleExtra("deposit", 0);
            activityId = intent.getIntExtra("activityId", 0);
            period = intent.getIntExtra("period", 0);
            periodUnit = intent.getIntExtra("periodUnit", 0);
            title = intent.getStringExtra("title");
            if (deposit == 0) {
                isPay = false;
            } else {
                isPay = true;
            }
        }
        // The total starts at one car's deposit, matching carCount = 1.
        mTvQuotaNum.setText(NumFormat.doubleFormat(deposit) + "元/辆");
        mTvLeftQuota.setText(leftQuota + "辆");
        mTvMostQuota.setText(mostQuota + "辆");
        mTvTotalMoney.setText("¥" + NumFormat.doubleFormat(deposit) + "元");
        money = deposit;
        // When the deposit is 0, the button reads "锁定" (lock), because no payment follows.
        if (money == 0) {
            mBtnPay.setText("锁定");
        }

        // periodUnit 0, 1 and 2 choose days, hours and minutes; any other unit, or period 0,
        // leaves the hint text from the layout.
        if (period != 0) {
            if (periodUnit == 0) {
                mTvHint.setText("*如果" + period + "天内没有进行核销，押金会全额退还");
            } else if (periodUnit == 1) {
                mTvHint.setText("*如果" + period + "小时内没有进行核销，押金会全额退还");
            } else if (periodUnit == 2) {
                mTvHint.setText("*如果" + period + "分钟内没有进行核销，押金会全额退还");
            }
        }

        // With no deposit there is nothing to refund, so the hint is cleared even when period is
        // set.
        if (deposit == 0) {
            mTvHint.setText("");
        }

        // A null or empty title shows as blank instead of "null".
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    protected void initData() {
        getQuotaData();
    }

    @Override
    protected void initListener() {
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The free or paid request is chosen by isPay, which is set once from the deposit
                // in initViews.
                if (isPay) {
                    createQuotaPayOrder();
                } else {
                    createQuotaFreeOrder();
                }
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count stops at 1. The pre-decrement updates carCount before setText, so
                // textWatcher, which fires on setText, parses the same value again.
                if (carCount > 1) {
                    mEtCount.setText(String.valueOf(--carCount));
                    money = deposit * carCount;
                    mTvTotalMoney.setText("¥" + NumFormat.doubleFormat(money) + "元");
                }
            }
        });

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both caps must still leave room. With leftQuota 3, mostQuota 5 and haveQuota 4
                // the cap is 1, so plus does nothing at carCount 1.
                if (carCount < (mostQuota - haveQuota) && (carCount < leftQuota)) {
                    mEtCount.setText(String.valueOf(++carCount));
                    money = deposit * carCount;
                    mTvTotalMoney.setText("¥" + NumFormat.doubleFormat(money) + "元");
                }
            }
        });

        // Attached last, so the views that initViews filled do not trigger it.
        mEtCount.addTextChangedListener(textWatcher);
    }

    /**
     * Asks the server for the user's effective and total car counts in this activity; the result
     * reaches the handler as code 200, 201, 202 or 10001.
     */
    private void getQuotaData() {
        String token = SharedPreferencesUtil.getUserToken(this);
        String nonce_str = RandomTextUtils.getNonce_str();
        String time = String.valueOf(System.currentTimeMillis());
        QueryPayCarRequestBean queryPayCarRequestBean = new QueryPayCarRequestBean();
        queryPayCarRequestBean.setAppId("APP_ID");
        queryPayCarRequestBean.setMsgId(nonce_str);
        queryPayCarRequestBean.setReqTime(time);
        // The MD5 sign covers the app id string, the same nonce and timestamp placed in msgId and
        // reqTime, and the secret string, so those fields must match what was signed.
        queryPayCarRequestBean.setSign(MD5Utils.md5("APP_ID" + nonce_str + time + "APP_SECRET"));

        // The user id comes from the profile saved in preferences at login.
        GetUserInfoByTokenResponseBean getUserInfoByTokenResponseBean = SharedPreferencesUtil.getUserInfo(TerraceQuotaPayActivity.this);

        QueryPayCarRequestBean.DataBean dataBean = new QueryPayCarRequestBean.DataBean();
        dataBean.setUserId(getUserInfoByTokenResponseBean.getData().getId());
        dataBean.setActivityId(activityId);
        queryPayCarRequestBean.setData(dataBean);

        String param = new Gson().toJson(queryPayCarRequestBean);

        Log.e("getQuotaData", "param:   " + param);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, param);

        // The saved token goes in a "token" header, and the signed JSON is the POST body.
        Request request = new Request.Builder()
                .url(Constant.APP_QUERY_PAY_CAR_URL)
                .addHeader("token", token)
                .post(requestBody)
                .build();

        // enqueue runs these callbacks on an OkHttp thread, so they only post messages and never
        // touch views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getQuotaData", "error: " + e.toString());
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the whole body; it can be read only once.
                String resp = response.body().string();
                Log.e("----getQuotaData", "success: " + resp);

                QueryPayCarResponseBean responseBean = GsonUtils.fromJson(resp, QueryPayCarResponseBean.class);
                // Status "0" with data posts 200, "0" without data posts 201, "400" posts 10001,
                // and an unparsed body or missing status posts 201. Any other status posts
                // nothing.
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
     * Used when the deposit is 0: it locks carCount cars with deposit, stream id and refund type
     * all 0, an empty trade number and pay direction 1.
     */
    private void createQuotaFreeOrder() {
        String nonce_str = RandomTextUtils.getNonce_str();
        String time = String.valueOf(System.currentTimeMillis());
        MarkingLockCarRequestBean markingLockCarRequestBean = new MarkingLockCarRequestBean();
        markingLockCarRequestBean.setAppId("APP_ID");
        markingLockCarRequestBean.setMsgId(nonce_str);
        markingLockCarRequestBean.setReqTime(time);
        markingLockCarRequestBean.setSign(MD5Utils.md5("APP_ID" + nonce_str + time + "APP_SECRET"));

        GetUserInfoByTokenResponseBean getUserInfoByTokenResponseBean = SharedPreferencesUtil.getUserInfo(TerraceQuotaPayActivity.this);

        MarkingLockCarRequestBean.DataBean dataBean = new MarkingLockCarRequestBean.DataBean();
        dataBean.setUserId(getUserInfoByTokenResponseBean.getData().getId());
        dataBean.setActivityId(activityId);
        // Sends the count as it stands when the button is tapped, after any clamping by the
        // watcher or buttons.
        dataBean.setCarNum(carCount);
        dataBean.setCarDeposit(0);
        dataBean.setLockCarStreamId(0);
        dataBean.setOutTradeNo("");
        dataBean.setPayDirection(1);
        dataBean.setRefundType(0);
        markingLockCarRequestBean.setData(dataBean);

        String param = new Gson().toJson(markingLockCarRequestBean);

        Log.e("createQuotaFreeOrder", "param:   " + param);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, param);

        String token = SharedPreferencesUtil.getUserToken(this);
        Request request = new Request.Builder()
                .url(Constant.APP_MARKING_LOCK_CAR_URL)
                .addHeader("token", token)
                .post(requestBody)
                .build();

        // A network failure is only logged; no message reaches the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("---createQuotaFreeOrder", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("---createQuotaFreeOrder", "success: " + resp);
                // The reply is parsed as a SendSMSResponseBean; only its status, msg and whether
                // data is present are used.
                SendSMSResponseBean sendSMSResponseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);

                // Status "0" with data posts 300, "0" without data posts 301, "400" posts 10001,
                // and an unparsed body posts 301 with a null obj. Other statuses post nothing.
                if (sendSMSResponseBean != null && sendSMSResponseBean.getStatus() != null) {
                    if (sendSMSResponseBean.getStatus().equals("0")) {
                        if (sendSMSResponseBean.getData() != null) {
                            handler.sendEmptyMessage(300);
                        } else {
                            Message message = new Message();
                            message.what = 301;
                            message.obj = sendSMSResponseBean;
                            handler.sendMessage(message);
                        }
                    } else if (sendSMSResponseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = sendSMSResponseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 301;
                    message.obj = sendSMSResponseBean;
                    handler.sendMessage(message);
                }
            }
        });
    }


    /**
     * Used when the deposit is nonzero: it asks the server to create a payment order for carCount
     * cars and returns an order string for the SDK.
     */
    private void  createQuotaPayOrder(){
        String nonce_str = RandomTextUtils.getNonce_str();
        String time = String.valueOf(System.currentTimeMillis());
        MarkingLockCarPayRequestBean markingLockCarPayRequestBean = new MarkingLockCarPayRequestBean();
        markingLockCarPayRequestBean.setAppId("APP_ID");
        markingLockCarPayRequestBean.setMsgId(nonce_str);
        markingLockCarPayRequestBean.setReqTime(time);
        markingLockCarPayRequestBean.setSign(MD5Utils.md5("APP_ID"+nonce_str+time+"APP_SECRET"));

        // Unlike the free order, the data holds only the activity id and the car count.
        MarkingLockCarPayRequestBean.DataBean dataBean = new MarkingLockCarPayRequestBean.DataBean();
        dataBean.setActivityId(activityId);
        dataBean.setNum(carCount);
        markingLockCarPayRequestBean.setData(dataBean);

        String param = new Gson().toJson(markingLockCarPayRequestBean);

        Log.e("createQuotaPayOrder","param:   "+param);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, param);

        String token = SharedPreferencesUtil.getUserToken(this);
        Request request = new Request.Builder()
                .url(Constant.APP_MARKING_LOCK_CAR_PAY_URL)
                .addHeader("token", token)
                .post(requestBody)
                .build();

        // Failures are only logged. Status "0" with data posts 400, "0" without data posts 401,
        // "400" posts 10001, and an unparsed body posts 401 with a null obj.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("---createQuotaPayOrder", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("---createQuotaPayOrder", "success: " + resp);
                MarkingLockCarPayResponseBean markingLockCarPayResponseBean = GsonUtils.fromJson(resp, MarkingLockCarPayResponseBean.class);

                if (markingLockCarPayResponseBean != null && markingLockCarPayResponseBean.getStatus() != null) {
                    if (markingLockCarPayResponseBean.getStatus().equals("0")) {
                        if (markingLockCarPayResponseBean.getData() != null) {
                            Message message = new Message();
                            message.what = 400;
                            message.obj = markingLockCarPayResponseBean;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 401;
                            message.obj = markingLockCarPayResponseBean;
                            handler.sendMessage(message);
                        }
                    } else if (markingLockCarPayResponseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = markingLockCarPayResponseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 401;
                    message.obj = markingLockCarPayResponseBean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it never points at a destroyed screen.
        instance = null;
    }
}
