/*
 * Shows a paged car-market list fetched from a server, with pull-to-refresh and load-more, plus
 * overlay layers for publishing, reporting or shielding a post, and reading the market rules.
 * lazyLoad, a refresh, a load-more or a MarketEvent sets page and offset and calls
 * getCarMarketList. That method posts a signed JSON request through OkHttp, and its callback turns
 * the answer into Handler messages. handleMessage then updates mList, the adapter, the empty/list
 * layouts and the refresh state on the handler's thread instead of OkHttp's callback thread. The
 * adapter's report callback stores reportId and reportPosition, and the shield request and its
 * success message read them later. Views must be bound and EventBus registered in onCreateView
 * before anything else runs, and both are undone in onDestroyView.
 */
package com.pribedor.carwaiter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.market.CarMarketComplainActivity;
import com.pribedor.carwaiter.activity.market.CarMarketDetailsActivity;
import com.pribedor.carwaiter.activity.market.CarMarketUserPageActivity;
import com.pribedor.carwaiter.activity.market.IssueCarFindActivity;
import com.pribedor.carwaiter.activity.market.IssueCarSourceActivity;
import com.pribedor.carwaiter.adapter.CarMarketListAdapter;
import com.pribedor.carwaiter.bean.request.QueryAllCarMarketListRequestBean;
import com.pribedor.carwaiter.bean.request.QueryDeleteUserCarMarketRequestBean;
import com.pribedor.carwaiter.bean.response.QueryAllCarMarketListResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.MarketEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.PhotoLoader;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import indi.liyi.viewer.ImageViewer;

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
 * The fragment is its own click listener, so the single onClick switch below serves every overlay
 * button, and each case must match a view that initView registered.
 */
