/*
 * Shows the signed-in user's verification records in two tabs, pending review and already
 * verified, with pull-to-refresh and paged load-more. The "tag" extra picks the starting tab.
 * initViews styles the tabs and sets up the adapter, initData sends the first request, and
 * initListener wires the tab clicks and the refresh layout. Every request in this class goes
 * through getVerificationList, which reads the shared fields flag and page, posts a signed JSON
 * body with OkHttp and turns the reply into a message code. The handler runs on the UI thread and
 * uses the same page value to decide whether to replace or append rows and which refresh indicator
 * to stop.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.pribedor.carwaiter.adapter.VerificationListAdapter;
import com.pribedor.carwaiter.bean.request.QueryVerificationRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryVerificationResponseBean;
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
 * @desc 核销列表界面（待审核 / 已核销）
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tab is a text plus an underline, and the pair is always restyled together: size 22 with
     * a visible line for the selected tab, size 15 with the line gone for the other.
     */
    @BindView(R.id.review_text)
    TextView reviewText;
    @BindView(R.id.review_line)
    View reviewLine;
    @BindView(R.id.review_layout)
    RelativeLayout reviewLayout;
    @BindView(R.id.already_text)
    TextView alreadyText;
    @BindView(R.id.already_line)
    View alreadyLine;
    @BindView(R.id.already_layout)
    RelativeLayout alreadyLayout;
    @BindView(R.id.verification_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private VerificationListAdapter mAdapter;
    /**
     * Rows of every page loaded so far for the current tab. Page 1 clears and refills it, later
     * pages append to it, and this same list is handed to the adapter each time.
     */
    private List<QueryVerificationResponseBean.DataBean> mList = new ArrayList<>();
    /**
     * Current tab: "review" selects status 2, and any other value selects the verified statuses.
     * It is also passed to the adapter with every list.
     */
    private String flag = "review";
    /**
     * One-based page number sent with each query. Refresh and tab switches reset it to 1,
     * load-more raises it before the request, and a failed load-more lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_layout);
        // Binding has to come before initViews, which styles the bound tab views. The request
        // started by initData ends in the handler, which needs the adapter that initViews creates.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("核销");
        Intent intent = getIntent();
        if (intent != null) {
            // Replaces the default "review"; any value other than "review" shows the verified tab.
            flag = intent.getStringExtra("tag");
            if (flag.equals("review")) {
                reviewText.setTextSize(22);
                reviewLine.setVisibility(View.VISIBLE);
                alreadyLine.setVisibility(View.GONE);
                alreadyText.setTextSize(15);
            } else {
                reviewText.setTextSize(15);
                reviewLine.setVisibility(View.GONE);
                alreadyLine.setVisibility(View.VISIBLE);
                alreadyText.setTextSize(22);
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no list; rows only arrive through setList once the first reply
        // is handled.
        mAdapter = new VerificationListAdapter(flag, null, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new VerificationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // Opens the details screen for the tapped record, passing its int id under "id".
                Intent intent = new Intent(VerificationActivity.this, VerificationDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getVerificationList(flag);
    }

    @Override
    protected void initListener() {
        reviewLayout.setOnClickListener(this);
        alreadyLayout.setOnClickListener(this);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so the query asks for the next page; with pages 1 and
                // 2 shown, page becomes 3.
                page = page+1;
                getVerificationList(flag);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to 1 makes the handler clear and refill the list instead of appending
                // to it.
                page = 1;
                getVerificationList(flag);
            }
        });
    }

    // 获取核销列表信息，"review" 查询状态 2，其余查询状态 0,1,3
    private void getVerificationList(String type) {
        // The nonce and the millisecond timestamp go both into the envelope and into the sign, so
        // each call carries a fresh signature.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryVerificationRequestBean bean = new QueryVerificationRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The sign is the MD5 of app id, nonce, request time and a fixed suffix, joined in that
        // order with no separators.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        // Needs a stored user; its id limits the query to this account's records.
        GetUserInfoByTokenResponseBean userInfo = SharedPreferencesUtil.getUserInfo(this);
        QueryVerificationRequestBean.DataBean dataBean = new QueryVerificationRequestBean.DataBean();
        dataBean.setUserId(userInfo.getData().getId());
        dataBean.setPage(page);
        if (type.equals("review")) {
            dataBean.setStatus("2");
        } else {
            dataBean.setStatus("0,1,3");
        }
        bean.setData(dataBean);
        String param = new Gson().toJson(bean);
        Log.e("getVerificationList", "param:   "+param);
        // Reuses the shared OkHttp client of OkHttpUtils instead of building one per call.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url(Constant.APP_QUERY_VERIFICATION_LIST_BY_PAGE_URL)
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))   // 添加用户登录标识
                .post(body)
                .build();
        // enqueue runs the call off the UI thread, so both callbacks only post message codes to
        // handler and never touch views themselves.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getVerificationList", "error: "+e.toString());
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so the string is kept for both the log
                // and the parse.
                String resp = response.body().string();
                Log.e("----getVerificationList", "success: "+resp);
                QueryVerificationResponseBean responseBean = GsonUtils
                        .fromJson(resp, QueryVerificationResponseBean.class);
                // Status "0" with data posts 200. Status "0" without data, a missing or other
                // status, or an unreadable body posts 201. Status "400" posts 10001 with the
                // server message.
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
                    } else {
                        handler.sendEmptyMessage(201);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:  // 获取核销列表信息成功
                    if (msg.obj != null) {
                        // page tells which gesture started the request: 1 for the first load, a
                        // refresh or a tab switch, and anything higher for load-more.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        QueryVerificationResponseBean bean = (QueryVerificationResponseBean) msg.obj;
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            // Fewer than 20 rows is treated as the last page. For example, 7 rows
                            // turns load-more off, while exactly 20 leaves it on, and the next
                            // load-more may then come back empty.
                            if (bean.getData().size() < 20) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                            if (page == 1) {
                                mList.clear();
                                mList.addAll(bean.getData());
                                mAdapter.setList(flag,mList);
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mList.addAll(bean.getData());
                                mAdapter.setList(flag,mList);
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty first page clears the adapter. An empty later page keeps
                            // the rows already shown and only turns load-more off.
                            if (page == 1) {
                                mRefreshLayout.finishRefresh();
                                mAdapter.setList(flag, null);
                                mAdapter.notifyDataSetChanged();
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setNoMoreData(true);
                            }
                            Toast.makeText(VerificationActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Both indicators are stopped here, whichever one was running, because
                        // page is not checked in this branch.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setNoMoreData(true);
                        Toast.makeText(VerificationActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 201:  // 获取核销列表信息失败
                case 202:
                    // The indicator of the request is stopped, and a failed load-more takes its page
                    // back so that the next one asks for it again.
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                        // For example, a failed load-more for page 3 leaves page at 2, so the next
                        // load-more asks for 3 again.
                        page = page - 1;
                    }
                    Toast.makeText(VerificationActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:    // 提示信息，需要登录时跳转登录
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(VerificationActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A message that mentions login (登录) is handled as a lost session: stored
                        // preferences are cleared, the login screen is opened and the activities
                        // tracked by AtyContainer are finished.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(VerificationActivity.this);
                            Intent intentLogin = new Intent(VerificationActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    // 点击事件
    @Override
    public void onClick(View view) {
        // Both tabs restyle the headers, store the new flag and reload from page 1. The rows on
        // screen are only replaced when the reply arrives.
        switch (view.getId()) {
            case R.id.already_layout:   // 点击已核销
                reviewText.setTextSize(15);
                reviewLine.setVisibility(View.GONE);
                alreadyLine.setVisibility(View.VISIBLE);
                alreadyText.setTextSize(22);
                // Any value other than "review" makes the query ask for statuses 0,1,3.
                flag = "already";
                page = 1;
                getVerificationList(flag);
                break;
            case R.id.review_layout:    // 点击待审核
                reviewText.setTextSize(22);
                reviewLine.setVisibility(View.VISIBLE);
                alreadyLine.setVisibility(View.GONE);
                alreadyText.setTextSize(15);
                flag = "review";
                page = 1;
                getVerificationList(flag);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
