/*
 * Lets the user pick an activity that still has quota and hands the choice back to the calling
 * screen as an activity result. initViews sets up the adapter with two callbacks: the details
 * action opens a details screen, and an item tap returns the id and name with result code 0 and
 * finishes. initData makes one signed request for activities of type 1 for the stored user. The
 * OkHttp callback posts message codes that the handler turns into list updates, toasts or a jump
 * to login. The back button returns result code 3 with no data, so the caller can tell a back
 * press from a choice.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;
import com.pribedor.carwaiter.adapter.VerificationActivityListAdapter;
import com.pribedor.carwaiter.bean.request.ActivityListHaveQuotaRequestBean;
import com.pribedor.carwaiter.bean.response.ActivityListResponseBean;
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

/**
 * @desc 选择核销活动列表，选中后将活动 id 和名称作为结果返回
 */
public class VerificationActivityListActivity extends BaseActivity {

    @BindView(R.id.verification_activity_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_back_btn)
    ImageView mBackBtn;

    /**
     * Holds the single list shown on screen. It starts empty and each reply replaces the whole
     * list; there is no paging here.
     */
    private VerificationActivityListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_activity_list_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        // The back button is shown here and wired in initListener to return result code 3.
        mBackBtn.setVisibility(View.VISIBLE);
        setActivityTitle("选择活动");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VerificationActivityListAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnDetailsClickListener(new VerificationActivityListAdapter.OnDetailsClickListener() {
            @Override
            public void onClick(int id, int picType) {
                // Opening the details screen does not finish this one, so the user comes back to
                // the list.
                Intent intent = new Intent(VerificationActivityListActivity.this, TerraceDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("picType", picType);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemClickListener(new VerificationActivityListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int id, String name) {
                // The chosen name is stored under the key "picType" next to "id", and the caller
                // has to read it under those keys.
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("picType", name);
                // Result code 0 marks a selection, while the back button in initListener returns
                // 3.
                setResult(0, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getActivityListHave();
    }

    @Override
    protected void initListener() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No intent is attached, so the caller gets result code 3 with null data.
                setResult(3);
                finish();
            }
        });
    }

    // 获取有活动名额的活动列表
    private void getActivityListHave() {
        // Same signing as the other requests: the MD5 of app id, nonce, request time and a fixed
        // suffix, in that order.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        ActivityListHaveQuotaRequestBean bean = new ActivityListHaveQuotaRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        ActivityListHaveQuotaRequestBean.DataBean dataBean = new ActivityListHaveQuotaRequestBean.DataBean();
        // Type 1 and the stored user's id make up the filter of the query; a stored user must
        // exist.
        dataBean.setType(1);
        dataBean.setUserId(SharedPreferencesUtil.getUserInfo(this).getData().getId());
        bean.setData(dataBean);
        String param = new Gson().toJson(bean);
        Log.e("getActivityListHave", "param:   "+param);
        // Reuses the shared OkHttp client of OkHttpUtils; enqueue below runs the call off the UI
        // thread.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url(Constant.APP_ACTIVITY_LIST_HAVE_QUOTA_URL)
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))   // 添加用户登录标识
                .post(body)
                .build();
        // A failed call posts 201, like a reply without a status: the list stays as it was and
        // "请求失败！" is shown.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getActivityListHave", "error: "+e.toString());
                handler.sendEmptyMessage(201);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept for both the log and the
                // parse.
                String resp = response.body().string();
                Log.e("----getActivityListHave", "success: "+resp);
                ActivityListResponseBean responseBean = GsonUtils
                        .fromJson(resp, ActivityListResponseBean.class);
                // Status "0" posts 200 even when data is null; the handler shows that as an empty
                // list. Status "400" posts 10001. A missing status or an unreadable body posts 201.
                // Any other status posts nothing.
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

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:  // 获取活动列表信息成功
                    if (msg.obj != null) {
                        ActivityListResponseBean bean = (ActivityListResponseBean) msg.obj;
                        // A null or empty list clears the adapter and shows a no-data toast, so
                        // rows from an earlier reply never remain.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            mAdapter.setList(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.setList(null);
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(VerificationActivityListActivity.this, "当前活动暂无数据！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 201: // 获取活动列表信息失败
                    Toast.makeText(VerificationActivityListActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:    // 提示信息，需要登录时跳转登录
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(VerificationActivityListActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A message that mentions login (登录) clears the stored preferences, opens
                        // the login screen and finishes every activity tracked by AtyContainer.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(VerificationActivityListActivity.this);
                            Intent intentLogin = new Intent(VerificationActivityListActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

}
