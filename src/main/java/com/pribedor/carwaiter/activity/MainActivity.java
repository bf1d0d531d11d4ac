/*
 * Hosts the app's four-tab main screen and starts two background requests when it opens. onCreate
 * binds the views, sets up the pager, sends the requests and wires the tab clicks, in that order.
 * Tapping a tab updates every tab's icon and text colour and moves the pager to that tab's page.
 * The user-info reply is passed through the handler so it is saved on the main thread. The link
 * reply is written straight into Constant.APP_BASE_H5_URL.
 */
package com.pribedor.carwaiter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.TabFragmentAdapter;
import com.pribedor.carwaiter.bean.request.GetUserInfoByTokenRequestBean;
import com.pribedor.carwaiter.bean.request.QueryImageUrlRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryImageUrlResponseBean;
import com.pribedor.carwaiter.fragment.MarketFragment;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.CustomViewPager;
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
 * 项目的主页面
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    //页面管理者
    private TabFragmentAdapter mTabAdapter;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy; null until onCreate
     * runs.
     */
    private Unbinder mBinder;

    @BindView(R.id.main_tab_viewpager)
    CustomViewPager mTabViewPager;

    /**
     * Each tab has an icon, a label and a container layout; only the layout receives clicks, and
     * the icon and label show whether the tab is selected.
     */
    @BindView(R.id.main_tab_terrace_img)
    ImageView mImgTerrace;
    @BindView(R.id.main_tab_terrace_text)
    TextView mTvTerrace;
    @BindView(R.id.main_tab_terrace_layout)
    LinearLayout mLayoutTerrace;

    @BindView(R.id.main_tab_market_img)
    ImageView mImgMarket;
    @BindView(R.id.main_tab_market_text)
    TextView mTvMarket;
    @BindView(R.id.main_tab_market_layout)
    LinearLayout mLayoutMarket;

    @BindView(R.id.main_tab_business_img)
    ImageView mImgBusiness;
    @BindView(R.id.main_tab_business_text)
    TextView mTvBusiness;
    @BindView(R.id.main_tab_business_layout)
    LinearLayout mLayoutBusiness;

    @BindView(R.id.main_tab_mine_img)
    ImageView mImgMine;
    @BindView(R.id.main_tab_mine_text)
    TextView mTvMine;
    @BindView(R.id.main_tab_mine_layout)
    LinearLayout mLayoutMine;

    /**
     * bind must run before initViews and initListener because both use the bound view fields;
     * calling them first would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //初始化ButterKnife
        mBinder = ButterKnife.bind(this);
        //初始化视图
        initViews();
        //初始化数据
        initData();
        //初始化事件
        initListener();
    }

    @Override
    protected void initViews() {
        //创建页面的适配器
        mTabAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        mTabViewPager.setAdapter(mTabAdapter);
        // A limit of 4 keeps up to four pages alive on each side of the current one, so switching
        // among the four tabs (pages 0–3) never destroys a page.
        mTabViewPager.setOffscreenPageLimit(4);
    }

    /**
     * Both calls only queue requests and return at once; their results arrive later on OkHttp's
     * background threads.
     */
    @Override
    protected void initData() {
        getUserInfoByToken();
        getH5Url();
    }

    @Override
    protected void initListener() {
        //设置tab导航点击事件
        mLayoutTerrace.setOnClickListener(this);
        mLayoutMarket.setOnClickListener(this);
        mLayoutBusiness.setOnClickListener(this);
        mLayoutMine.setOnClickListener(this);
    }

    /**
     * new Handler() attaches to the looper of the thread that creates the activity, which is the
     * main thread. So handleMessage runs there even though the messages are posted from a network
     * callback.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Code 200 is sent only by getUserInfoByToken after a status of "0"; msg.obj holds
                // the whole raw JSON reply, which is stored unparsed.
                case 200:
                    SharedPreferencesUtil.setUserInfo(MainActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each case marks its own tab as selected and resets the other three, so exactly one tab looks
     * active. The page indices are fixed: terrace 0, market 1, business 2, mine 3. Reordering the
     * adapter's pages means changing these indices and the page lookup in onKeyDown too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_tab_terrace_layout:
                //修改导航按钮的状态
                mImgTerrace.setBackgroundResource(R.mipmap.icon_terrace_selected);
                mImgMarket.setBackgroundResource(R.mipmap.icon_car_market_normal);
                mImgBusiness.setBackgroundResource(R.mipmap.icon_business_normal);
                mImgMine.setBackgroundResource(R.mipmap.icon_mine_normal);

                mTvTerrace.setTextColor(getResources().getColor(R.color.color_tab_text_selected));
                mTvMarket.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvBusiness.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvMine.setTextColor(getResources().getColor(R.color.color_tab_text_normal));

                //页面跳转
                mTabViewPager.setCurrentItem(0);
                break;

            case R.id.main_tab_market_layout:
                mImgTerrace.setBackgroundResource(R.mipmap.icon_terrace_normal);
                mImgMarket.setBackgroundResource(R.mipmap.icon_car_market_selected);
                mImgBusiness.setBackgroundResource(R.mipmap.icon_business_normal);
                mImgMine.setBackgroundResource(R.mipmap.icon_mine_normal);

                mTvTerrace.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvMarket.setTextColor(getResources().getColor(R.color.color_tab_text_selected));
                mTvBusiness.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvMine.setTextColor(getResources().getColor(R.color.color_tab_text_normal));

                //页面跳转
                mTabViewPager.setCurrentItem(1);
                break;

            case R.id.main_tab_business_layout:
                mImgTerrace.setBackgroundResource(R.mipmap.icon_terrace_normal);
                mImgMarket.setBackgroundResource(R.mipmap.icon_car_market_normal);
                mImgBusiness.setBackgroundResource(R.mipmap.icon_business_selected);
                mImgMine.setBackgroundResource(R.mipmap.icon_mine_normal);

                mTvTerrace.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvMarket.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvBusiness.setTextColor(getResources().getColor(R.color.color_tab_text_selected));
                mTvMine.setTextColor(getResources().getColor(R.color.color_tab_text_normal));

                //页面跳转
                mTabViewPager.setCurrentItem(2);
                break;

            case R.id.main_tab_mine_layout:
                mImgTerrace.setBackgroundResource(R.mipmap.icon_terrace_normal);
                mImgMarket.setBackgroundResource(R.mipmap.icon_car_market_normal);
                mImgBusiness.setBackgroundResource(R.mipmap.icon_business_normal);
                mImgMine.setBackgroundResource(R.mipmap.icon_mine_selected);

                mTvTerrace.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvMarket.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvBusiness.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                mTvMine.setTextColor(getResources().getColor(R.color.color_tab_text_selected));

                //页面跳转
                mTabViewPager.setCurrentItem(3);
                break;
                default:
                    break;
        }
    }

    /**
     * The key is first offered to the page at index 1, which must be a MarketFragment or the cast
     * throws. If its exit method returns true, the key counts as consumed. Otherwise it falls
     * through to the default handling, as it also does when getItem(1) returns null.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isUseKey;

        if (mTabAdapter.getItem(1) != null) {
            MarketFragment mFragment = (MarketFragment) mTabAdapter.getItem(1);
            if (mFragment.exit(keyCode, event)){
                isUseKey = true;
            }else {
                isUseKey = super.onKeyDown(keyCode, event);
            }
        }else {
            isUseKey = super.onKeyDown(keyCode, event);
        }

        return isUseKey;
    }

    /**
     * 通过toke获取用户信息
     */
    private void getUserInfoByToken() {
        //生成交易流水号+当前请求毫秒数
        String randomText = RandomTextUtils.getNonce_str();
        // The nonce and the millisecond timestamp go into both the request fields and the
        // signature, so each call gets its own signature.
        String reqTime = String.valueOf(System.currentTimeMillis());

        GetUserInfoByTokenRequestBean mRequestBean = new GetUserInfoByTokenRequestBean();
        mRequestBean.setAppId(Constant.APP_ID);
        mRequestBean.setMsgId(randomText);
        mRequestBean.setReqTime(reqTime);
        // The signature is the MD5 of app id, nonce, timestamp and the fixed string, joined in
        // that order; changing the order or any part changes the digest.
        mRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + randomText + reqTime + "YOUR_APP_SECRET"));

        GetUserInfoByTokenRequestBean.DataBean mData = new GetUserInfoByTokenRequestBean.DataBean();
        // The stored token is sent twice, in the JSON body here and as the "token" header below.
        mData.setToken(SharedPreferencesUtil.getUserToken(this));
        mRequestBean.setData(mData);

        //将数据封装成json
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mRequestBean);

        //获取okHttpClient对象，创建请求
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Request request = new Request.Builder().url("https://api.example/adviser-service/user/userInfoByToken")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this)).post(requestBody).build();
        //请求数据并处理返回结果
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; any user info saved earlier stays as it was.
                Log.e("----getUserInfo", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 返回数据成功
                final String responseText = response.body().string();
                Log.e("----getUserInfo", "success: " + responseText);
                // A response body can be read only once, so the one string is used for the log,
                // the parse and the stored message.
                GetUserInfoByTokenResponseBean mResponseBean = GsonUtils.fromJson(responseText, GetUserInfoByTokenResponseBean.class);

                // Only a non-null parse result with status "0" counts as success. Any other
                // status, or a null bean or status, leaves the stored user info unchanged.
                if (mResponseBean != null && mResponseBean.getStatus() != null && mResponseBean.getStatus().equals("0")) {
                    //发送handler在主线程保存用户信息
                    Message message = new Message();
                    // The what value must match case 200 in handler, or the message is ignored by
                    // the default branch.
                    message.what = 200;
                    message.obj = responseText;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 获取H5链接
     */
    private void getH5Url() {
        //生成交易流水号和当前请求的毫秒数
        String randomText = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        // The signature is built the same way as in getUserInfoByToken, from this call's own nonce
        // and timestamp.
        String sign = MD5Utils.md5(Constant.APP_ID + randomText + reqTime + "YOUR_APP_SECRET");

        QueryImageUrlRequestBean mRequestBean = new QueryImageUrlRequestBean();
        mRequestBean.setAppId(Constant.APP_ID);
        mRequestBean.setMsgId(randomText);
        mRequestBean.setReqTime(reqTime);
        mRequestBean.setSign(sign);

        QueryImageUrlRequestBean.DataBean mData = new QueryImageUrlRequestBean.DataBean();
        // The request asks for one dictionary entry by label and type, with status 0.
        mData.setDictLabel("activity_process_url_test");
        mData.setDictType("small_two_api_config");
        mData.setStatus(0);
        mRequestBean.setData(mData);

        //将数据封装成json
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mRequestBean);
        Log.e("getH5Url", "param:   " + jsonStr);

        //获取okHttpClient对象，创建请求
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .url("https://api.example/adviser-service/carvendor/list")
                .post(requestBody).build();
        //请求数据并处理返回结果
        Call call = okHttpClient.newCall(request);
        // As above, the callbacks run on a worker thread; unlike the user-info call, this one
        // writes its result directly without going through the handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getH5Url", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 返回数据成功
                final String responseText = response.body().string();
                Log.e("----getH5Url", "success: " + responseText);

                QueryImageUrlResponseBean mResponseBean = GsonUtils.fromJson(responseText, QueryImageUrlResponseBean.class);

                // The reply is used only when the status is "0" and the data list is non-empty.
                // Then only the first entry's dictValue is taken, and any further entries are
                // ignored.
                if (mResponseBean != null && mResponseBean.getStatus() != null  && mResponseBean.getStatus().equals("0")
                        && mResponseBean.getData() != null && mResponseBean.getData().size() > 0) {
                    Constant.APP_BASE_H5_URL = mResponseBean.getData().get(0).getDictValue();
                }else {
                    // A bad status, an empty list or a failed parse sets the URL to "". A network
                    // failure goes to onFailure instead and leaves whatever value was there
                    // before.
                    Constant.APP_BASE_H5_URL = "";
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消绑定的ButterKnife
        if (mBinder != null) {
            // unbind sets every bound view field to null and may run only once; the network
            // callbacks touch no views, so a reply arriving after this does not use a cleared
            // field.
            mBinder.unbind();
        }
    }
}
