/*
 * Lets the user search business opportunities by keyword and pages the results into a
 * pull-to-refresh list. A search click, a pull-to-refresh, a load-more, or a BusinessEvent
 * carrying "business" each sets the shared page counter and calls getBusinessList, which posts a
 * signed JSON request on an OkHttp worker thread. The callback turns the reply into a message code
 * (200, 400 or 10001) for the main-thread handler. The handler ends the refresh or load-more
 * animation, replaces or appends to the shown list, and steps page back on failure. Tapping a row
 * opens its details, and tapping its call button dials once CALL_PHONE is granted.
 */
package com.pribedor.carwaiter.activity.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.pribedor.carwaiter.adapter.BusinessListAdapter;
import com.pribedor.carwaiter.bean.request.QueryBusinessListRequestBean;
import com.pribedor.carwaiter.bean.response.QueryBusinessListResponseBean;
import com.pribedor.carwaiter.event.BusinessEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.CallUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers on the default EventBus in onCreate and unregisters in onDestroy, so getEvent only
 * receives events while the activity is alive.
 */
public class BusinessSearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.business_search_btn)
    TextView mTvSearch;

    @BindView(R.id.business_search_edit)
    EditText mEtSearch;

    @BindView(R.id.business_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private BusinessListAdapter mAdapter;

    /**
     * Page size used only to judge whether more pages exist: a reply shorter than this turns
     * load-more off. The request itself does not send it.
     */
    private int rows = 20;

    /**
     * One-based page number shared by every load path; the handler reads its current value when a
     * reply arrives to tell a first-page load from a load-more.
     */
    private int page = 1;

    /**
     * Rows accumulated across pages; the same list instance is handed to the adapter on each
     * update.
     */
    private List<QueryBusinessListResponseBean.DataBean> mList = new ArrayList<>();

    /**
     * Keyword of the last accepted search, reused by refresh, load-more and events; before any
     * search it is null.
     */
    private String mSearchingWord;

    /**
     * Number from the last call tap, kept so onRequestPermissionsResult can dial it after the
     * permission dialog returns.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_search_layout);
        ButterKnife.bind(this);

        // Pairs with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("商机");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no list; the first non-empty reply supplies one through setList.
        mAdapter = new BusinessListAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BusinessListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                Intent intent = new Intent(BusinessSearchActivity.this, BusinessDetailsActivity.class);
                // The details screen gets the row id and a "from" tag naming this list.
                intent.putExtra("id", id);
                intent.putExtra("from", "business");
                startActivity(intent);
            }
        });
        mAdapter.setOnItemCallClickListener(new BusinessListAdapter.OnItemCallClickListener() {
            @Override
            public void onItemCallClick(String phone) {
                // Saved before the permission check because the grant may only arrive later, in
                // onRequestPermissionsResult.
                number = phone;
                if (BusinessSearchActivity.this != null) {
                    // 检查是否获得了权限（Android6.0运行时权限）
                    if (ContextCompat.checkSelfPermission(BusinessSearchActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有获得授权，申请授权
                        if (ActivityCompat.shouldShowRequestPermissionRationale(BusinessSearchActivity.this, Manifest.permission.CALL_PHONE)) {
                            // 返回值：
                            // 如果app之前请求过该权限,被用户拒绝, 这个方法就会返回true.
                            // 如果用户之前拒绝权限的时候勾选了对话框中”Don’t ask again”的选项,那么这个方法会返回false.
                            // 如果设备策略禁止应用拥有这条权限, 这个方法也返回false.

                            // 帮跳转到该应用的设置界面，让用户手动授权
                            Toast.makeText(BusinessSearchActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                            // Rationale branch: rather than asking again, open this app's system
                            // settings page so the user can grant the permission there; no call is
                            // placed.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            // 不需要解释为何需要该权限，直接请求授权
                            ActivityCompat.requestPermissions(BusinessSearchActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    } else {
                        // 已经获得授权，可以打电话
                        CallUtils.call(BusinessSearchActivity.this, number);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // One listener serves both gestures: load-more advances page before fetching, refresh
        // resets it to 1, and both reuse the last keyword.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; if it fails, the handler's 400 and 10001 cases step
                // it back.
                page++;
                getBusinessList(page, mSearchingWord);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getBusinessList(page, mSearchingWord);
            }
        });
    }

    @Override
    protected void initListener() {
        mTvSearch.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(BusinessEvent messageEvent) {
        // Any other message is ignored; a match reloads page 1 with the current keyword, as a
        // refresh would.
        if ("business".equals(messageEvent.getMessage())) {
            page = 1;
            getBusinessList(page, mSearchingWord);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.business_search_btn:
                // Empty input leaves the previous keyword and page untouched and only shows a
                // prompt.
                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                    mSearchingWord = mEtSearch.getText().toString();
                    // A new keyword restarts at page 1 so the handler replaces the list instead of
                    // appending to it.
                    page = 1;
                    getBusinessList(page, mSearchingWord);
                } else {
                    Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: {
                    if (msg.obj != null) {
                        // page picks which animation to end: page 1 came from a search, refresh or
                        // event, and a higher page from load-more.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        QueryBusinessListResponseBean bean = (QueryBusinessListResponseBean) msg.obj;
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            Log.e("size", "size   " + bean.getData().size());
                            // A short page means the end was reached. With rows at 20, a reply of
                            // 12 items turns load-more off. Exactly 20 leaves it on, even if the
                            // next page comes back empty.
                            if (bean.getData().size() < rows) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                            // Page 1 replaces the accumulated rows, while later pages append to
                            // them.
                            if (page == 1) {
                                mList.clear();
                                mList.addAll(bean.getData());
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mList.addAll(bean.getData());
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page prompts the user and clears the adapter. An
                            // empty later page keeps the rows shown and only turns load-more off.
                            if (page == 1) {
                                Toast.makeText(BusinessSearchActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.setNoMoreData(true);
                                mAdapter.setList(null);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setNoMoreData(true);
                            }
                        }
                    } else {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setNoMoreData(true);
                        Toast.makeText(BusinessSearchActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Sent for a network failure, an unparsable reply, or any status other than "0"
                // and "400".
                case 400: {
                    // Both animations are ended because the code cannot tell which gesture started
                    // the request; afterwards load-more is off and the list is emptied.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A failed load-more's page is asked for again next time.
                    if (page > 1) {
                        page--;
                    }
                    mRefreshLayout.setNoMoreData(true);
                    mAdapter.setList(null);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(BusinessSearchActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();

                    break;
                }
                // Server status "400": the reply's msg is shown, and a msg containing "登录" logs
                // the user out.
                case 10001: {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Steps back a failed load-more's page, the same way the 400 case does.
                    if (page > 1) {
                        page--;
                    }
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(BusinessSearchActivity.this, message, Toast.LENGTH_SHORT).show();

                        if (message.contains("登录")) {
                            // Clears the stored preferences, including the token sent with each
                            // request, before opening the login screen and finishing the
                            // activities AtyContainer tracks.
                            SharedPreferencesUtil.clear(BusinessSearchActivity.this);
                            Intent intentLogin = new Intent(BusinessSearchActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The page parameter shadows the field, so the value sent is the one passed in, while the
     * handler later reads the field.
     */
    private void getBusinessList(int page, String search) {
        // Each request gets a fresh nonce and millisecond timestamp, sent as fields and also fed
        // into the signature.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryBusinessListRequestBean bean = new QueryBusinessListRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The signature is the MD5 of app id, nonce, request time and a fixed key concatenated in
        // that order; changing any of the first three after this line would make it disagree with
        // the sent fields.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));

        QueryBusinessListRequestBean.DataBean dataBean = new QueryBusinessListRequestBean.DataBean();
        dataBean.setPage(page);
        dataBean.setSearchWord(search);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getBusinessList", "param:   " + param);

        // Uses the shared client held by OkHttpUtils rather than building one per request.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        //创建RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);

        //创建Request
        Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .url("https://api.example/adviser-service/businessopportunities/queryList")
                .post(body)
                .build();

        //得到Call对象
        Call call = client.newCall(request);
        // enqueue runs these callbacks off the main thread, so every outcome is forwarded to
        // handler rather than updating views here.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getBusinessList", "error: " + e.toString());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is consumed here into a string before
                // parsing.
                String resp = response.body().string();
                Log.e("----getBusinessList", "success: " + resp);
                QueryBusinessListResponseBean responseBean = GsonUtils.fromJson(resp, QueryBusinessListResponseBean.class);
                // Status "0" means success and "400" a server-reported error with a msg. Any other
                // status, a null bean or a missing status all map to the generic failure code 400.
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
                    } else {
                        handler.sendEmptyMessage(400);
                    }
                } else {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Request code 1 is the one used when the call button asked for CALL_PHONE; a grant dials the
     * number saved in the field.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty results array, as when the request is interrupted, counts as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功
                    CallUtils.call(BusinessSearchActivity.this, number);
                } else {
                    // 授权失败！
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The guard limits unregister to a subscriber that is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
