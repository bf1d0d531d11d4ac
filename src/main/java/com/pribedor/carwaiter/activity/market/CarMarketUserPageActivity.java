/*
 * Shows the car-market listings posted by one user, and lets the viewer delete their own posts or
 * report and block another user's post. The user id and page type arrive as intent extras, and
 * onCreate must run initViews before initData. One POST loads the list through OkHttp, and
 * separate POSTs delete or block a single post. Each OkHttp callback runs off the UI thread, so it
 * only turns the parsed reply into a message code for the handler. The handler then changes mList,
 * refreshes the adapter, shows a toast, or sends the user to login.
 */
package com.pribedor.carwaiter.activity.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.CarMarketListAdapter;
import com.pribedor.carwaiter.bean.request.QueryDeleteUserCarMarketRequestBean;
import com.pribedor.carwaiter.bean.request.QueryUserCarMarketListRequestBean;
import com.pribedor.carwaiter.bean.response.QueryAllCarMarketListResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.MarketEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.PhotoLoader;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.XCRoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import indi.liyi.viewer.ImageViewer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the click listener for the three rows of the report popup, which initListener
 * registers.
 */
public class CarMarketUserPageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.car_market_list) RecyclerView mRecyclerView;
    @BindView(R.id.car_market_details_user_head_img) XCRoundImageView mImgHead;
    @BindView(R.id.car_market_details_user_name) TextView mTvUserName;
    @BindView(R.id.user_info_layout) RelativeLayout mUserInfoLayout;
    @BindView(R.id.complaint_layout) LinearLayout mComplaintLayout;
    @BindView(R.id.shield_layout) LinearLayout mShieldLayout;
    @BindView(R.id.report_cancel_layout) RelativeLayout mReportCancelLayout;
    @BindView(R.id.report_layout) RelativeLayout mReportLayout;
    @BindView(R.id.imageViewer) ImageViewer mImageViewer;

    /**
     * Paging values passed once by initData: the first 100 posts starting at index 0. Nothing here
     * loads a further page.
     */
    private int offset = 0;
    private int rows = 100;
    /**
     * Both come from intent extras "id" and "type" and stay 0 when the intent lacks them, so a
     * missing "type" gives the other-user layout.
     */
    private int userId;
    private int type;
    /**
     * Handed to the adapter only when it is built, so changing it later has no effect on the rows.
     */
    private boolean canDelete = false;
    private CarMarketListAdapter mAdapter;
    private List<QueryAllCarMarketListResponseBean.DataBean> mList = new ArrayList<>();
    private boolean isReportShow = false;//举报弹窗是否显示
    /**
     * Set by the report listener and read later by onClick and by handler case 301, because the
     * popup choice comes after the tap.
     */
    private int reportId = 0;//小车机ID
    private int reportPosition = 0;
    /**
     * Saved before the delete request because the reply reaches the handler only as code 300,
     * without the row index.
     */
    private int deletePosition;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the page was closed has nothing left to show.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 200:
                    if (msg.obj != null){
                        QueryAllCarMarketListResponseBean bean = (QueryAllCarMarketListResponseBean) msg.obj;
                        // New rows are appended to mList without clearing it first. The name and
                        // avatar in the header are taken from the first post, since every post
                        // here belongs to the same user.
                        if (bean.getData() != null && bean.getData().size() > 0){
                            mList.addAll(bean.getData());
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                            mTvUserName.setText(bean.getData().get(0).getUserInfoName());
                            Glide.with(CarMarketUserPageActivity.this).load(Constant.APP_BASE_IMAGE_URL + bean.getData().get(0).getHeadImage()).into(mImgHead);
                        }else {
                            // An empty or null data list clears what was shown, so the page shows
                            // no rows.
                            mList.clear();
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        mList.clear();
                        mAdapter.setList(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 300://删除小车机
                    // Example: with 5 rows and deletePosition 2, row 2 is removed,
                    // notifyItemRemoved(2) animates it out, and notifyItemRangeChanged(2, 3)
                    // rebinds the rows now at 2 to 4 so their stored positions shift down by one.
                    mList.remove(deletePosition);
                    mAdapter.notifyItemRemoved(deletePosition);
                    mAdapter.notifyItemRangeChanged(deletePosition, mList.size()-deletePosition);
                    Toast.makeText(CarMarketUserPageActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    // Posts a MarketEvent named "getCarMarketList" on the default bus so any
                    // subscriber can react to the changed list.
                    EventBus.getDefault().post(new MarketEvent("getCarMarketList"));
                    break;
                case 301://屏蔽小车机
                    mList.remove(reportPosition);
                    mAdapter.notifyItemRemoved(reportPosition);
                    mAdapter.notifyItemRangeChanged(reportPosition, mList.size()-reportPosition);
                    Toast.makeText(CarMarketUserPageActivity.this, "屏蔽成功！", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MarketEvent("getCarMarketList"));
                    break;
                case 400:
                    // Only the adapter's list is set to null here; mList keeps its contents.
                    mAdapter.setList(null);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(CarMarketUserPageActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    Toast.makeText(CarMarketUserPageActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    if (msg.obj != null){
                        String message = (String) msg.obj;
                        Toast.makeText(CarMarketUserPageActivity.this, message, Toast.LENGTH_SHORT).show();
                        // When the server message mentions login, stored preferences are cleared,
                        // LoginActivity is opened, and AtyContainer's finishAllActivity is called.
                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(CarMarketUserPageActivity.this);
                            Intent intentLogin = new Intent(CarMarketUserPageActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_market_user_page_layout);
        ButterKnife.bind(this);
        // Order matters: initViews reads userId and builds mAdapter, and initData's request uses
        // userId while its reply reaches a handler that writes into mAdapter.
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        mImageViewer.imageLoader(new PhotoLoader());

        Intent intent = getIntent();
        if (intent != null){
            userId = intent.getIntExtra("id", 0);
            type = intent.getIntExtra("type", 0);
        }
        // Any non-zero type selects the own-listings mode: the poster header is hidden and rows
        // get a delete action. Type 0 shows the header and no delete.
        if (type != 0){
            setActivityTitle("我的车市");
            mUserInfoLayout.setVisibility(View.GONE);
            canDelete = true;
        }else {
            setActivityTitle("个人主页");
            mUserInfoLayout.setVisibility(View.VISIBLE);
            canDelete = false;
        }

        //RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no list; the handler fills it with setList when the first reply arrives.
        mAdapter = new CarMarketListAdapter(this, null, canDelete);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CarMarketListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                Intent intent = new Intent(CarMarketUserPageActivity.this, CarMarketDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        mAdapter.setOnUserInfoClickListener(new CarMarketListAdapter.OnUserInfoClickListener() {
            @Override
            public void onUserInfoClick(int id, int userId) {
            }
        });
        // This listener and the next both open the full-screen viewer at the tapped index.
        // bindViewGroup passes the thumbnails' container to the viewer.
        mAdapter.setOnImageItemClickListener(new CarMarketListAdapter.OnImageItemClickListener() {
            @Override
            public void onImageClick(int position, List<String> list, ViewGroup viewGroup) {
                Log.e("onImageClick", "onImageClick ---- position: "+ position + "   list:  "+ list.size()+ " viewGroup: " + viewGroup);
                mImageViewer.overlayStatusBar(false).imageData(list).bindViewGroup(viewGroup).watch(position);
            }
        });
        mAdapter.setOnImageClickListener(new CarMarketListAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, List<String> list, ViewGroup viewGroup) {
                Log.e("onImageClick", "onImageClick ---- position: "+ position + "   list:  "+ list.size()+ " viewGroup: " + viewGroup);
                mImageViewer.overlayStatusBar(false).imageData(list).bindViewGroup(viewGroup).watch(position);
            }
        });
        mAdapter.setOnItemDeleteClickListener(new CarMarketListAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteClick(int id, int position) {
                // The position is stored before the asynchronous call so that handler case 300
                // knows which row to remove.
                deletePosition = position;
                deleteCarMarket(id);
            }
        });
        mAdapter.setOnItemReportClickListener(new CarMarketListAdapter.OnItemReportClickListener() {
            @Override
            public void onReportClick(int id, int position, boolean isReport) {
                reportId = id;
                reportPosition = position;
                // When isReport is false, the complaint row is hidden and the popup offers only
                // block and cancel.
                if (!isReport){
                    mComplaintLayout.setVisibility(View.GONE);
                }else {
                    mComplaintLayout.setVisibility(View.VISIBLE);
                }
                mReportLayout.setVisibility(View.VISIBLE);
                isReportShow = true;
            }
        });
    }

    @Override
    protected void initData() {
        getCarMarketList(offset, rows);
    }

    @Override
    protected void initListener() {
        mComplaintLayout.setOnClickListener(this);
        mShieldLayout.setOnClickListener(this);
        mReportCancelLayout.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The image viewer handles keys first, for example Back while it is open. The activity
        // sees the key only when the viewer returns false.
        return mImageViewer.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * 获取小车机列表
     * @param offset
     * @param rows
     */
    private void getCarMarketList(int offset, int rows){
        // Every request is signed with the MD5 of app id, a fresh nonce, the millisecond
        // timestamp, and the app secret, in that order. The same nonce and timestamp are sent as
        // msgId and reqTime so the server can recompute the signature.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryUserCarMarketListRequestBean bean = new QueryUserCarMarketListRequestBean();
        bean.setAppId("APP_ID_PLACEHOLDER");
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5("APP_ID_PLACEHOLDER" + random + reqTime + "APP_SECRET_PLACEHOLDER"));
        QueryUserCarMarketListRequestBean.DataBean dataBean = new QueryUserCarMarketListRequestBean.DataBean();
        dataBean.setOffset(offset);
        dataBean.setRows(rows);
        // Selects whose posts are returned. A missing intent extra leaves it at 0.
        dataBean.setUserInfoId(userId);
        bean.setData(dataBean);
        Gson gson = new Gson();
        final String param = gson.toJson(bean);
        Log.e("getCarMarketList", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        // The stored user token goes in a "token" header. A status of "400" in the reply with a
        // login message leads to the logout path in handler case 10001.
        Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .url("https://api.backend.example/adviser-service/carmarket/queryCarMarketByUserIdAndType")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's threads, so neither callback may touch views directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only logs. No message is sent, so the list keeps whatever it
                // showed before.
                Log.e("----getCarMarketList", "error: " + e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string once, and the same string is logged and parsed.
                String resp = response.body().string();
                Log.e("----getCarMarketList", "success: " + resp);
                QueryAllCarMarketListResponseBean responseBean = GsonUtils.fromJson(resp, QueryAllCarMarketListResponseBean.class);
                // Status "0" posts code 200 with the whole bean, and "400" posts code 10001 with
                // the server message. Any other non-null status posts nothing.
                if (responseBean != null && responseBean.getStatus() != null){
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 200;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    // An unparsable body or a missing status empties the adapter through code 400.
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * 删除小车机
     * @param id
     */
    private void deleteCarMarket(int id){
        // Uses the same signing scheme as getCarMarketList, with a body that carries only the post
        // id.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryDeleteUserCarMarketRequestBean bean = new QueryDeleteUserCarMarketRequestBean();
        bean.setAppId("APP_ID_PLACEHOLDER");
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5("APP_ID_PLACEHOLDER" + random + reqTime + "APP_SECRET_PLACEHOLDER"));
        QueryDeleteUserCarMarketRequestBean.DataBean dataBean = new QueryDeleteUserCarMarketRequestBean.DataBean();
        dataBean.setId(id);
        bean.setData(dataBean);
        Gson gson = new Gson();
        final String param = gson.toJson(bean);
        Log.e("deleteCarMarket", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .url("https://api.backend.example/adviser-service/carmarket/deletePublishedCarById")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----deleteCarMarket", "error: " + e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----deleteCarMarket", "success: " + resp);
                // The reply is parsed as SendSMSResponseBean, and only its status and msg are
                // read.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null){
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 300;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    // Failure here only shows a toast through code 401 and leaves the row in
                    // place.
                    handler.sendEmptyMessage(401);
                }
            }
        });
    }

    /**
     * 屏蔽小车机
     * @param id
     */
    private void shieldCarMarket(int id){
        // Builds the same request body as deleteCarMarket and sends it to the blacklist endpoint.
        // Success removes the row at reportPosition through code 301.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryDeleteUserCarMarketRequestBean bean = new QueryDeleteUserCarMarketRequestBean();
        bean.setAppId("APP_ID_PLACEHOLDER");
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5("APP_ID_PLACEHOLDER" + random + reqTime + "APP_SECRET_PLACEHOLDER"));
        QueryDeleteUserCarMarketRequestBean.DataBean dataBean = new QueryDeleteUserCarMarketRequestBean.DataBean();
        dataBean.setId(id);
        bean.setData(dataBean);
        Gson gson = new Gson();
        final String param = gson.toJson(bean);
        Log.e("shieldCarMarket", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .url("https://api.backend.example/adviser-service/carmarket/addCarMarketBlacklist")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----shieldCarMarket", "error: " + e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----shieldCarMarket", "success: " + resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null){
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 301;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    handler.sendEmptyMessage(401);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //投诉
            case R.id.complaint_layout:
                // Opens the complaint screen for the post saved in reportId and closes the popup.
                Intent intent = new Intent(CarMarketUserPageActivity.this, CarMarketComplainActivity.class);
                intent.putExtra("id", reportId);
                startActivity(intent);
                isReportShow = false;
                mReportLayout.setVisibility(View.GONE);
                break;
            //屏蔽
            case R.id.shield_layout:
                // The popup closes right away, before the server answers. The row is removed only
                // when code 301 arrives.
                shieldCarMarket(reportId);
                isReportShow = false;
                mReportLayout.setVisibility(View.GONE);
                break;
            //取消
            case R.id.report_cancel_layout:
                // Cancel toggles the popup from the isReportShow flag, so it opens the popup again
                // if the flag is already false.
                if (isReportShow){
                    isReportShow = false;
                    mReportLayout.setVisibility(View.GONE);
                }else {
                    isReportShow = true;
                    mReportLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
