/*
 * Lets the user pick a car model through three chained lists and returns the chosen names and ids
 * to the caller. Start-up fetches the top level. A tap in the first list fetches and shows the
 * second, a tap in the second fetches and shows the third, and a tap in the third ends the
 * activity with result code 2. getCarModelList posts a signed JSON request on OkHttp's thread and
 * hands the reply to the main-thread handler, which fills the list named by the reply's level or
 * shows the server's message. The chosen ids and names sit in fields that each click overwrites.
 */
package com.pribedor.carwaiter.activity.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.IssueCarFindCarModelFirstListAdapter;
import com.pribedor.carwaiter.adapter.IssueCarFindCarModelSecondListAdapter;
import com.pribedor.carwaiter.adapter.IssueCarFindCarModelThirdListAdapter;
import com.pribedor.carwaiter.bean.request.QueryCarModelListRequestBean;
import com.pribedor.carwaiter.bean.response.QueryCarModelListResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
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

public class IssueCarFindCarModelActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.issue_car_find_second_list)
    RecyclerView mSecondList;
    @BindView(R.id.issue_car_find_third_list)
    RecyclerView mThirdList;
    @BindView(R.id.issue_car_find_first_list)
    RecyclerView mFirstList;
    @BindView(R.id.issue_car_find_second_layout)
    RelativeLayout mSecondLayout;
    @BindView(R.id.issue_car_find_third_layout)
    RelativeLayout mThirdLayout;
    @BindView(R.id.issue_car_find_second_list_close)
    LinearLayout mSecondListClose;
    @BindView(R.id.issue_car_find_third_list_close)
    LinearLayout mThirdListClose;

    /**
     * Data behind the three adapters. The handler replaces a whole list when its reply arrives,
     * and the click listeners index into these lists by position.
     */
    private List<QueryCarModelListResponseBean.DataBean> mFList = new ArrayList<>();
    private List<QueryCarModelListResponseBean.DataBean> mSList = new ArrayList<>();
    private List<QueryCarModelListResponseBean.DataBean> mTList = new ArrayList<>();

    private IssueCarFindCarModelFirstListAdapter mFirstAdapter;
    private IssueCarFindCarModelSecondListAdapter mSecondAdapter;
    private IssueCarFindCarModelThirdListAdapter mThirdAdapter;

    /**
     * The list that the latest request fills: 0 is the first, 1 the second, 2 the third. Each reply
     * carries the level its request was sent for (arg1), so a late reply still fills its own list.
     */
    private int level = 0;
    /**
     * Last id and name chosen at each level. Only the values they hold when a third-list item is
     * tapped reach the result.
     */
    private int firstId, secondId, thirdId;
    private String firstName, secondName, thirdName;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A successful reply: arg1 picks the list to fill. An empty or missing data array
                // leaves that list unchanged and only shows a toast.
                case 200:
                    if (msg.obj != null) {
                        QueryCarModelListResponseBean bean = (QueryCarModelListResponseBean) msg.obj;
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            if (msg.arg1 == 0) {
                                mFList = bean.getData();
                                mFirstAdapter.setList(mFList);
                                mFirstAdapter.notifyDataSetChanged();
                            } else if (msg.arg1 == 1) {
                                mSList = bean.getData();
                                mSecondAdapter.setList(mSList);
                                mSecondAdapter.notifyDataSetChanged();
                            } else if (msg.arg1 == 2) {
                                mTList = bean.getData();
                                mThirdAdapter.setList(mTList);
                                mThirdAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(IssueCarFindCarModelActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(IssueCarFindCarModelActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A status-400 reply carries the server's message. When it mentions login, the
                // stored preferences are wiped and the login screen is opened.
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(IssueCarFindCarModelActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            //删除sp
                            SharedPreferencesUtil.clear(IssueCarFindCarModelActivity.this);
                            Intent intentLogin = new Intent(IssueCarFindCarModelActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            //销毁所有activity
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
        setContentView(R.layout.activity_issue_car_find_car_model_list_layout);
        // Views must be bound before initViews uses them, and initViews creates the adapters that
        // the reply to initData's request fills.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("发布寻车");
        mFirstList.setLayoutManager(new LinearLayoutManager(this));
        // Adapters start with a null list. Their content comes only from setList, called here and
        // in the handler.
        mFirstAdapter = new IssueCarFindCarModelFirstListAdapter(this, null);
        mFirstList.setAdapter(mFirstAdapter);
        mFirstAdapter.setOnItemClickListener(new IssueCarFindCarModelFirstListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name, int position) {
                firstId = id;
                firstName = name;

                // Only the first selected item found is cleared, so the list keeps at most one
                // selection. With none selected, the loop runs through without a change.
                for (int i = 0; i < mFList.size(); i++) {
                    if (mFList.get(i).isSelect()) {
                        mFList.get(i).setSelect(false);
                        break;
                    }
                }
                mFList.get(position).setSelect(true);
                //更新
                mFirstAdapter.setList(mFList);
                mFirstAdapter.notifyDataSetChanged();

                level = 1;
                // A nonzero level sends id as parentId, so the reply lists the children of the
                // tapped item.
                getCarModelList(level, id);
                mSecondLayout.setVisibility(View.VISIBLE);
                // The third list belongs to the second choice of the former first item, as when
                // the second list is closed.
                mThirdLayout.setVisibility(View.INVISIBLE);
            }
        });
        mSecondList.setLayoutManager(new LinearLayoutManager(this));
        mSecondAdapter = new IssueCarFindCarModelSecondListAdapter(this, null);
        mSecondList.setAdapter(mSecondAdapter);
        mSecondAdapter.setOnItemClickListener(new IssueCarFindCarModelSecondListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name, int position) {
                secondId = id;
                secondName = name;
                //已选中的置否
                for (int i = 0; i < mSList.size(); i++) {
                    if (mSList.get(i).isSelect()) {
                        mSList.get(i).setSelect(false);
                        break;
                    }
                }
                mSList.get(position).setSelect(true);
                //更新
                mSecondAdapter.setList(mSList);
                mSecondAdapter.notifyDataSetChanged();

                // For example, tapping a second-list item with id 12 requests parentId "12" and
                // shows the third layout at once, before the reply arrives.
                level = 2;
                getCarModelList(level, id);
                mThirdLayout.setVisibility(View.VISIBLE);
            }
        });
        mThirdList.setLayoutManager(new LinearLayoutManager(this));
        mThirdAdapter = new IssueCarFindCarModelThirdListAdapter(this, null);
        mThirdList.setAdapter(mThirdAdapter);
        mThirdAdapter.setOnItemClickListener(new IssueCarFindCarModelThirdListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name) {
                // Ends the choice. All three names and ids go back in one Intent, and the first
                // two are whatever the last clicks on those lists stored.
                thirdId = id;
                thirdName = name;
                Intent intent = new Intent();
                intent.putExtra("firstName", firstName);
                intent.putExtra("secondName", secondName);
                intent.putExtra("thirdName", thirdName);
                intent.putExtra("firstId", firstId);
                intent.putExtra("secondId", secondId);
                intent.putExtra("thirdId", thirdId);
                // Result code 2 and these six extra keys are what the calling activity receives.
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Level 0 ignores the id, so the 1 here is never sent. The request asks for carmodelLevel
        // "1" instead.
        getCarModelList(level, 1);
    }

    @Override
    protected void initListener() {
        mSecondListClose.setOnClickListener(this);
        mThirdListClose.setOnClickListener(this);
    }

    /**
     * 获取车型列表
     */
    private void getCarModelList(int level, int id) {
        // A fresh nonce and the current time in milliseconds make the signature differ from one
        // request to the next.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryCarModelListRequestBean bean = new QueryCarModelListRequestBean();
        bean.setAppId("APP_ID_PLACEHOLDER");
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The sign is the MD5 of app id, nonce, request time and secret joined in that order, so
        // changing the order changes the signature.
        bean.setSign(MD5Utils.md5("APP_ID_PLACEHOLDER" + random + reqTime + "APP_SECRET_PLACEHOLDER"));

        QueryCarModelListRequestBean.DataBean dataBean = new QueryCarModelListRequestBean.DataBean();
        // Level 0 asks for the top level by number. Levels 1 and 2 ask for the children of id
        // through parentId and do not set carmodelLevel.
        if (level == 0) {
            dataBean.setCarmodelLevel("1");
        } else {
            dataBean.setParentId(String.valueOf(id));
        }
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getCarModelList", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        // The stored user token goes in a header, and the body is the signed bean serialized to
        // JSON.
        Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .url(Constant.APP_QUERY_OPTION_LIST_URL)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so the reply
        // reaches the views only through handler messages.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged. No message is posted, so the lists keep what
                // they show.
                Log.e("----getCarModelList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be called only once. HTTP error codes
                // still arrive here rather than in onFailure.
                String resp = response.body().string();
                Log.e("----getCarModelList", "success: " + resp);
                QueryCarModelListResponseBean responseBean = GsonUtils.fromJson(resp, QueryCarModelListResponseBean.class);
                // Status "0" goes to case 200 and "400" goes to case 10001. Any other status posts
                // nothing. An empty body or one that is no JSON (an error page) parses to null.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 200;
                        // This level is the method parameter, which hides the field, so arg1 is
                        // the level the request was sent for and not the field's later value.
                        message.arg1 = level;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Closing the second list also hides the third, since the third shows children of a
        // second-list choice. Closing the third leaves the second open.
        switch (view.getId()) {
            case R.id.issue_car_find_second_list_close:
                mSecondLayout.setVisibility(View.INVISIBLE);
                mThirdLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.issue_car_find_third_list_close:
                mThirdLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
