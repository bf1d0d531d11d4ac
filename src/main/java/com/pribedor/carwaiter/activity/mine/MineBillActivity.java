/*
 * Shows the user's wallet totals and a paged list of account stream entries, with pull-to-refresh
 * and load-more. onCreate sends the wallet query and page 1 of the list. Refresh resets the page
 * to 1, and load-more raises it before asking again. Both requests post a signed JSON body
 * asynchronously through OkHttp. Their callbacks run off the main thread and hand results to the
 * handler as message codes: 200 for the wallet, 300 for a list page, 302 for a failed list call
 * and 10001 for server status "400". The handler is the only place that touches views, mList and,
 * on failure, page.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.MineBillListAdapter;
import com.pribedor.carwaiter.bean.request.GetUserInfoByTokenRequestBean;
import com.pribedor.carwaiter.bean.response.QueryBillListResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserWalletResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.NumFormat;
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
 * 功能：我的--我的流水
 */

public class MineBillActivity extends BaseActivity {
    /**
     * Assigned by MineBillActivity_ViewBinding when ButterKnife.bind runs in onCreate, and null
     * before that.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mine_bill_balance_num)
    TextView mTvBan;
    @BindView(R.id.mine_bill_income_num)
    TextView mTvIncome;
    @BindView(R.id.mine_bill_out_take_num)
    TextView mTvOutTake;
    @BindView(R.id.min_bill_list)
    RecyclerView mRecyclerView;

    /**
     * Created in initViews before any request is sent, so every handler case that calls setList
     * finds it non-null.
     */
    private MineBillListAdapter mAdapter;

