/*
 * Shows the signed-in user's activities in two tabs: activities that can be checked, and a paged
 * list of refund and cancellation records. Each list is fetched with a signed JSON POST through
 * the shared OkHttp client. The network callbacks run on OkHttp worker threads, so they only parse
 * the reply and post a coded Message to handler. The handler then updates the adapters, the
 * refresh layout and toasts on the UI thread. The cancel list's page number lives in offset, which
 * the refresh listener, the tab clicks and the handler all read or change. Tapping a tab restyles
 * both headers, reloads that tab's list and swaps which list container is visible.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceQuotaCancelActivity;
import com.pribedor.carwaiter.adapter.MineActivityListAdapter;
import com.pribedor.carwaiter.adapter.MineCancelActivityListAdapter;
import com.pribedor.carwaiter.bean.request.QueryCancelActivityListRequestBean;
import com.pribedor.carwaiter.bean.request.QueryUserActivityListRequestBean;
import com.pribedor.carwaiter.bean.response.QueryCancelActivityListResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserActivityListResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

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

/**
 * Implements the click listener itself, so both tab headers and the rule button share one onClick
 * that switches on the view id.
 */
public class MineActivityListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_right_rule_btn)
    TextView mTvRule;//规则

    @BindView(R.id.valid_verification_text)
    TextView mTvValid;//有效验车
    @BindView(R.id.valid_verification_line)
    View mValidLine;
    @BindView(R.id.valid_verification_layout)
    RelativeLayout mValidLayout;

    @BindView(R.id.refund_text)
    TextView mTvRefund;//退款退预约金
    @BindView(R.id.refund_line)
    View mRefundLine;
    @BindView(R.id.refund_layout)
    RelativeLayout mRefundLayout;

    @BindView(R.id.mine_activity_verification_list)
    RecyclerView mRecyclerView;//可验车
    @BindView(R.id.mine_activity_cancel_list)
    RecyclerView mRecyclerViewCancel;//退款取消
    @BindView(R.id.mine_activity_cancel_list_layout)
    RelativeLayout mCancelListLayout;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private MineActivityListAdapter mAdapter;
    private MineCancelActivityListAdapter mAdapterCancel;
    /**
     * Backing store for the cancel adapter across pages: page 1 replaces its contents, and later
     * pages append to it; the adapter is always handed this same list.
     */
    private List<QueryCancelActivityListResponseBean.DataBean> mList = new ArrayList<>();
    /**
     * Set from the "type" extra, where 1 styles the check tab as selected and any other value the
     * refund tab, and set to 1 or 2 by the tab clicks; nothing else here reads it.
     */
    private int type;
    /**
     * 1-based page number of the cancel list. It is advanced before a load-more request and taken
     * back by the 301 and 500 handler cases when that request fails.
     */
    private int offset = 1;
    /**
     * Page-size threshold: a non-empty page with fewer items than this turns off load-more. With
     * the value 1, every non-empty page leaves load-more enabled, and only an empty page stops it.
     */
    private int rows = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_activity_list_layout);
        // Binding must come first because initViews uses the bound views, and initData starts a
        // request whose reply needs the adapters that initViews creates.
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的活动");

        mTvRule.setVisibility(View.VISIBLE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with no list; the handler supplies one when a reply arrives.
        mAdapter = new MineActivityListAdapter(null, this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerViewCancel.setLayoutManager(new LinearLayoutManager(this));
        mAdapterCancel = new MineCancelActivityListAdapter(null, this);
        mRecyclerViewCancel.setAdapter(mAdapterCancel);

        // Tapping an item's details opens the details screen, with the item's id and picture type
        // passed as extras.
        mAdapter.setOnItemDetailsClickListener(new MineActivityListAdapter.OnItemDetailsClickListener() {
            @Override
            public void onItemClick(int id, int picType) {
                // 查看可验车活动详情 id picType
                Intent intent = new Intent(MineActivityListActivity.this, TerraceDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("picType", picType);
                MineActivityListActivity.this.startActivity(intent);
            }
        });

        // Tapping cancel opens the quota-cancel screen with the activity id, title and deposit, so
        // that screen needs no fetch to show them.
        mAdapter.setOnItemCancelClickListener(new MineActivityListAdapter.OnItemCancelClickListener() {
            @Override
            public void onItemCancelClick(int id, String title, double deposit) {
                // 取消名额 活动id title  预约金
                Intent intent = new Intent(MineActivityListActivity.this, TerraceQuotaCancelActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("deposit", deposit);
                MineActivityListActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Without an intent or without the extra, type stays 0, so the else branch below styles
        // the refund tab as selected.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }

        // Only the header styling follows type here: the selected label gets size 22 with its
        // underline shown, and the other gets size 15 with its underline gone.
        if (type == 1) {
            mTvValid.setTextSize(22);
            mValidLine.setVisibility(View.VISIBLE);

            mRefundLine.setVisibility(View.GONE);
            mTvRefund.setTextSize(15);
        } else {
            mTvValid.setTextSize(15);
            mValidLine.setVisibility(View.GONE);

            mRefundLine.setVisibility(View.VISIBLE);
            mTvRefund.setTextSize(22);
        }

        // The check list is loaded whatever type is; the cancel list is first requested only by a
        // tab click or a refresh gesture.
        getUserActivityList();

        // Both gestures on the refresh layout drive only the cancel list: pull-to-refresh restarts
        // at page 1, and load-more asks for the next page. For example, after pages 1 and 2,
        // load-more sets offset to 3 and requests page 3.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                offset++;
                getCancelActivityList(offset);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                offset = 1;
                getCancelActivityList(offset);
            }
        });
    }

    @Override
    protected void initListener() {
        mValidLayout.setOnClickListener(this);
        mRefundLayout.setOnClickListener(this);
        mTvRule.setOnClickListener(this);
    }

    /**
     * 可验车活动
     */
    private void getUserActivityList() {
        // The nonce and millisecond timestamp go into both the envelope and the signature, so each
        // request carries a fresh MD5 over app id, nonce, time and key, in that order.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryUserActivityListRequestBean bean = new QueryUserActivityListRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        String signStr = Constant.APP_ID + random + reqTime + "YOUR_SIGN_KEY";
        bean.setSign(MD5Utils.md5(signStr));
        QueryUserActivityListRequestBean.DataBean dataBean = new QueryUserActivityListRequestBean.DataBean();
        dataBean.setUserId(SharedPreferencesUtil.getUserInfo(this).getData().getId());
        dataBean.setType(1);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getUserActivityList", "param:   " + param);

        // Reuses the client held by OkHttpUtils rather than building one per call; the stored
        // token goes in a header on each request.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        final Request request = new Request
                .Builder()
                .url("https://api.example/adviser-service/caractivity/queryCurrentAndPublishedByUserId")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();

        // enqueue returns at once and calls back on a worker thread, so views are touched only
        // through handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getUserActivityList", "error: " + e.toString());
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so it can be read only once.
                String resp = response.body().string();
                Log.e("----getUserActivityList", "success: " + resp);
                // GsonUtils returns null for an empty or unreadable body, which falls through to
                // the 500 branch.
                QueryUserActivityListResponseBean responseBean = GsonUtils.fromJson(resp, QueryUserActivityListResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    // Status "0" posts the whole bean as 200, and "400" posts only the server
                    // message as 10001; any other non-null status posts nothing, so the screen is
                    // left as it was.
                    if (responseBean.getStatus().equals("0")) {//0成功
                        Message message = new Message();
                        message.what = 200;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {//400 token失效，重新登录
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(500);
                }

            }
        });
    }

    /**
     * Created on the main thread during construction, so handleMessage runs on the UI thread.
     * Message codes: 200 is the check list, 300 is a cancel-list page, 301 is a cancel-list error
     * status, 10001 is status "400", and 500 is an unreadable response or a failed request.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Shows the server message. When the message contains 登录, it also clears the
                // stored preferences, opens the login screen and finishes every activity held by
                // AtyContainer.
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineActivityListActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(MineActivityListActivity.this);
                            Intent intentLogin = new Intent(MineActivityListActivity.this, LoginActivity.class);
                            MineActivityListActivity.this.startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;

                case 200:
                    if (msg.obj != null) {
                        QueryUserActivityListResponseBean bean = (QueryUserActivityListResponseBean) msg.obj;
                        // A null data list shows a no-data toast and empties the adapter; an empty
                        // non-null list is passed on as it is.
                        if (bean.getData() != null) {
                            mAdapter.setList(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(MineActivityListActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                            mAdapter.setList(null);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

                case 300:
                    if (msg.obj != null) {
                        // offset is read when the message is handled, not when the request was
                        // sent: page 1 ends the refresh animation, and later pages end the
                        // load-more one.
                        if (offset == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        QueryCancelActivityListResponseBean bean = (QueryCancelActivityListResponseBean) msg.obj;
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            Log.e("size", "size   " + bean.getData().size());
                            // Example: with rows at 1, a page of 3 items gives 3 < 1, which is
                            // false, so setNoMoreData(false) keeps load-more available.
                            if (bean.getData().size() < rows) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }

                            // Page 1 replaces the accumulated items and later pages append, so a
                            // refresh after scrolling drops the older pages.
                            if (offset == 1) {
                                mList.clear();
                                mList.addAll(bean.getData());
                                mAdapterCancel.setList(mList);
                                mAdapterCancel.notifyDataSetChanged();
                            } else {
                                mList.addAll(bean.getData());
                                mAdapterCancel.setList(mList);
                                mAdapterCancel.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page 1 clears the list with a no-data toast; an empty later
                            // page only stops load-more and keeps the items already shown.
                            if (offset == 1) {
                                Toast.makeText(MineActivityListActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.setNoMoreData(true);
                                mAdapterCancel.setList(null);
                                mAdapterCancel.notifyDataSetChanged();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setNoMoreData(true);
                            }
                        }
                    } else {
                        // With no bean attached, both indicators are stopped and load-more is
                        // disabled, since it is unknown which gesture was running.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setNoMoreData(true);
                        Toast.makeText(MineActivityListActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 301:
                    if (msg.obj != null) {
                        // For error statuses the indicator is stopped, a failed load-more takes its
                        // page back, and the server's message is shown if it has one. The list is
                        // left unchanged.
                        if (offset == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                            offset--;
                        }
                        QueryCancelActivityListResponseBean bean = (QueryCancelActivityListResponseBean) msg.obj;
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            Toast.makeText(MineActivityListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 500:
                    // Either list may have failed: both indicators are stopped, and a failed
                    // load-more takes its page back.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Example: load-more moved offset from 2 to 3 and failed, so it returns to 2
                    // and the next load-more asks for page 3 again; page 1 is never taken below 1.
                    if (offset > 1) {
                        offset--;
                    }
                    Toast.makeText(MineActivityListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 退款取消
     */
    private void getCancelActivityList(final int page) {
        // Uses the same signed envelope as the check list, but only the page number is sent as
        // data, with no user id.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryCancelActivityListRequestBean bean = new QueryCancelActivityListRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        String signStr = Constant.APP_ID + random + reqTime + "YOUR_SIGN_KEY";
        bean.setSign(MD5Utils.md5(signStr));
        QueryCancelActivityListRequestBean.DataBean dataBean = new QueryCancelActivityListRequestBean.DataBean();
        // page is the caller's offset at request time; the handler later reads offset itself, not
        // this value.
        dataBean.setPage(page);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getCancelActivityList", "param:   " + param);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        final Request request = new Request
                .Builder()
                .url("https://api.example/adviser-service/lockCar/refundListByPage")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();

        // These callbacks also run on a worker thread and share the 500 and 10001 codes with the
        // check list, so the handler cannot tell which request a 500 came from.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----CancelActivityList", "error: " + e.toString());
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----CancelActivityList", "success: " + resp);
                QueryCancelActivityListResponseBean responseBean = GsonUtils.fromJson(resp, QueryCancelActivityListResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    // Unlike the check list, any other status becomes 301 with the bean, so the
                    // handler can take back the page and show the message; an unreadable body or a
                    // missing status becomes 500.
                    if (responseBean.getStatus().equals("0")) {//0成功
                        Message message = new Message();
                        message.what = 300;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {//400 token失效，重新登录
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 301;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The check tab refetches its list on every tap, then shows its RecyclerView and hides
            // the cancel container.
            case R.id.valid_verification_layout:
                mTvValid.setTextSize(22);
                mValidLine.setVisibility(View.VISIBLE);

                mRefundLine.setVisibility(View.GONE);
                mTvRefund.setTextSize(15);

                type = 1;
                getUserActivityList();

                mRecyclerView.setVisibility(View.VISIBLE);
                mCancelListLayout.setVisibility(View.GONE);
                break;

            // The refund tab reloads the cancel list from page 1 on every tap, so items gathered
            // by earlier load-more calls are replaced when the reply arrives.
            case R.id.refund_layout:
                mTvValid.setTextSize(15);
                mValidLine.setVisibility(View.GONE);

                mRefundLine.setVisibility(View.VISIBLE);
                mTvRefund.setTextSize(22);

                type = 2;
                // Starts again at page 1.
                offset = 1;
                getCancelActivityList(offset);

                mRecyclerView.setVisibility(View.GONE);
                mCancelListLayout.setVisibility(View.VISIBLE);
                break;

            // The rule button only opens QuotaRuleActivity; no state here changes.
            case R.id.title_right_rule_btn:
                Intent intent = new Intent(this, QuotaRuleActivity.class);
                startActivity(intent);
                break;

        }
    }
}
