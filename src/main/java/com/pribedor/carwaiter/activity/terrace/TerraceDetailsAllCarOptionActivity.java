/*
 * Shows, in a vertical list, the car models taking part in one activity, fetched from a backend
 * service. onCreate binds the views, builds an empty adapter, reads the activity id from the
 * launching intent and then posts a signed JSON request. The OkHttp callback parses the reply and
 * passes the outcome to the handler as a message code. Only the handler touches the adapter or
 * shows toasts. A "400" reply whose message mentions login clears the stored preferences, opens
 * the login screen and calls AtyContainer's finishAllActivity.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.TerraceDetailsAllCarOptionListAdapter;
import com.pribedor.carwaiter.bean.request.QueryCarOptionByActivityIDRequestBean;
import com.pribedor.carwaiter.bean.response.QueryCarOptionByActivityIDResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TerraceDetailsAllCarOptionActivity extends BaseActivity {

    @BindView(R.id.item_terrace_details_car_option_list)
    RecyclerView mRecyclerView;

    /**
     * Created with no data in initViews and filled only by the handler after a successful reply.
     */
    private TerraceDetailsAllCarOptionListAdapter mAdapter;
    /**
     * Sent as the query key; it stays 0 when there is no intent or the intent has no "activityId"
     * extra.
     */
    private int activityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terrace_details_all_car_option_list_layout);
        // Binding must come before initViews, which uses mRecyclerView. initViews in turn must run
        // before initData so the adapter exists before any reply reaches the handler.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("参与车型");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TerraceDetailsAllCarOptionListAdapter(null, this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            activityId = intent.getIntExtra("activityId", 0);
        }
        getData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Builds the signed request envelope, posts it asynchronously and routes the result through
     * the handler. Code 200 carries the parsed bean and 10001 carries the server message for
     * status "400". Code 201 covers an unparsable body or a missing status, and any other status
     * sends no message at all.
     */
    private void getData() {
        // The nonce and the timestamp are both message fields and signature inputs, so the same
        // two values must be used in both places.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryCarOptionByActivityIDRequestBean requestBean = new QueryCarOptionByActivityIDRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(random);
        requestBean.setReqTime(reqTime);
        // The signature is the MD5 of the app id, nonce, request time and a fixed suffix, joined
        // in that order. Changing the order or any of these values makes it disagree with the
        // fields sent in the body.
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        QueryCarOptionByActivityIDRequestBean.DataBean dataBean = new QueryCarOptionByActivityIDRequestBean.DataBean();
        dataBean.setActivityId(activityId);
        // Model level 3 is fixed for every query made from this screen.
        dataBean.setCarModelLevel(3);
        requestBean.setData(dataBean);
        String param = new Gson().toJson(requestBean);
        Log.e("getDataByActivityID","param:   "+param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        // The user token from shared preferences goes in a "token" header alongside the JSON body.
        Request request = new Request.Builder().url("https://api.backend.example/adviser-service/carmodel/queryByActivityIdAndCarmodelLevel")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body).build();
        // These callbacks run on an OkHttp worker thread, so results are handed to the handler
        // instead of being applied to views here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the user sees no toast.
                Log.e("----getDataByActivityID", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads and closes the response body, so it can be consumed only
                // once.
                String resp = response.body().string();
                Log.e("----getDataByActivityID", "success: " + resp);
                QueryCarOptionByActivityIDResponseBean responseBean = GsonUtils.fromJson(resp, QueryCarOptionByActivityIDResponseBean.class);
                // A null bean from a malformed body, or a bean with no status, ends up as code
                // 201.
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
     * Created on the main thread as a field initializer, so handleMessage runs on the main thread
     * and may update views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    if (msg.obj != null) {
                        QueryCarOptionByActivityIDResponseBean bean = (QueryCarOptionByActivityIDResponseBean) msg.obj;
                        // A null or empty data list leaves the current adapter contents untouched
                        // instead of clearing them.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            mAdapter.setList(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 201:
                    Toast.makeText(TerraceDetailsAllCarOptionActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 300:
                    if(msg.obj != null){
                        QueryCarOptionByActivityIDResponseBean bean = (QueryCarOptionByActivityIDResponseBean) msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0) {
                            mAdapter.setList(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 10001:
                    if(msg.obj != null){
                        String message = (String) msg.obj;
                        Toast.makeText(TerraceDetailsAllCarOptionActivity.this, message,Toast.LENGTH_SHORT).show();
                        // A message that mentions login is treated as an ended session. Stored
                        // preferences are cleared and the login screen is started before
                        // finishAllActivity closes the activities held by AtyContainer.
                        if(message.contains("登录")){
                            SharedPreferencesUtil.clear(TerraceDetailsAllCarOptionActivity.this);
                            Intent intentLogin = new Intent(TerraceDetailsAllCarOptionActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