    /**
     * One-based page number, read by getBillList when it builds the request and by the handler
     * when the reply arrives. onLoadMore raises it before the call, onRefresh sets it to 1, and
     * case 302 lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * Rows from all pages loaded so far, handed to the adapter as a whole after each successful
     * page; only a non-empty page 1 clears it.
     */
    private List<QueryBillListResponseBean.DataBean> mList = new ArrayList<>();

    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread; the
     * OkHttp callbacks reach the views only through messages sent here.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Server status "400" from either request; obj is the server's message text, which
                // is shown as a toast.
                case 10001:
                    if (msg.obj != null) {
                        String msgStr = (String) msg.obj;
                        Toast.makeText(MineBillActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                        // Only a message containing this word clears the stored preferences, opens
                        // LoginActivity and calls finishAllActivity; other "400" messages just
                        // show the toast.
                        if (msgStr.contains("登录")) {
                            SharedPreferencesUtil.clear(MineBillActivity.this);

                            //跳转登录
                            Intent intentLogin = new Intent(MineBillActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
                // Wallet reply with status "0" and non-null data; each of the three amounts is
                // formatted by NumFormat.doubleFormat before display.
                case 200:
                    if (msg.obj != null) {
                        QueryUserWalletResponseBean responseBean = (QueryUserWalletResponseBean) msg.obj;
                        if (responseBean.getData() != null) {
                            mTvBan.setText(NumFormat.doubleFormat(responseBean.getData().getBalance()));
                            mTvIncome.setText(NumFormat.doubleFormat(responseBean.getData().getTotalIncome()));
                            mTvOutTake.setText(NumFormat.doubleFormat(responseBean.getData().getTotalExpend()));
                        }
                    }
                    break;
                case 201:
                    String data = (String) msg.obj;
                    if ("403".equals(data)) {
                    }
                    break;
                // List reply with status "0". The page value decides which animation ends:
                // finishRefresh for page 1 and finishLoadMore otherwise.
                case 300:
                    if (msg.obj != null) {
                        QueryBillListResponseBean responseBean = (QueryBillListResponseBean) msg.obj;
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        if (responseBean.getData() != null && responseBean.getData().size() > 0) {
                            // Fewer than 20 rows marks the last page: 20 rows keeps load-more
                            // enabled, while 13 rows turns it off until the next refresh or full
                            // page.
                            if (responseBean.getData().size() < 20) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }

                            // Page 1 replaces the accumulated rows and later pages append to them.
                            // Both paths then pass the same mList to the adapter and redraw the
                            // whole list.
                            if (page == 1) {
                                mList.clear();
                                mList.addAll(responseBean.getData());

                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mList.addAll(responseBean.getData());

                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page 1 empties the adapter. An empty later page only ends
                            // loading, and page keeps the value that was requested.
                            if (page == 1) {
                                mRefreshLayout.finishRefresh();
                                mAdapter.setList(null);
                                mAdapter.notifyDataSetChanged();

                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setNoMoreData(true);
                            }
                            Toast.makeText(MineBillActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when obj is null. Both animations are ended because the code
                        // does not check which one was running.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setNoMoreData(true);
                        Toast.makeText(MineBillActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Shows the no-data toast and empties the adapter.
                case 301:
                    Toast.makeText(MineBillActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();

                    mAdapter.setList(null);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 302:
                    // Either animation may be running; a failed load-more takes its page back.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(MineBillActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();

                    // mList still holds its rows, so the next successful later page appends to
                    // them and shows all of them again.
                    mAdapter.setList(null);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Binding must come before initViews, which uses the bound views. initViews must come before
     * initData so that the adapter exists before any reply reaches the handler.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bill_layout);
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的流水");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Starts with no rows; the handler supplies mList once page 1 arrives.
        mAdapter = new MineBillListAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MineBillListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QueryBillListResponseBean.DataBean bean) {
                Intent intent = new Intent(MineBillActivity.this, MineBillDetailsActivity.class);
                // Passed as a Serializable extra under "bean", which MineBillDetailsActivity reads
                // back with getSerializableExtra.
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests run in parallel, and their replies may reach the handler in either
        // order.
        getUserWallet();
        getBillList();
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so getBillList sends the new value; if
                // that call fails, case 302 lowers it back.
                page++;
                getBillList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getBillList();
            }
        });
    }

    /**
     * 获取用户账户信息
     */
    private void getUserWallet() {
        // A fresh nonce and a millisecond timestamp go into both the body and the signature. The
        // signature is the MD5 of app id, nonce, time and a fixed suffix, joined without
        // separators.
        String randomNum = RandomTextUtils.getNonce_str();

        long timeStamp = System.currentTimeMillis();
        String time = String.valueOf(timeStamp);

        GetUserInfoByTokenRequestBean bean = new GetUserInfoByTokenRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(randomNum);
        bean.setReqTime(time);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + randomNum + time + "YOUR_APP_SECRET"));

        GetUserInfoByTokenRequestBean.DataBean data = new GetUserInfoByTokenRequestBean.DataBean();
        // The stored token is sent twice: in the JSON data here and again as the "token" header
        // below.
        data.setToken(SharedPreferencesUtil.getUserToken(this));
        bean.setData(data);

        Gson gson = new Gson();
        String beanNew = gson.toJson(bean);

        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), beanNew);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/account/query")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(requestBody)
                .build();
        // Both callbacks run on an OkHttp thread, so results leave them only as handler messages.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed wallet call is only logged, and the three amounts keep their current
                // text.
                Log.e("----getUserWallet", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String inf = response.body().string();
                Log.e("----getUserWallet", "success: " + inf);
                QueryUserWalletResponseBean responseBean = GsonUtils.fromJson(inf, QueryUserWalletResponseBean.class);
                // Status "0" with data sends 200, while "0" without data sends nothing. Status
                // "400" sends 10001, and any other status sends nothing. A null bean or a null
                // status sends 201.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        if (responseBean.getData() != null) {
                            Message message = new Message();
                            message.what = 200;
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
                    Message message = new Message();
                    message.what = 201;
                    message.obj = responseBean == null ? null : responseBean.getStatus();
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 获取流水列表
     */
    private void getBillList() {
        // Signed the same way as getUserWallet; the body also carries stream type "0" and the page
        // value current at call time.
        String randomNum = RandomTextUtils.getNonce_str();

        long timeStamp = System.currentTimeMillis();
        String time = String.valueOf(timeStamp);

        GetUserInfoByTokenRequestBean bean = new GetUserInfoByTokenRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(randomNum);
        bean.setReqTime(time);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + randomNum + time + "YOUR_APP_SECRET"));

        GetUserInfoByTokenRequestBean.DataBean data = new GetUserInfoByTokenRequestBean.DataBean();
        data.setToken(SharedPreferencesUtil.getUserToken(this));
        data.setStreamType("0");
        data.setPage(page);
        bean.setData(data);

        Gson gson = new Gson();
        String beanNew = gson.toJson(bean);

        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), beanNew);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/account/stream/queryListByPage")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is handled as a reply without a status.
                Log.e("----getBillList", "error: " + e.toString());
                handler.sendEmptyMessage(302);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String inf = response.body().string();
                // Only the HTTP status code is logged, not the body.
                Log.e("----getBillList", "success: " + response.code());
                QueryBillListResponseBean responseBean = GsonUtils.fromJson(inf, QueryBillListResponseBean.class);
                // Status "0" sends 300 even for an empty page, which the handler then treats as no
                // data. Status "400" sends 10001, and other statuses send nothing. A null bean or
                // a null status sends 302, which also rolls back a load-more page.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 300;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 302;
                    message.obj = responseBean == null ? null : responseBean.getStatus();
                    handler.sendMessage(message);
                }
            }
        });
    }
}
