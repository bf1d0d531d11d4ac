/*
 * Shows a paged list of business opportunities fetched from a remote service, with
 * pull-to-refresh, load-more, a search entry and a call button on each row. Each load goes through
 * getBusinessList, which posts a signed JSON request with OkHttp. The background callback turns
 * the reply into a Handler message with code 200, 400 or 10001. handleMessage then runs on the
 * handler's thread, updates the refresh layout and adapter, and may send the user to login. The
 * page field is shared by the list listeners, the event subscriber and the handler, so the handler
 * reads whatever page was set when the reply arrives.
 */
package com.pribedor.carwaiter.fragment;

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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.business.BusinessDetailsActivity;
import com.pribedor.carwaiter.activity.business.BusinessSearchActivity;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the click listener only for the search bar; list rows use the adapter's own listeners
 * set in initView.
 */
public class BusinessFragment extends BaseFragment implements View.OnClickListener {

    public static Fragment newInstance() {
        return new BusinessFragment();
    }

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.business_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.business_search_layout)
    LinearLayout mSearchLayout;

    private Unbinder unbinder;
    /**
     * Holds the phone number of the last tapped row so that onRequestPermissionsResult can still
     * dial it after the asynchronous permission prompt.
     */
    private String number;
    /**
     * Expected page size: a page with fewer items than this ends load-more.
     */
    private int rows = 20;
    /**
     * Current page, 1-based; each load path changes it before it calls getBusinessList.
     */
    private int page = 1;
    /**
     * Rows collected across pages; page 1 replaces its contents and later pages append to it.
     */
    private List<QueryBusinessListResponseBean.DataBean> mList = new ArrayList<>();
    private BusinessListAdapter mAdapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_layout, container, false);
        // Binding must come before initView, which touches the bound views; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so business events are only received
        // while the view exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        return view;
    }

    private void initView() {
        titleText.setText("商机");
        mSearchLayout.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts with a null list; rows arrive later through setList in the handler.
        mAdapter = new BusinessListAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BusinessListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // Opens the detail screen with the row id and a source tag of "business".
                Intent intent = new Intent(getActivity(), BusinessDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("from", "business");
                startActivity(intent);
            }
        });

        mAdapter.setOnItemCallClickListener(new BusinessListAdapter.OnItemCallClickListener() {
            @Override
            public void onItemCallClick(String phone) {
                // Stored before the permission check because the grant may come back later in
                // onRequestPermissionsResult.
                number = phone;
                if (getActivity() != null) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // When Android says a rationale should be shown, the user is sent to this
                        // app's system settings page instead of being asked again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.CALL_PHONE)) {
                            Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            // Request code 1 must match the case handled in
                            // onRequestPermissionsResult; the fragment's own request gets the answer.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    } else {
                        // Permission is already granted, so the call is placed at once.
                        CallUtils.call(getActivity(), number);
                    }
                }
            }
        });
    }

    private void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before the request; a failed reply steps it back in the
                // handler.
                page++;
                getBusinessList(page, "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which makes the handler replace the list.
                page = 1;
                getBusinessList(page, "");
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Starts again from page 1, so the first page replaces the rows shown.
        page = 1;
        getBusinessList(page, "");
    }

    /**
     * Delivered on the main thread; any other message text is ignored, and "business" reloads from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(BusinessEvent messageEvent) {
        if ("business".equals(messageEvent.getMessage())) {
            page = 1;
            getBusinessList(page, "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_search_layout:
                Intent intent = new Intent(getActivity(), BusinessSearchActivity.class);
                startActivity(intent);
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
            // An answer that arrives after the view was destroyed has nothing left to update.
            if (getActivity() == null || titleText == null) {
                return;
            }
            // Code 200 carries a parsed response, 10001 carries the server's message text, and 400
            // carries nothing.
            switch (msg.what) {
                case 200:
                    if (msg.obj != null) {
                        // Page 1 came from a refresh or first load and page above 1 from
                        // load-more, so the matching spinner is stopped.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        QueryBusinessListResponseBean bean = (QueryBusinessListResponseBean) msg.obj;
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            Log.e("size", "size   " + bean.getData().size());
                            // With rows at 20, a page of 20 keeps load-more on; a page of 13 marks
                            // no more data.
                            if (bean.getData().size() < rows) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                            if (page == 1) {
                                // Clears and refills the same list object, so the adapter keeps
                                // getting one shared list instance.
                                mList.clear();
                                mList.addAll(bean.getData());
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Later pages are appended, so page 3 adds its rows after those of
                                // pages 1 and 2.
                                mList.addAll(bean.getData());
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page clears the shown rows, but an empty later page
                            // keeps the rows already loaded.
                            if (page == 1) {
                                mRefreshLayout.finishRefresh();
                                mAdapter.setList(null);
                                mAdapter.notifyDataSetChanged();
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setNoMoreData(true);
                            }
                            Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // No parsed response object, so both spinners are stopped because the
                        // source is unknown.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setNoMoreData(true);
                        Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 400:
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A failed load-more's page is asked for again next time.
                    if (page > 1) {
                        // Example: a load-more for page 3 fails, page returns to 2, and the next
                        // load-more asks for 3 again.
                        page--;
                    }
                    mRefreshLayout.setNoMoreData(true);
                    // A reply without a known status, or no reply at all, clears the list and turns
                    // off load-more.
                    mAdapter.setList(null);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                // Server status "400": the page is stepped back as for a failure, but the shown
                // rows are kept and the server's message is shown.
                case 10001:
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (page > 1) {
                        page--;
                    }
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // A message containing "登录" clears the stored preferences, including
                        // whatever the token is read from, opens the login screen and finishes
                        // every activity in AtyContainer.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(getActivity());
                            Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    //请求网络
    private void getBusinessList(int page, String search) {
        // Each request gets a fresh nonce and millisecond timestamp, and both go into the
        // signature.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryBusinessListRequestBean bean = new QueryBusinessListRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The signature is the MD5 of the app id, nonce, time and a fixed suffix joined in that
        // order, so changing any of them or their order changes the sign.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_SIGN_KEY"));
        QueryBusinessListRequestBean.DataBean dataBean = new QueryBusinessListRequestBean.DataBean();
        // The page parameter hides the field, but the handler later reads the field, so callers
        // must keep the two equal.
        dataBean.setPage(page);
        // Every caller here passes an empty search word.
        dataBean.setSearchWord(search);
        bean.setData(dataBean);
        // The whole bean, including the nested data with page and search word, is sent as a JSON
        // body.
        String param = new Gson().toJson(bean);
        Log.e("getBusinessList", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        // The stored user token goes in the "token" header.
        Request request = new Request.Builder().addHeader("token",
                SharedPreferencesUtil.getUserToken(getActivity()))
                .url("https://service.example/adviser-service/businessopportunities/queryList")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // Asynchronous: both callbacks run on an OkHttp worker thread, so they only send messages
        // and leave views to the handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getBusinessList", "error: " + e.toString());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in resp for logging and parsing.
                String resp = response.body().string();
                Log.e("----getBusinessList", "success: " + resp);
                QueryBusinessListResponseBean responseBean = GsonUtils
                        .fromJson(resp, QueryBusinessListResponseBean.class);
                // Status "0" becomes message 200 and status "400" becomes 10001 with the server
                // message. A missing or any other status, or a body that is no JSON, becomes 400.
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
     * Only request code 1, the call permission, is handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults can be empty when the prompt is interrupted, so its length is
                // checked before reading the first result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallUtils.call(getActivity(), number);
                } else {
                    Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; after this the bound views are null, which the
        // handler checks through titleText.
        unbinder.unbind();
        // The check avoids an EventBus error if the fragment is not registered at this point.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
