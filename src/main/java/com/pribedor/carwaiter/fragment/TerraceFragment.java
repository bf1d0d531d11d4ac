/*
 * Shows a screen of two activity lists, current and past, loaded from a signed JSON API, plus a
 * slide-in filter panel of vendors and car models and a search box. Requests run through OkHttp's
 * enqueue, so their callbacks run off the main thread; they post parsed beans as Message codes to
 * the Handler, which updates the adapters on the main thread. Creating the view starts two
 * requests: the image-address answer, or its failure, loads both lists, and the vendor answer
 * starts the car-model request. A vendor request failure also loads both lists. The filter state
 * lives in mFatherList, mChildList, modelId and isScreenShow. A server status of "400" becomes
 * message 10001, which may clear stored data and return to login.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;
import com.pribedor.carwaiter.adapter.TerraceActivityListAdapter;
import com.pribedor.carwaiter.adapter.TerraceScreenChildAdapter;
import com.pribedor.carwaiter.adapter.TerraceScreenFatherAdapter;
import com.pribedor.carwaiter.bean.request.ActivityListNowRequestBean;
import com.pribedor.carwaiter.bean.request.QueryCarModelListRequestBean;
import com.pribedor.carwaiter.bean.request.QueryImageUrlRequestBean;
import com.pribedor.carwaiter.bean.response.ActivityListResponseBean;
import com.pribedor.carwaiter.bean.response.QueryCarModelListResponseBean;
import com.pribedor.carwaiter.bean.response.QueryImageUrlResponseBean;
import com.pribedor.carwaiter.bean.response.QueryScreenFirstListResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.KeyboardUtil;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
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
 * 平台直供
 */

