/*
 * Shows one activity's details, taken from the id and picType passed in the launching intent.
 * Three signed POST requests go out when the screen is created: the details, the car models, and
 * the store short names. Their OkHttp callbacks run off the main thread, so each one only posts a
 * Message to the handler, and the handler fills the views there. The details reply also sets the
 * quota, deposit and period fields. onClick later passes those fields to the pay screen, and
 * canPay decides whether the user may go on.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.mine.MineAuthenticationActivity;
import com.pribedor.carwaiter.adapter.TerraceDetailsCarOptionListAdapter;
import com.pribedor.carwaiter.bean.request.ActivityDetailsRequestBean;
import com.pribedor.carwaiter.bean.request.AllCarStoresRequestBean;
import com.pribedor.carwaiter.bean.request.QueryCarOptionByActivityIDRequestBean;
import com.pribedor.carwaiter.bean.response.ActivityDetailsResponseBean;
import com.pribedor.carwaiter.bean.response.AllCarStoresResponseBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryCarOptionByActivityIDResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.NumFormat;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 车源活动详情页面
 */

public class TerraceDetailsActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.option_motorcycle_type_list)
    RecyclerView mRecyclerViewOption;
    @BindView(R.id.car_option_layout)
    RelativeLayout mOptionLayout;
    @BindView(R.id.activity_flow_layout)
    RelativeLayout mFlowLayout;
    @BindView(R.id.stores_motorcycle_type_list)
    RecyclerView mRecyclerViewStores;
    @BindView(R.id.car_stores_layout)
    RelativeLayout mStoresLayout;
    @BindView(R.id.get_pay_btn)
    TextView mPayBtn;
    @BindView(R.id.activity_details_head_img)
    ImageView mImgHead;
    @BindView(R.id.activity_details_rebates)
    TextView mTvRebates;
    @BindView(R.id.terrace_details_title)
    TextView mTvTitle;
    @BindView(R.id.blocking_cycle)
    TextView mTvBlockingCycle;
    @BindView(R.id.progress_text)
    TextView mTvProgress;
    @BindView(R.id.progress_end_text)
    TextView mTvProgressEnd;
    @BindView(R.id.left_num)
    TextView mTvLeftNum;
    @BindView(R.id.unit_num)
    TextView mTvUnitNum;
    @BindView(R.id.deadline)
    TextView mTvDeadline;
    @BindView(R.id.deposit)
    TextView mTvDeposit;
    @BindView(R.id.title_share_btn)
    ImageView mImgShare;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which sets every bound
     * view field back to null.
     */
    private Unbinder mBinder;
    private TerraceDetailsCarOptionListAdapter mOptionAdapter, mStoresAdapter;
    /**
     * Points at the live screen between onCreate and onDestroy, and is null otherwise. onClick
     * uses it as the context of the zero-quota toast.
     */
    public static TerraceDetailsActivity instance = null;
    /**
     * Stays 0 when the launching intent has no "id" extra, and is then sent as 0 in all three
     * requests.
     */
    private int activityID = 0;
    /**
     * picType goes into the details request and is passed on to the share screen. mostQuota holds
     * the per-user limit (preLimit) from the details reply.
     */
    private int picType = 0, mostQuota;
    private GetUserInfoByTokenResponseBean userInfo;
    /**
     * Stays false until a details reply with activity stats shows at least one unlocked car, so a
     * tap before that reply, or without stats, gets the zero-quota toast.
     */
    private boolean canPay = false; //控制标志
    private int leftQuota; //剩余配额
    private int haveQuota; //已选配额
    private double deposit; //配额保证金
    private String title; //保存活动title
    private int period; //冻结周期
    private int periodUnit; //冻结周期单位

    /**
     * The views must be bound before initViews and initListener use them. instance is set here so
     * that it exists before any click can happen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terrace_details_layout);
        mBinder = ButterKnife.bind(this);
        instance = this;

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setShareBtn();
        setActivityTitle("活动详情");

        // Both lists scroll horizontally. Each has its own layout manager, because a RecyclerView
        // cannot share one with another list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewOption.setLayoutManager(layoutManager);
        // Both lists start with no data; getPreviews fills them.
        mOptionAdapter = new TerraceDetailsCarOptionListAdapter(null, this);
        mRecyclerViewOption.setAdapter(mOptionAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewStores.setLayoutManager(layoutManager2);
        mStoresAdapter = new TerraceDetailsCarOptionListAdapter(null, this);
        mRecyclerViewStores.setAdapter(mStoresAdapter);
    }

    @Override
    protected void initData() {
        // The extras are read before getData and getPreviews, since both put activityID into their
        // request bodies.
        Intent intent = getIntent();
        if (intent != null) {
            activityID = intent.getIntExtra("id", 0);
            picType = intent.getIntExtra("picType", 0);
        }

        // Read once, here. Later status changes are not seen until the screen is opened again. The
        // handler and onClick both read its audit status.
        userInfo = SharedPreferencesUtil.getUserInfo(this);

        getData();
        getPreviews();
    }

    @Override
    protected void initListener() {
        mOptionLayout.setOnClickListener(this);
        mStoresLayout.setOnClickListener(this);
        mFlowLayout.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
    }

    /**
     * Asks for the activity's details. The parsed reply reaches the handler as message 200, a
     * server error text as 10001, and an unparsable reply or one without a status as 201.
     */
    private void getData() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        ActivityDetailsRequestBean bean = new ActivityDetailsRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The signature is an MD5 of the app id, this request's nonce, its millisecond time and a
        // fixed suffix, so the same three values must also be set on the bean.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        ActivityDetailsRequestBean.DataBean dataBean = new ActivityDetailsRequestBean.DataBean();
        dataBean.setActivityId(activityID);
        dataBean.setPicType(picType);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("sendSMS", "param:   " + param);
        // Reuses the client held by OkHttpUtils instead of building a new OkHttpClient for every
        // request.
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
        final Request request = new Request.Builder()
                .url(Constant.APP_ACTIVITY_DETAILS_URL)
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(requestBody)
                .build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, where views
        // must not be touched.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, so the screen keeps its layout defaults and
                // canPay stays false.
                Log.e("----getActivityDetails", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept for both the log line and
                // the parse.
                String resp = response.body().string();
                Log.e("----getActivityDetails", "success: " + resp);
                ActivityDetailsResponseBean responseBean = GsonUtils.fromJson(resp, ActivityDetailsResponseBean.class);
                // Status "0" posts the bean and "400" posts the server message. Any other non-null
                // status is dropped, and a null status, or a body that is no JSON, shows the generic
                // failure toast.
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
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * 参与车型、指定4s店 预览: the activity's models and its stores (by short name), from the same paths as
     * the full option and store screens.
     */
    private void getPreviews() {
        // Both preview requests share this reqTime but get separate nonces, so their signatures
        // differ even when they are sent in the same millisecond.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryCarOptionByActivityIDRequestBean optionBean = new QueryCarOptionByActivityIDRequestBean();
        optionBean.setAppId(Constant.APP_ID);
        optionBean.setMsgId(random);
        optionBean.setReqTime(reqTime);
        optionBean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        QueryCarOptionByActivityIDRequestBean.DataBean optionData = new QueryCarOptionByActivityIDRequestBean.DataBean();
        optionData.setActivityId(activityID);
        optionData.setCarModelLevel(3);
        optionBean.setData(optionData);
        // The reply to this request is handled as message 300 and fills the car-model list.
        getPreview("carmodel/queryByActivityIdAndCarmodelLevel", new Gson().toJson(optionBean), 300);

        random = RandomTextUtils.getNonce_str();
        AllCarStoresRequestBean storesBean = new AllCarStoresRequestBean();
        storesBean.setAppId(Constant.APP_ID);
        storesBean.setMsgId(random);
        storesBean.setReqTime(reqTime);
        storesBean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        AllCarStoresRequestBean.DataBean storesData = new AllCarStoresRequestBean.DataBean();
        storesData.setActivityId(activityID);
        storesBean.setData(storesData);
        // The reply to this request is handled as message 310 and fills the store list.
        getPreview("carfoursshop/queryByActivityIdOrProvinceOrCity", new Gson().toJson(storesBean), 310);
    }

    /**
     * Sends one preview request and posts the parsed reply to the handler with the given what
     * code. Failures are only logged, so that list stays empty.
     */
    private void getPreview(String path, String param, final int what) {
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
        final Request request = new Request.Builder()
                .url("https://api.service.example/adviser-service/" + path)
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getPreview", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----getPreview", "success: " + resp);
                Message message = new Message();
                message.what = what;
                // The what code picks the reply class: 300 parses a car-option reply, and any
                // other code, 310 here, parses a store reply. The parse result may be null, and
                // the handler checks for that.
                message.obj = GsonUtils.fromJson(resp, (Class<?>) (what == 300 ? QueryCarOptionByActivityIDResponseBean.class : AllCarStoresResponseBean.class));
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the main looper and handleMessage may
     * touch views, while the screen is not destroyed (onDestroy unbinds them).
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies can arrive after onDestroy has unbound the views, and setting text on those
            // null fields would throw.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 200: {
                    if (msg.obj != null) {
                        ActivityDetailsResponseBean bean = (ActivityDetailsResponseBean) msg.obj;
                        // Only the first element of the data list is shown. An empty or null list
                        // leaves the screen and the pay fields unchanged.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            ActivityDetailsResponseBean.DataBean dataBean = bean.getData().get(0);
                            if (dataBean.getListSmallTwoActivityPic() != null && dataBean.getListSmallTwoActivityPic().size() > 0) {
                                Glide.with(TerraceDetailsActivity.this).load(Constant.APP_BASE_IMAGE_URL + dataBean.getListSmallTwoActivityPic().get(0).getPic()).into(mImgHead);
                            }
                            mTvRebates.setText(String.valueOf(dataBean.getMiddleRebatesDecimal()));
                            mTvTitle.setText(dataBean.getTitle());
                            title = dataBean.getTitle();
                            period = dataBean.getRebatesPeriod();
                            periodUnit = dataBean.getRebatesPeriodUnit();
                            // Rebate period unit 0 shows days, 1 hours and 2 minutes. Any other
                            // unit leaves the cycle text as the layout set it.
                            if (dataBean.getRebatesPeriodUnit() == 0) {
                                mTvBlockingCycle.setText("佣金冻结周期：" + dataBean.getRebatesPeriod() + "天");
                            } else if (dataBean.getRebatesPeriodUnit() == 1) {
                                mTvBlockingCycle.setText("佣金冻结周期：" + dataBean.getRebatesPeriod() + "小时");
                            } else if (dataBean.getRebatesPeriodUnit() == 2) {
                                mTvBlockingCycle.setText("佣金冻结周期：" + dataBean.getRebatesPeriod() + "分");
                            }

                            if (dataBean.getSmallTwoActivityStat() != null) {
                                mTvProgress.setText("完成数量：" + dataBean.getSmallTwoActivityStat().getCompleteNum() + "辆");
                                mTvLeftNum.setText((dataBean.getNumber() - dataBean.getSmallTwoActivityStat().getLockcarNum()) + "辆");
                                // The remaining quota is the activity total minus the locked cars.
                                // For example, a total of 20 with 20 locked gives 0, so canPay
                                // becomes false, and 20 with 5 locked gives 15 and canPay true.
                                leftQuota = dataBean.getNumber() - dataBean.getSmallTwoActivityStat().getLockcarNum();
                                if (dataBean.getNumber() - dataBean.getSmallTwoActivityStat().getLockcarNum() == 0) {
                                    canPay = false;
                                } else {
                                    canPay = true;
                                }
                            }

                            mTvProgressEnd.setText("活动数量：" + dataBean.getNumber() + "辆");
                            // Only the first ten characters of endTime are shown, so the date part
                            // is kept and any time part is cut off.
                            mTvDeadline.setText(dataBean.getEndTime().substring(0, 10));
                            mTvDeposit.setText("配额押金" + NumFormat.doubleFormat(dataBean.getDepositDecimal()) + "元/辆");
                            mTvUnitNum.setText(dataBean.getPreLimit() + "辆");

                            // These values are kept to pass to the pay screen. haveQuota always
                            // starts at 0 on this screen.
                            deposit = dataBean.getDepositDecimal();
                            mostQuota = dataBean.getPreLimit();
                            haveQuota = 0; //默认是0

                            // An audit status below 2 keeps the button active, so that the tap can
                            // show the authentication dialog in onClick instead of doing nothing.
                            if (userInfo.getData().getAudltStatus() < 2) {
                                mPayBtn.setClickable(true);
                                mPayBtn.setTextColor(getResources().getColor(R.color.color_screen_text));
                            } else {
                                if (dataBean.getSmallTwoActivityStat() != null) {
                                    // The button is greyed out when every car is locked or every
                                    // car is completed. For a total of 10, either lockcarNum 10 or
                                    // completeNum 10 disables it.
                                    if (dataBean.getSmallTwoActivityStat().getLockcarNum() == dataBean.getNumber()
                                            || dataBean.getSmallTwoActivityStat().getCompleteNum() == dataBean.getNumber()) {
                                        mPayBtn.setClickable(false);
                                        mPayBtn.setTextColor(getResources().getColor(R.color.color_cut_offline));
                                    } else {
                                        mPayBtn.setClickable(true);
                                        mPayBtn.setTextColor(getResources().getColor(R.color.color_screen_text));
                                    }
                                } else {
                                    // With no stats there is no remaining count, so the button is
                                    // disabled, and canPay keeps its earlier value.
                                    mPayBtn.setClickable(false);
                                    mPayBtn.setTextColor(getResources().getColor(R.color.color_cut_offline));
                                }
                            }
                        }
                    }
                }
                break;
                case 201: {
                    Toast.makeText(TerraceDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                }
                break;
                case 300: {
                    QueryCarOptionByActivityIDResponseBean bean = (QueryCarOptionByActivityIDResponseBean) msg.obj;
                    // The server reply is shown only when its status is "0". The option list is
                    // replaced whole, and then the adapter is told to redraw.
                    if (bean != null && "0".equals(bean.getStatus())) {
                        mOptionAdapter.setList(bean.getData());
                        mOptionAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 310: {
                    AllCarStoresResponseBean bean = (AllCarStoresResponseBean) msg.obj;
                    if (bean != null && "0".equals(bean.getStatus()) && bean.getData() != null) {
                        // Store replies are turned into car-option items that carry only the
                        // store's short name as the model name, so that the same adapter type can
                        // show both lists.
                        List<QueryCarOptionByActivityIDResponseBean.DataBean> stores = new ArrayList<>();
                        for (AllCarStoresResponseBean.DataBean store : bean.getData()) {
                            QueryCarOptionByActivityIDResponseBean.DataBean storeItem = new QueryCarOptionByActivityIDResponseBean.DataBean();
                            storeItem.setCarmodelName(store.getNameabbr());
                            stores.add(storeItem);
                        }
                        mStoresAdapter.setList(stores);
                        mStoresAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 10001: {
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(TerraceDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A server message containing the word for login clears the stored
                        // preferences, opens the login screen and finishes all tracked activities,
                        // this one included.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(TerraceDetailsActivity.this);
                            Intent intentLogin = new Intent(TerraceDetailsActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The model and store screens get the same activityID under different extra keys,
        // "activityId" and "id", matching what each of those screens reads.
        switch (v.getId()) {
            case R.id.car_option_layout: {
                Intent intent1 = new Intent(TerraceDetailsActivity.this, TerraceDetailsAllCarOptionActivity.class);
                intent1.putExtra("activityId", activityID);
                startActivityForResult(intent1, 1);
            }
            break;
            case R.id.car_stores_layout: {
                Intent intent2 = new Intent(TerraceDetailsActivity.this, TerraceDetailsAllCarStoresActivity.class);
                intent2.putExtra("id", activityID);
                startActivityForResult(intent2, 2);
            }
            break;
            case R.id.get_pay_btn:
                // The audit check comes first, so an unauthenticated user sees the dialog even
                // when quota remains. Its confirm button opens the authentication screen.
                if (userInfo.getData().getAudltStatus() < 2) { //未认证或认证不通过
                    final AlertDialog dialog = new AlertDialog(this);
                    dialog.builder()
                            .setMsg("您还未通过认证，请先通过认证后再进行操作")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TerraceDetailsActivity.this, MineAuthenticationActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // canPay comes from the last details reply, so a tap before that reply arrives
                    // falls through to the zero-quota toast.
                    if (canPay) {
                        Intent payIntent = new Intent(this, TerraceQuotaPayActivity.class);
                        payIntent.putExtra("leftQuota", leftQuota);
                        payIntent.putExtra("haveQuota", haveQuota); //已选配额
                        payIntent.putExtra("mostQuota", mostQuota); //最大配额
                        payIntent.putExtra("activityId", activityID); //活动ID
                        payIntent.putExtra("period", period); //冻结周期
                        payIntent.putExtra("periodUnit", periodUnit); //冻结周期单位
                        payIntent.putExtra("deposit", deposit); //配额押金
                        payIntent.putExtra("title", title); //活动标题
                        startActivity(payIntent);
                    } else {
                        Toast.makeText(instance, "当前剩余配额为0!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.activity_flow_layout: {
                Intent flowIntent = new Intent(TerraceDetailsActivity.this, ActivityFlowDetailActivity.class);
                flowIntent.putExtra("id", activityID);
                startActivity(flowIntent);
            }
            break;
            case R.id.title_share_btn: {
                Intent intentShare = new Intent(this, TerraceShareActivity.class);
                intentShare.putExtra("id", activityID);
                intentShare.putExtra("picType", picType);
                startActivity(intentShare);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBinder != null) {
            mBinder.unbind();
        }
        // Clearing the static reference lets the finished activity be garbage-collected.
        instance = null;
    }
}