public class MarketFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.car_market_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.imageViewer)
    ImageViewer mImageViewer;
    @BindView(R.id.title_issue_layout)
    LinearLayout mTitleIssueLayout;
    @BindView(R.id.issue_layout)
    RelativeLayout mIssueLayout;
    @BindView(R.id.issue_source_layout)
    RelativeLayout mIssueSourceLayout;
    @BindView(R.id.issue_find_layout)
    RelativeLayout mIssueFindLayout;
    @BindView(R.id.issue_cancel_layout)
    RelativeLayout mIssueCancelLayout;
    @BindView(R.id.report_layout)
    RelativeLayout mReportLayout;
    /**
     * This empty-state layout and mLayoutList below are swapped by handleMessage, so only one is
     * visible: the empty layout after an empty first page, the list after a non-empty one.
     */
    @BindView(R.id.market_empty_issue_layout)
    LinearLayout mLayoutEmptyIssue;
    @BindView(R.id.car_market_list_layout)
    RelativeLayout mLayoutList;
    @BindView(R.id.market_empty_issue)
    TextView mTvEmptyIssue;
    //投诉
    @BindView(R.id.complaint_layout)
    LinearLayout mComplaintLayout;
    //屏蔽
    @BindView(R.id.shield_layout)
    LinearLayout mShieldLayout;
    @BindView(R.id.report_cancel_layout)
    RelativeLayout mReportCancelLayout;
    //点击规则弹层
    @BindView(R.id.title_rule_btn)
    TextView ruleText;
    @BindView(R.id.rule_close_btn)
    TextView ruleClose;
    @BindView(R.id.market_rule_layout)
    RelativeLayout ruleLayout;

    /**
     * Paging state shared by the refresh listener, lazyLoad, getEvent and the 402 handler: page
     * counts from 0, rows stays 20, and offset is always set to page * rows, so page 2 asks for
     * offset 40.
     */
    private int offset = 0;
    private int rows = 20;
    private int page = 0;

    private Unbinder unbinder ;
    /**
     * Kept in step with mIssueLayout by every onClick branch that shows or hides it, so the
     * toggles can read this flag instead of the view's visibility.
     */
    private boolean isShow = false;    //发布弹层是否显示
    private boolean isReportShow = false;    //投诉弹层是否显示
    /**
     * Set by the adapter's report callback and read later by the complaint and shield clicks, so
     * it always names the post whose menu was opened last.
     */
    private int reportId = 0;   // 投诉ID
    private CarMarketListAdapter mAdapter;
    /**
     * Rows loaded so far. A page-0 answer replaces the contents, later pages append to them, and a
     * successful shield removes the row at reportPosition before it is handed to the adapter.
     */
    private List<QueryAllCarMarketListResponseBean.DataBean> mList = new ArrayList<>();
    /**
     * Adapter position of the reported row, used by the 300 message to remove that row from mList
     * and the adapter.
     */
    private int reportPosition = 0;

    public static Fragment newInstance() {
        return new MarketFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are bound first because initView and initData dereference the bound fields
        // right away.
        View view = inflater.inflate(R.layout.fragment_market_layout, container, false);
        unbinder = ButterKnife.bind(this,view);
        // Registered on each view creation and unregistered in onDestroyView, so getEvent only
        // fires while the views it refreshes exist.
        EventBus.getDefault().register(this);
        titleText.setText("车市");
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wires the adapter callbacks and overlay click handlers; it loads no data itself, which
     * starts later in lazyLoad.
     */
    private void initView() {
        //图片查看器实例化
        mImageViewer.imageLoader(new PhotoLoader());
        mTitleIssueLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts without rows; handleMessage fills it later through setList and
        // notifyDataSetChanged.
        mAdapter = new CarMarketListAdapter(getActivity(), null,false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CarMarketListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                Intent intent = new Intent(getActivity(), CarMarketDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        // The details screen above gets the post id, while the user page gets userId under the
        // same "id" extra key; the callback's id argument is not used here.
        mAdapter.setOnUserInfoClickListener(new CarMarketListAdapter.OnUserInfoClickListener() {
            @Override
            public void onUserInfoClick(int id ,int userId) {
                Intent intent = new Intent(getActivity() , CarMarketUserPageActivity.class);
                intent.putExtra("id" , userId);
                startActivity(intent);
            }
        });

        // Both image callbacks open the shared viewer on the tapped index of the list, bound to
        // the tapped view group, and hide it behind the status bar the same way.
        mAdapter.setOnImageItemClickListener(new CarMarketListAdapter.OnImageItemClickListener() {
            @Override
            public void onImageClick(int position, List<String> list , ViewGroup viewGroup) {
                Log.e("onImageClick" , "onImageClick ---- position: " + position + "   list:  " + list.size() +  " viewGroup: " +viewGroup);
                mImageViewer.overlayStatusBar(false).imageData(list).bindViewGroup(viewGroup).watch(position);
            }
        });

        mAdapter.setOnImageClickListener(new CarMarketListAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, List<String> list, ViewGroup viewGroup) {
                Log.e("onImageClick" , "onImageClick ---- position: " + position + "   list:  " + list.size() +  " viewGroup: " +viewGroup);
                mImageViewer.overlayStatusBar(false).imageData(list).bindViewGroup(viewGroup).watch(position);
            }
        });

        // Stores the post and its position for the complaint and shield buttons, then opens the
        // report layer; the complaint entry is hidden when the adapter says this post cannot be
        // complained about.
        mAdapter.setOnItemReportClickListener(new CarMarketListAdapter.OnItemReportClickListener() {
            @Override
            public void onReportClick(int id , int position , boolean canComplain) {
                reportId = id;
                reportPosition = position;

                if (!canComplain){
                    mComplaintLayout.setVisibility(View.GONE);
                }else {
                    mComplaintLayout.setVisibility(View.VISIBLE);
                }

                mReportLayout.setVisibility(View.VISIBLE);
                isReportShow = true;
            }
        });

        //发起点击事件
        mIssueSourceLayout.setOnClickListener(this);
        mIssueFindLayout.setOnClickListener(this);
        mIssueCancelLayout.setOnClickListener(this);
        mTitleIssueLayout.setOnClickListener(this);
        //举报点击事件
        mComplaintLayout.setOnClickListener(this);
        mShieldLayout.setOnClickListener(this);
        mReportCancelLayout.setOnClickListener(this);
        //空内容点击发布
        mTvEmptyIssue.setOnClickListener(this);
        //规则相关
        ruleText.setOnClickListener(this);
        ruleClose.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        ruleText.setVisibility(View.VISIBLE);
    }

    /**
     * One listener serves both gestures, and they differ only in how page is set before the same
     * list request is made.
     */
    private void initData(){
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request is made; after the first page (page 0), a
                // load-more asks for page 1, which is offset 20, and if that request fails the 402
                // handler puts page back to 0.
                page ++;
                offset = page * rows;
                getCarMarketList(offset,rows);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at offset 0, so its answer takes the page-0 path in
                // handleMessage and replaces the whole list.
                page = 0;
                offset = page * rows ;
                getCarMarketList(offset,rows);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        Log.e("lazyLoad","lazyLoad");
        if (!SharedPreferencesUtil.checkCarMarketState(getActivity())){
            ruleLayout.setVisibility(View.VISIBLE);
        }
        // Starts again from the first page, as a refresh does, so showing the tab again after a
        // load-more does not append a page twice.
        page = 0;
        offset = page * rows;
        getCarMarketList(offset,rows);
    }


    /**
     * Passes a key press to the image viewer and returns its result, so a caller can let the
     * viewer consume the key (for example, to close a shown image); without a viewer it returns
     * false.
     */
    public boolean exit(int keyCode , KeyEvent event){
        if (mImageViewer != null)
            return mImageViewer.onKeyDown(keyCode,event);
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  getEvent(MarketEvent marketEvent){
        if ("getCarMarketList".equals(marketEvent.getMessage())){
            page = 0;
            offset = page * rows ;
            getCarMarketList(offset,rows);
        }
    }


    //======================================网络请求  start  ===============================================

    /**
     * 车市列表
     */
    private void getCarMarketList(int offset , int rows){
        // The envelope carries the app id, a random nonce as msgId, the time in milliseconds, and
        // a sign that is an MD5 over the app id, the nonce and the time joined with a constant, so
        // each call signs a different string.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        QueryAllCarMarketListRequestBean queryAllCarMarketListRequestBean = new QueryAllCarMarketListRequestBean();
        queryAllCarMarketListRequestBean.setAppId(Constant.APP_ID);
        queryAllCarMarketListRequestBean.setMsgId(random);
        queryAllCarMarketListRequestBean.setReqTime(reqTime);
        queryAllCarMarketListRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));

        QueryAllCarMarketListRequestBean.DataBean dataBean = new QueryAllCarMarketListRequestBean.DataBean();
        dataBean.setOffset(offset);
        dataBean.setRows(rows);

        queryAllCarMarketListRequestBean.setData(dataBean);

        String param = new Gson().toJson(queryAllCarMarketListRequestBean);
        Log.e("getCarMarketList" , "param:   " + param);

        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),param);

        // The stored user token goes in a header; a server answer that asks for a new login comes
        // back through the 10001 message.
        Request request = new Request.Builder()
                .addHeader("token" , SharedPreferencesUtil.getUserToken(getActivity()))
                .url("https://service.example/adviser-service/carmarket/queryAllCarMarket")
                .post(requestBody)
                .build();

        // enqueue runs the call on OkHttp's worker threads, so the callbacks never touch views and
        // only send Handler messages.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getCarMarketList" , "error: " + e.toString());
                // A network failure sends 400, which clears the adapter, shows a toast and then
                // falls into the 402 handling of the paging state.
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept and used for both the log
                // line and parsing.
                String resp = response.body().string();
                Log.e("----getCarMarketList" , "success: " + resp);

                QueryAllCarMarketListResponseBean queryAllCarMarketListResponseBean = GsonUtils.fromJson(resp ,QueryAllCarMarketListResponseBean.class);
                // Status "0" posts the data and "400" posts the server message. Any status other
                // than "0" also posts 402, which ends the refresh or load-more.
                if (queryAllCarMarketListResponseBean != null && queryAllCarMarketListResponseBean.getStatus() != null){
                    if (queryAllCarMarketListResponseBean.getStatus().equals("0")){
                        Message message = new Message();
                        message.what = 200;
                        message.obj = queryAllCarMarketListResponseBean;
                        handler.sendMessage(message);
                    }else if (queryAllCarMarketListResponseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = queryAllCarMarketListResponseBean.getMsg();
                        handler.sendMessage(message);
                    }
                    if (!queryAllCarMarketListResponseBean.getStatus().equals("0")){
                        handler.sendEmptyMessage(402);
                    }
                }else {
                    // An answer that does not parse, or has no status, is treated like a network
                    // failure.
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * 屏蔽
     */
    private void shieldCarMarket(int id){
        // Builds the same signed envelope as the list request, carrying the post id to the
        // blacklist endpoint. Success sends 300, and status "400" sends the server message as
        // 10001. Other statuses, and network failures that are only logged, leave the list
        // unchanged.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryDeleteUserCarMarketRequestBean queryDeleteUserCarMarketRequestBean = new QueryDeleteUserCarMarketRequestBean();
        queryDeleteUserCarMarketRequestBean.setAppId(Constant.APP_ID);
        queryDeleteUserCarMarketRequestBean.setMsgId(random);
        queryDeleteUserCarMarketRequestBean.setReqTime(reqTime);
        queryDeleteUserCarMarketRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));

        QueryDeleteUserCarMarketRequestBean.DataBean dataBean = new QueryDeleteUserCarMarketRequestBean.DataBean();
        dataBean.setId(id);

        queryDeleteUserCarMarketRequestBean.setData(dataBean);

        String param = new Gson().toJson(queryDeleteUserCarMarketRequestBean);
        Log.e("shieldCarMarket" , "param:   " + param);

        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),param);

        Request request = new Request.Builder()
                .addHeader("token" , SharedPreferencesUtil.getUserToken(getActivity()))
                .url("https://service.example/adviser-service/carmarket/addCarMarketBlacklist")
                .post(requestBody)
                .build();

        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----shieldCarMarket" , "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----shieldCarMarket" , "success: " + resp);

                // Only the status and msg fields of the parsed answer are read, so any response
                // bean with those fields serves.
                SendSMSResponseBean sendSMSResponseBean = GsonUtils.fromJson(resp , SendSMSResponseBean.class);
                if (sendSMSResponseBean != null && sendSMSResponseBean.getStatus() != null){
                    if (sendSMSResponseBean.getStatus().equals("0")){
                        Message message = new Message();
                        message.what = 300;
                        message.obj = sendSMSResponseBean;
                        handler.sendMessage(message);
                    }else if (sendSMSResponseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = sendSMSResponseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    // The handler has no case for 401, so an unparseable shield answer changes
                    // nothing on screen.
                    handler.sendEmptyMessage(401);
                }
            }
        });
    }

    //======================================网络请求  end  ===============================================

    //======================================handle  start  ===============================================

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the view was destroyed has nothing left to update.
            if (getActivity() == null || mRefreshLayout == null) {
                return;
            }
            switch (msg.what){
                case 200:
                    if (msg.obj != null){
                        // page 0 means the answer belongs to a refresh or first load, so only the
                        // refresh indicator is finished; any higher page finishes the load-more.
                        if (page == 0){
                            mRefreshLayout.finishRefresh();
                        }else {
                            mRefreshLayout.finishLoadMore();
                        }
                        QueryAllCarMarketListResponseBean queryAllCarMarketListResponseBean = (QueryAllCarMarketListResponseBean) msg.obj;
                        // A non-empty page either replaces mList (page 0) and shows the list
                        // layout, or is appended after the rows already loaded.
                        if (queryAllCarMarketListResponseBean.getData() != null && queryAllCarMarketListResponseBean.getData().size() > 0){
                            Log.e("size" , "size   " + queryAllCarMarketListResponseBean.getData().size());
                            if (page == 0){
                                mList.clear();
                                mList.addAll(queryAllCarMarketListResponseBean.getData());
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                                mLayoutEmptyIssue.setVisibility(View.GONE);
                                mLayoutList.setVisibility(View.VISIBLE);
                            }else {
                                mList.addAll(queryAllCarMarketListResponseBean.getData());
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // An empty first page clears the adapter and shows the empty-state
                            // layout; an empty later page only ends the load-more. Both mark that
                            // no more data exists.
                            if (page == 0){
                                mRefreshLayout.finishRefresh();
                                mAdapter.setList(null);
                                mAdapter.notifyDataSetChanged();
                                mRefreshLayout.setNoMoreData(true);
                                mLayoutEmptyIssue.setVisibility(View.VISIBLE);
                                mLayoutList.setVisibility(View.GONE);
                            }else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setNoMoreData(true);
                            }
                        }
                    }else {
                        // Status "0" without a response object is not expected, so both indicators
                        // are finished because it is unknown which one is running.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setNoMoreData(true);
                    }
                    break;
                case 10001:
                //错误信息返回
                    if (msg.obj != null){
                        String message = (String) msg.obj;
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(getActivity());
                            Intent intentLogin = new Intent(getActivity() , LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
                case 300:
                    //屏蔽
                    mList.remove(reportPosition);
                    mAdapter.notifyItemRemoved(reportPosition);
                    mAdapter.notifyItemRangeChanged(reportPosition,mList.size() - reportPosition);
                    Toast.makeText(getActivity(),"屏蔽成功！",Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    // The adapter is emptied but mList keeps its rows, so the next successful page
                    // 0 clears mList before filling it again.
                    mRefreshLayout.setNoMoreData(true);
                    mAdapter.setList(null);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(),"请求失败！",Toast.LENGTH_SHORT).show();
                    // falls through: the refresh or load-more that asked ends as well
                case 402:
                    // The list request failed: its refresh or load-more ends, and a load-more gives
                    // its page back, so that the next one asks for the same page again.
                    if (page > 0){
                        // Example: a failed load-more at page 3, offset 60, goes back to page 2,
                        // offset 40, so the next load-more asks for offset 60 again.
                        page --;
                        offset = page * rows;
                    }
                    // Both indicators are finished because this path does not know whether a
                    // refresh or a load-more asked.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    break;
            }
        }
    };



    //======================================handle  end  ===============================================

    @Override
    public void onClick(View view) {
        // Each case either toggles an overlay layer or leaves it; the isShow and isReportShow
        // flags are updated together with the layer they describe.
        switch (view.getId()){
            // 车市发布
            case R.id.title_issue_layout:
                // The title button toggles the publish layer: one tap opens it and the next tap
                // closes it.
                if (isShow){
                    isShow = false;
                    mIssueLayout.setVisibility(View.GONE);
                }else {
                    mIssueLayout.setVisibility(View.VISIBLE);
                    isShow = true;
                }
                break;
            // Both publish choices open their screen and then close the publish layer, so the
            // layer is hidden again when the user comes back.
            case R.id.issue_source_layout:  // 发布车源
                Intent intentSource = new Intent(getActivity(), IssueCarSourceActivity.class);
                startActivity(intentSource);
                isShow = false;
                mIssueLayout.setVisibility(View.GONE);
                break;
            case R.id.issue_find_layout:
                isShow = false;
                Intent intentFind = new Intent(getActivity(),IssueCarFindActivity.class);
                startActivity(intentFind);
                mIssueLayout.setVisibility(View.GONE);
                break;
            case R.id.issue_cancel_layout:
                isShow = false;
                mIssueLayout.setVisibility(View.GONE);
                break;
            //空内容点击发布
            case R.id.market_empty_issue:
                // The empty-state publish link toggles the same layer as the title button and
                // keeps the same isShow flag.
                if (isShow){
                    isShow = false;
                    mIssueLayout.setVisibility(View.GONE);
                }else {
                    mIssueLayout.setVisibility(View.VISIBLE);
                    isShow = true;
                }
                break;

            // 车市举报
            case R.id.complaint_layout:  //投诉
                // The complaint screen receives the post id stored by the last report callback.
                Intent intent = new Intent(getActivity(), CarMarketComplainActivity.class);
                intent.putExtra("id",reportId);
                startActivity(intent);
                isReportShow = false;
                mReportLayout.setVisibility(View.GONE);
                break;
            case R.id.shield_layout:
                //屏蔽车市信息
                shieldCarMarket(reportId);
                isReportShow = false;
                mReportLayout.setVisibility(View.GONE);
                break;
            case R.id.report_cancel_layout:
                // Cancel toggles the report layer by its flag, so it also reopens the layer when
                // the flag says it is hidden.
                if (isReportShow){
                    isReportShow = false;
                    mReportLayout.setVisibility(View.GONE);
                }else {
                    isReportShow = true;
                    mReportLayout.setVisibility(View.VISIBLE);
                }
                break;

            //规则
            case R.id.title_rule_btn:
                ruleLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rule_close_btn:
                ruleLayout.setVisibility(View.GONE);
                // Closing the rules stores the state flag, so lazyLoad stops opening the rules
                // layer by itself.
                if (!SharedPreferencesUtil.checkCarMarketState(getActivity())){
                    SharedPreferencesUtil.setCarMarketState(getActivity() ,true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound views, which lets handleMessage drop answers that arrive later.
        // The unregister is guarded by isRegistered, so it runs only if registration happened.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
