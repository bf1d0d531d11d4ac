/*
 * Shows the signed-in user's account stream records as a list grouped by date. onCreate binds
 * views and installs an empty adapter, then getBillList posts a signed JSON query, and OkHttp runs
 * it on a worker thread. The callback turns the reply's status into a numbered Message for the
 * handler, which runs on the main thread and is the only code that touches mList or the adapter.
 * For code 300 the handler rebuilds mList as one MineTakeOutRecordBean per distinct date string,
 * each holding copies of that date's records; the other codes show toasts or send the user back to
 * login.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pribedor.carwaiter.adapter.MineTakeOutRecordFatherListAdapter;
import com.pribedor.carwaiter.bean.request.GetUserInfoByTokenRequestBean;
import com.pribedor.carwaiter.bean.response.MineTakeOutRecordBean;
import com.pribedor.carwaiter.bean.response.QueryBillListResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.DateUtils;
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

public class MineTakeOutRecordActivity extends BaseActivity {

    @BindView(R.id.mine_take_out_record_father_list)
    RecyclerView mRecyclerView;


    /**
     * Group list handed to the adapter through setList; it is only rebuilt on the main thread
     * inside the handler, and keeps its earlier contents when a reply brings no records.
     */
    private List<MineTakeOutRecordBean> mList = new ArrayList<>();
    private MineTakeOutRecordFatherListAdapter mAdapter;


    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler uses
     * the main looper and handleMessage may change views; the network callback reaches the UI only
     * through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Code 300 carries a QueryBillListResponseBean whose data list getBillList already
                // checked to be non-empty.
                case 300:
                    if (msg.obj != null){
                        QueryBillListResponseBean bean = (QueryBillListResponseBean) msg.obj;
                        if (bean.getData() != null && bean.getData().size() > 0){

                            // Cleared before regrouping so a repeated reply does not add duplicate
                            // groups.
                            mList.clear();

                            // collect the distinct dates of all records
                            boolean isHave = false;
                            // Group keys are the strings from DateUtils.getStringDate on each
                            // record's update time, in order of first appearance; e.g. records
                            // dated A, A, B, A give groups [A, B].
                            for (int i = 0; i < bean.getData().size(); i ++){

                                // The first record seeds the list; the scan below then finds that
                                // same date, so isHave stays true and it is not added twice.
                                if (i == 0){
                                    MineTakeOutRecordBean recordBean = new MineTakeOutRecordBean();
                                    recordBean.setDate(DateUtils.getStringDate(bean.getData().get(i).getUpdateTime()));

                                    mList.add(recordBean);
                                }

                                // isHave ends true only if some group matches, because a match
                                // breaks out before a later mismatch could reset it to false.
                                for (int j = 0; j < mList.size(); j ++){
                                    if (mList.get(j).getDate().equals(DateUtils.getStringDate(bean.getData().get(i).getUpdateTime()))){
                                        isHave = true;
                                        break;
                                    }else {
                                        isHave = false;
                                    }
                                }

                                if (!isHave){

                                    MineTakeOutRecordBean recordBean = new MineTakeOutRecordBean();
                                    recordBean.setDate(DateUtils.getStringDate(bean.getData().get(i).getUpdateTime()));

                                    mList.add(recordBean);

                                }

                            }


                            // put each record into the group of its date
                            for (int i = 0; i < mList.size(); i ++){

                                // Every record is scanned once per group, so the cost is groups
                                // times records, and getStringDate is recomputed on each
                                // comparison.
                                List<MineTakeOutRecordBean.DataBean> beanList = new ArrayList<>();

                                for (int j = 0; j < bean.getData().size(); j ++){

                                    Log.e("equals", "------>   mList: " + mList.get(i).getDate() + "   ---->  bean:  " + DateUtils.getStringDate(bean.getData().get(j).getUpdateTime()));

                                    if (mList.get(i).getDate().equals(DateUtils.getStringDate(bean.getData().get(j).getUpdateTime()))){

                                        // Copies seven fields into a new DataBean rather than
                                        // reusing the response object; dayShow starts false and is
                                        // set by the pass below.
                                        MineTakeOutRecordBean.DataBean dataBean = new MineTakeOutRecordBean.DataBean();
                                        dataBean.setAccountDir(bean.getData().get(j).getAccountDir());
                                        dataBean.setBankNo(bean.getData().get(j).getBankNo());
                                        dataBean.setStreamId(bean.getData().get(j).getStreamId());
                                        dataBean.setStreamStatus(bean.getData().get(j).getStreamStatus());
                                        dataBean.setTodayExpend(bean.getData().get(j).getTodayExpend());
                                        dataBean.setTodayIncome(bean.getData().get(j).getTodayIncome());
                                        dataBean.setUpdateTime(bean.getData().get(j).getUpdateTime());
                                        dataBean.setDayShow(false);
                                        beanList.add(dataBean);

                                    }

                                }

                                // Every group gets a non-null dataBeans list here, which the
                                // day-label pass reads without a null check.
                                mList.get(i).setDataBeans(beanList);
                            }


                            // show the day label on the first record of each day
                            for (int i = 0; i < mList.size(); i ++){

                                // Records keep response order within a group; the first always
                                // shows its day label and each later one only when
                                // DateUtils.getDateDay of its update time differs from the record
                                // before it, e.g. days d1, d1, d2 give true, false, true.
                                for (int j = 0; j < mList.get(i).getDataBeans().size(); j ++){

                                    if (j == 0){

                                        mList.get(i).getDataBeans().get(j).setDayShow(true);
                                        
                                    }else {
                                        if (DateUtils.getDateDay(mList.get(i).getDataBeans().get(j).getUpdateTime()).
                                                equals(DateUtils.getDateDay(mList.get(i).getDataBeans().get(j - 1).getUpdateTime()))){
                                            mList.get(i).getDataBeans().get(j).setDayShow(false);
                                        }else {
                                            mList.get(i).getDataBeans().get(j).setDayShow(true);
                                        }
                                    }


                                }

                            }




                            Log.e("mList", "mList.size:  " + mList.size());


                            // The adapter gets the same mList instance, and notifyDataSetChanged
                            // redraws everything, since groups may have been added, removed or
                            // reordered.
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();

                        }else {
                            Toast.makeText(MineTakeOutRecordActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                            // mList is not cleared on this path, so the adapter is given whatever
                            // the list held before.
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        Toast.makeText(MineTakeOutRecordActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                        mAdapter.setList(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Code 301 means status "0" with no records; only a toast is shown and the list
                // stays as it was.
                case 301:
                    Toast.makeText(MineTakeOutRecordActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    break;
                // Code 302 means the reply had no parsed bean or no status; msg.obj holds that
                // status or null but is not read here.
                case 302:
                    Toast.makeText(MineTakeOutRecordActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                // Code 10001 carries the server message sent with status "400".
                case 10001:
                    if (msg.obj != null){
                        String message = (String) msg.obj;
                        Toast.makeText(MineTakeOutRecordActivity.this, message, Toast.LENGTH_SHORT).show();

                        // A message that mentions login ends the session: the saved preferences
                        // are cleared, LoginActivity is started and AtyContainer is asked to
                        // finish all activities.
                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(MineTakeOutRecordActivity.this);
                            Intent intentLogin = new Intent(MineTakeOutRecordActivity.this, LoginActivity.class);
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
        setContentView(R.layout.activity_mine_take_out_record_layout);
        ButterKnife.bind(this);
        // initViews must set mAdapter before initData starts the request, because the handler
        // calls mAdapter.setList when the reply arrives.
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("查询明细");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with a null list; the handler supplies mList later through setList.
        mAdapter = new MineTakeOutRecordFatherListAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        getBillList();

    }

    @Override
    protected void initListener() {

    }

    private void getBillList(){

        // A fresh nonce and millisecond timestamp are taken on each call, so msgId, reqTime and
        // sign differ between requests.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        GetUserInfoByTokenRequestBean bean = new GetUserInfoByTokenRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // sign is the MD5 of the app id, nonce, timestamp and a fixed secret string, joined in
        // that order; the first three also travel in the body.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        GetUserInfoByTokenRequestBean.DataBean dataBean = new GetUserInfoByTokenRequestBean.DataBean();
        // The token is sent both in the body data and in the "token" header; streamType is fixed
        // to "1" for this query.
        dataBean.setToken(SharedPreferencesUtil.getUserToken(MineTakeOutRecordActivity.this));
        dataBean.setStreamType("1");
        bean.setData(dataBean);


        String param = new Gson().toJson(bean);

        // Reuses the shared OkHttpClient from OkHttpUtils instead of building a client per call.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();//获取okhttpclient对象

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);

        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/account/stream/query")
                .addHeader("token", SharedPreferencesUtil.getUserToken(MineTakeOutRecordActivity.this))
                .post(body)
                .build();

        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so they must
        // not touch views directly.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; no message is sent, so no toast appears and
                // the list is unchanged.
                Log.e("----getBillList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads and closes the body, so it can be read only once.
                String resp = response.body().string();
                Log.e("----getBillList", "success: " + response.code());

                QueryBillListResponseBean responseBean = GsonUtils.fromJson(resp, QueryBillListResponseBean.class);

                // Status "0" with records sends 300, "0" with none sends 301, "400" sends 10001
                // with the server message, a null bean or null status sends 302, and any other
                // status sends nothing.
                if (responseBean != null && responseBean.getStatus() != null){

                    if (responseBean.getStatus().equals("0")){

                        if (responseBean.getData() != null && responseBean.getData().size() > 0){

                            Message message = new Message();
                            message.what = 300;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(301);
                        }

                    }else if (responseBean.getStatus().equals("400")){

                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);

                    }
                }else {
                    Message message = new Message();
                    message.what = 302;
                    message.obj = responseBean == null ? null : responseBean.getStatus();
                    handler.sendMessage(message);
                }

            }
        });

    }


}