public class TerraceFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Bound by ButterKnife in onCreateView and cleared again by unbind in onDestroyView, so they
     * are null once the view is gone; the Handler checks mTvTitle for exactly that.
     */
    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.terrace_activity_now_list)
    RecyclerView mRecyclerViewNow;
    @BindView(R.id.terrace_activity_pass_list)
    RecyclerView mRecyclerViewPass;
    @BindView(R.id.screen_btn)
    TextView mBtnScreen;
    @BindView(R.id.screen_layout)
    RelativeLayout mLayoutScreen;
    @BindView(R.id.screen_father_list)
    RecyclerView mRecyclerViewFather;
    @BindView(R.id.screen_child_list)
    RecyclerView mRecyclerViewChild;
    @BindView(R.id.terrace_screen_commit_btn)
    TextView mTvCommit;
    @BindView(R.id.terrace_screen_reset_btn)
    TextView mTvReset;
    @BindView(R.id.search_screen_edit)
    EditText mEtScreenSearch;
    @BindView(R.id.screen_fifty_transparency_view)
    View mScreenEmptyView;
    @BindView(R.id.terrace_activity_now_empty_image)
    ImageView mNowEmptyImage;
    @BindView(R.id.terrace_activity_pass_empty_image)
    ImageView mPassEmptyImage;

    /**
     * Returned by ButterKnife.bind and kept only so onDestroyView can release the bindings.
     */
    private Unbinder unbinder;

    /**
     * Both lists use the same adapter class; they differ only in the third constructor argument, 1
     * for the current list and 0 for the past one.
     */
    private TerraceActivityListAdapter mAdapterNow;
    private TerraceActivityListAdapter mAdapterPass;

    /**
     * Starts as an empty list so the click loops can run before data arrives; the Handler replaces
     * it with the server list, or sets it to null when the server returns none.
     */
    private List<QueryScreenFirstListResponseBean.DataBean> mFatherList = new ArrayList<>();
    /**
     * Same lifecycle as mFatherList: replaced by the car-model answer, or set to null when that
     * answer is empty.
     */
    private List<QueryCarModelListResponseBean.DataBean> mChildList = new ArrayList<>();

    private TerraceScreenFatherAdapter mAdapterScreenFather;
    private TerraceScreenChildAdapter mAdapterScreenChild;

    /**
     * Stays 0 until the car-model answer preselects its first entry or the user taps one; commit
     * sends it as text, so with nothing loaded the filter is "0".
     */
    private int modelId;    // 筛选时的车型Id

    /**
     * Flipped by the filter button and forced back to false whenever the panel is closed another
     * way, so it tracks the panel's visibility.
     */
    private Boolean isScreenShow = false;   // 筛选页面是否打开

    public static Fragment newInstance() {
        return new TerraceFragment();
    }

    /**
     * Binding must come before initViews and initData because both use the bound views; since the
     * network requests start here, every new view creation loads the data again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_terrace_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        initViews();
        initData();
        return view;
    }

    /**
     * Left empty; all loading is started from onCreateView instead.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Sets up all four RecyclerViews with null data, which the Handler fills later, and wires
     * their item clicks.
     */
    public void initViews(){

        mTvTitle.setText("平台直供");


        mRecyclerViewNow.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewNow.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own, and the layout around it
        // does the scrolling.
        mRecyclerViewNow.setNestedScrollingEnabled(false);
        mAdapterNow = new TerraceActivityListAdapter(getActivity(), null, 1);
        mRecyclerViewNow.setAdapter(mAdapterNow);
        // Opens the details screen with the tapped item's id and picType; the getActivity check
        // skips the tap if the fragment is no longer attached.
        mAdapterNow.setOnItemClickListener(new TerraceActivityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int picType) {
                if(getActivity() != null){
                    Intent it = new Intent(getActivity(), TerraceDetailsActivity.class);
                    it.putExtra("id", id);
                    it.putExtra("picType", picType);
                    getActivity().startActivity(it);
                }
            }
        });


        mRecyclerViewPass.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewPass.setHasFixedSize(true);
        mRecyclerViewPass.setNestedScrollingEnabled(false);
        mAdapterPass = new TerraceActivityListAdapter(getActivity(), null, 0);
        mRecyclerViewPass.setAdapter(mAdapterPass);
        mAdapterPass.setOnItemClickListener(new TerraceActivityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int picType) {
                if(getActivity() != null){
                    Intent it = new Intent(getActivity(), TerraceDetailsActivity.class);
                    it.putExtra("id", id);
                    it.putExtra("picType", picType);
                    getActivity().startActivity(it);
                }
            }
        });

        // 筛选使用
        mRecyclerViewFather.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterScreenFather = new TerraceScreenFatherAdapter(null, getActivity());
        mRecyclerViewFather.setAdapter(mAdapterScreenFather);
        // Keeps a single vendor selected. For example, with item 0 selected, tapping position 2
        // clears item 0 and marks item 2. Only the highlight changes here; modelId and the
        // car-model list stay as they are.
        mAdapterScreenFather.setOnItemClickListener(new TerraceScreenFatherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Stops at the first selected entry, relying on the rule that at most one is
                // selected at a time.
                for (int i = 0; i < mFatherList.size(); i ++){
                    if(mFatherList.get(i).isSelected()){
                        mFatherList.get(i).setSelected(false);
                        break;
                    }
                }
                // The position indexes mFatherList directly, which is the same list handed to the
                // adapter, so the two stay in step.
                mFatherList.get(position).setSelected(true);
                mAdapterScreenFather.setList(mFatherList);
                mAdapterScreenFather.notifyDataSetChanged();
            }
        });

        mRecyclerViewChild.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterScreenChild = new TerraceScreenChildAdapter(null, getActivity());
        mRecyclerViewChild.setAdapter(mAdapterScreenChild);
        // Same single-selection rule for car models; it also stores the tapped model's id in
        // modelId, which the commit button sends.
        mAdapterScreenChild.setOnItemClickListener(new TerraceScreenChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                modelId = id;
                for (int j = 0; j < mChildList.size(); j ++){
                    if(mChildList.get(j).isSelect()){
                        mChildList.get(j).setSelect(false);
                        break;
                    }
                }
                mChildList.get(position).setSelect(true);
                mAdapterScreenChild.setList(mChildList);
                mAdapterScreenChild.notifyDataSetChanged();
            }
        });
    }

    /**
     * Registers the click handlers and starts the image-address and vendor requests in parallel.
     * Their answers arrive later on the Handler.
     */
    public void initData(){
        mBtnScreen.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mScreenEmptyView.setOnClickListener(this);
        getImageUrl();
        getScreenFirstList();

        // A search reloads both lists filtered only by the typed title, with model and level sent
        // as null. Returning false lets the editor's default handling of the action run as well.
        mEtScreenSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {// 搜索
                    getActivityList(true,null,null, mEtScreenSearch.getText().toString());
                    getActivityList(false,null,null, mEtScreenSearch.getText().toString());
                    KeyboardUtil.closeKeyboard(getActivity());
                }
                return false;
            }
        });
    }

    /**
     * Message codes shared by the network callbacks and the Handler; the literal 10001 is used
     * alongside them for server status "400" answers.
     */
    private static final int REQUEST_SUCCESS_NOW = 200;
    private static final int REQUEST_SUCCESS_PASS = 201;
    private static final int REQUEST_FAILED = 400;
    private static final int REQUEST_SUCCESS_FATHER = 300;
    private static final int REQUEST_SUCCESS_CHILD = 310;
    private static final int REQUEST_FAILED_F = 301;

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, normally the
     * main thread, so handleMessage can touch views while the OkHttp callbacks cannot.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the view was destroyed has nothing left to update.
            if (getActivity() == null || mTvTitle == null) {
                return;
            }
            switch (msg.what) {
                // A non-empty answer replaces the current list and hides its empty image; an empty
                // list or a missing bean clears the adapter and shows the image.
                case REQUEST_SUCCESS_NOW:
                    if(msg.obj != null){
                        ActivityListResponseBean bean = (ActivityListResponseBean) msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0){
                            mAdapterNow.setList(bean.getData());
                            mAdapterNow.notifyDataSetChanged();
                            mNowEmptyImage.setVisibility(View.GONE);
                        }else{
                            mAdapterNow.setList(null);
                            mAdapterNow.notifyDataSetChanged();
                            mNowEmptyImage.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mAdapterNow.setList(null);
                        mAdapterNow.notifyDataSetChanged();
                        mNowEmptyImage.setVisibility(View.VISIBLE);
                    }
                    break;
                // Same rule as above for the past list and its empty image.
                case REQUEST_SUCCESS_PASS:
                    if(msg.obj != null){
                        ActivityListResponseBean bean = (ActivityListResponseBean) msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0){
                            mAdapterPass.setList(bean.getData());
                            mAdapterPass.notifyDataSetChanged();
                            mPassEmptyImage.setVisibility(View.GONE);
                        }else{
                            mAdapterPass.setList(null);
                            mAdapterPass.notifyDataSetChanged();
                            mPassEmptyImage.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mAdapterPass.setList(null);
                        mAdapterPass.notifyDataSetChanged();
                        mPassEmptyImage.setVisibility(View.VISIBLE);
                    }

                    break;
                // Sent when an answer cannot be parsed or carries no status.
                case REQUEST_FAILED:
                    Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                // Vendor answers reach here whatever their status value, as long as a status is
                // present. The first vendor is preselected, and only then is the car-model list
                // requested.
                case REQUEST_SUCCESS_FATHER:
                    if(msg.obj != null){
                        QueryScreenFirstListResponseBean bean = (QueryScreenFirstListResponseBean) msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0){
                            mFatherList = bean.getData();
                            mFatherList.get(0).setSelected(true);
                            mAdapterScreenFather.setList(mFatherList);
                            mAdapterScreenFather.notifyDataSetChanged();
                            getScreenSecondList();
                        }else{
                            // An empty vendor answer leaves mFatherList null, and the adapter is
                            // given null as well.
                            mFatherList = null;
                            mAdapterScreenFather.setList(null);
                            mAdapterScreenFather.notifyDataSetChanged();
                        }
                    }
                    break;
                // The first car model is preselected and its id copied into modelId. For example,
                // if the answer lists models 7 and 9, committing without a tap filters by "7".
                case REQUEST_SUCCESS_CHILD:
                    if(msg.obj != null){
                        QueryCarModelListResponseBean bean = (QueryCarModelListResponseBean) msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0){
                            mChildList = bean.getData();
                            mChildList.get(0).setSelect(true);
                            modelId = mChildList.get(0).getCarmodelId();
                            mAdapterScreenChild.setList(bean.getData());
                            mAdapterScreenChild.notifyDataSetChanged();
                        }else{
                            mChildList = null;
                            mAdapterScreenChild.setList(null);
                            mAdapterScreenChild.notifyDataSetChanged();
                        }
                    }
                    break;
                // Vendor answers that cannot be parsed are dropped without any message to the
                // user.
                case REQUEST_FAILED_F:
                    break;
                // Shows the server's message. If the text contains the word for login, it clears
                // stored preferences, starts LoginActivity and then asks AtyContainer to finish
                // all activities. The new screen is started before the others are finished.
                case 10001:
                    if (msg.obj != null && getActivity() != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
                default:

                    break;
            }
        }
    };


    /**
     * 获取 活动列表
     */
    private void getActivityList(Boolean isNow, String carmodelId, String carmodelLevel, String title) {
        // Also called from the answers of getImageUrl and getScreenFirstList, which may come after the fragment left.
        if (getActivity() == null) {
            return;
        }
        // Every request is signed the same way: a fresh random msgId and the current time in
        // milliseconds are joined with the app id and a fixed key, then hashed with MD5, so no two
        // requests share a signature.
        String msgId = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        // 参数
        ActivityListNowRequestBean requestBean = new ActivityListNowRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(msgId);
        requestBean.setReqTime(reqTime);
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + msgId + reqTime + "YOUR_API_SECRET"));
        ActivityListNowRequestBean.DataBean data = new ActivityListNowRequestBean.DataBean();
        // Gson's default settings leave null fields out of the JSON, so filters passed as null are
        // simply absent from the request.
        data.setCarmodelId(carmodelId);
        data.setCarmodelLevel(carmodelLevel);
        data.setTitle(title);
        requestBean.setData(data);
        Gson gson = new Gson();
        String json = gson.toJson(requestBean);
        Log.e("sendSMS", "param:   " + json);
        String actionUrl;
        // isNow picks the endpoint: true asks for current activities, false for past ones, and the
        // answer is routed to the matching list.
        if (isNow) {
            actionUrl = Constant.APP_ACTIVITY_LIST_NOW_URL;
        } else {
            actionUrl = Constant.APP_ACTIVITY_LIST_PAST_URL;
        }
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The stored user token goes in a "token" header. getActivity was checked above, so the
        // preferences lookup has a context.
        Request request = new Request.Builder().addHeader("token",SharedPreferencesUtil.getUserToken(getActivity())).url(actionUrl).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        // A failure is only logged; the list keeps whatever it showed before.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getActivityList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("----getActivityList", "success: " + result);
                ActivityListResponseBean resultBean = GsonUtils.fromJson(result, ActivityListResponseBean.class);
                // Status "0" posts the bean to the matching list, and "400" posts the server
                // message as 10001. Any other status posts nothing, while a null bean or status
                // posts REQUEST_FAILED.
                if (resultBean != null && resultBean.getStatus() != null) {
                    if (resultBean.getStatus().equals("0")) {
                        if (isNow) {
                            Message msg = new Message();
                            msg.what = REQUEST_SUCCESS_NOW;
                            msg.obj = resultBean;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = REQUEST_SUCCESS_PASS;
                            msg.obj = resultBean;
                            handler.sendMessage(msg);
                        }
                    } else if (resultBean.getStatus().equals("400")) {
                        Message msg = new Message();
                        msg.what = 10001;
                        msg.obj = resultBean.getMsg();
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(REQUEST_FAILED);
                }
            }
        });
    }


    /**
     * Reads one configuration entry and stores its value globally in Constant.APP_BASE_IMAGE_URL.
     * Both activity lists are requested only after this finishes, whether it succeeds or fails.
     */
    private void getImageUrl() {
        String msgId = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        // 参数
        QueryImageUrlRequestBean requestBean = new QueryImageUrlRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(msgId);
        requestBean.setReqTime(reqTime);
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + msgId + reqTime + "YOUR_API_SECRET"));
        QueryImageUrlRequestBean.DataBean data = new QueryImageUrlRequestBean.DataBean();
        // The fixed dictionary label, type and status 0 select which configuration entry the
        // server returns.
        data.setDictLabel("address_qiniu_test");
        data.setDictType("small_two_api_config");
        data.setStatus(0);
        requestBean.setData(data);
        Gson gson = new Gson();
        String json = gson.toJson(requestBean);
        Log.e("getImageUrl", "param:   " + json);
        String actionUrl = Constant.APP_GET_IMAGE_BASE_URL;
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().addHeader("token",SharedPreferencesUtil.getUserToken(getActivity())).url(actionUrl).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getImageUrl", "error: " + e.toString());
                // On a network failure the lists still load, and APP_BASE_IMAGE_URL keeps its
                // earlier value.
                getActivityList(true, null, null, null);
                getActivityList(false, null, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("----getImageUrl", "success: " + result);
                QueryImageUrlResponseBean resultBean = GsonUtils.fromJson(result, QueryImageUrlResponseBean.class);
                if (resultBean != null && resultBean.getStatus() != null && resultBean.getStatus().equals("0")
                        && resultBean.getData() != null && resultBean.getData().size() > 0) {
                    // Only the first entry's value is used. Any answer that is not status "0" with
                    // data resets the address to an empty string before the lists load.
                    Constant.APP_BASE_IMAGE_URL = resultBean.getData().get(0).getDictValue();
                }else {
                    Constant.APP_BASE_IMAGE_URL = "";
                }
                getActivityList(true, null, null, null);
                getActivityList(false, null, null, null);
            }
        });
    }

    /**
     * 请求筛选 一级目录（厂商）
     */
    private void getScreenFirstList() {
        // Reuses the dictionary query bean with the vendor dictionary type and a null label, which
        // Gson omits. Unlike the other requests, its address is written inline rather than taken
        // from Constant.
        String msgId = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        // 参数
        QueryImageUrlRequestBean requestBean = new QueryImageUrlRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(msgId);
        requestBean.setReqTime(reqTime);
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + msgId + reqTime + "YOUR_API_SECRET"));
        QueryImageUrlRequestBean.DataBean data = new QueryImageUrlRequestBean.DataBean();
        data.setDictLabel(null);
        data.setDictType("sys_activity_vendor");
        data.setStatus(0);
        requestBean.setData(data);
        Gson gson = new Gson();
        String json = gson.toJson(requestBean);
        Log.e("getImageUrl", "param:   " + json);
        String actionUrl = "https://api.service.example/adviser-service/carvendor/list";
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().addHeader("token",SharedPreferencesUtil.getUserToken(getActivity())).url(actionUrl).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Uses the image-address log tag. Like getImageUrl's failure path, it starts both
                // list loads.
                Log.e("----getImageUrl", "error: " + e.toString());
                getActivityList(true, null, null, null);
                getActivityList(false, null, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("----getImageUrl", "success: " + result);
                QueryScreenFirstListResponseBean resultBean = GsonUtils.fromJson(result, QueryScreenFirstListResponseBean.class);
                // Unlike getActivityList, this does not compare the status value; any parsed
                // answer with a status goes to the vendor case.
                if (resultBean != null && resultBean.getStatus() != null) {
                    Message msg = new Message();
                    msg.what = REQUEST_SUCCESS_FATHER;
                    msg.obj = resultBean;
                    handler.sendMessage(msg);
                }else{
                    handler.sendEmptyMessage(REQUEST_FAILED_F);
                }
            }
        });
    }

    /**
     * 请求筛选 二级目录（车型）
     */
    private void getScreenSecondList() {
        // Asks for car models at level "1" with a null parentId, which Gson omits. The request is
        // the same whichever vendor is selected.
        String msgId = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        // 参数
        QueryCarModelListRequestBean requestBean = new QueryCarModelListRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(msgId);
        requestBean.setReqTime(reqTime);
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + msgId + reqTime + "YOUR_API_SECRET"));
        QueryCarModelListRequestBean.DataBean data = new QueryCarModelListRequestBean.DataBean();
        // This level matches the "1" the commit button sends as carmodelLevel.
        data.setCarmodelLevel("1");
        data.setParentId(null);
        requestBean.setData(data);
        Gson gson = new Gson();
        String json = gson.toJson(requestBean);
        Log.e("getScreenSecondList", "param:   " + json);
        String actionUrl = Constant.APP_QUERY_OPTION_LIST_URL;
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().addHeader("token",SharedPreferencesUtil.getUserToken(getActivity())).url(actionUrl).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, so the car-model list stays empty and modelId stays at
                // its last value.
                Log.e("----getScreenSecondList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("----getScreenSecondList", "success: " + result);
                QueryCarModelListResponseBean resultBean = GsonUtils.fromJson(result, QueryCarModelListResponseBean.class);
                // Same status routing as getActivityList: "0" goes to the car-model case, "400" to
                // 10001, and other values post nothing.
                if (resultBean != null && resultBean.getStatus() != null) {
                    if (resultBean.getStatus().equals("0")) {
                        Message msg = new Message();
                        msg.what = REQUEST_SUCCESS_CHILD;
                        msg.obj = resultBean;
                        handler.sendMessage(msg);
                    } else if (resultBean.getStatus().equals("400")) {
                        Message msg = new Message();
                        msg.what = 10001;
                        msg.obj = resultBean.getMsg();
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(REQUEST_FAILED);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Toggles the filter panel and keeps isScreenShow in step with it.
            case R.id.screen_btn: {
                if(isScreenShow){
                    mLayoutScreen.setVisibility(View.GONE);
                }else{
                    mLayoutScreen.setVisibility(View.VISIBLE);
                }
                isScreenShow = !isScreenShow;
            }
            break;
            // Tapping the dimmed area outside the panel closes it.
            case R.id.screen_fifty_transparency_view: {
                mLayoutScreen.setVisibility(View.GONE);
                isScreenShow = false;
            }
            break;
            case R.id.terrace_screen_commit_btn: {
                // Filters both lists by the selected model at level "1", with title null, so
                // search text is ignored. For example, modelId 12 is sent as carmodelId "12".
                getActivityList(true, String.valueOf(modelId), "1", null);
                getActivityList(false, String.valueOf(modelId), "1", null);
                mLayoutScreen.setVisibility(View.GONE);
                isScreenShow = false;
            }
            break;
            // Closes the panel and reloads both lists unfiltered. The highlighted entries and
            // modelId stay as they are for the next commit.
            case R.id.terrace_screen_reset_btn: {
                mLayoutScreen.setVisibility(View.GONE);
                isScreenShow = false;
                getActivityList(true, null, null, null);
                getActivityList(false, null, null, null);
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * After unbind the bound views are null. Requests still in flight are not cancelled; their
     * messages reach the Handler, which returns early because mTvTitle is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}
