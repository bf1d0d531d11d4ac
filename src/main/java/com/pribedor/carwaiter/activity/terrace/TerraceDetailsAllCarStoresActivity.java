/*
 * Shows the stores tied to one activity id and lets the user narrow them by province, then by
 * city, handing the chosen store back to the caller. Every query goes through getCarStoreList. It
 * posts a signed JSON request on OkHttp's background thread and passes the parsed reply to the
 * handler as message 100, 200 or 300, according to the filter type. The handler then refills the
 * store list and rebuilds the province or city picker. The picker panel is shown and hidden
 * through the isChooseOpen flag, which onClick and the picker adapters' click listeners share. A
 * store click ends the screen with result code 1, while phone and map clicks leave it open.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.StoreListAdapter;
import com.pribedor.carwaiter.adapter.TerraceDetailsAllCarStoresListAdapter;
import com.pribedor.carwaiter.bean.request.AllCarStoresRequestBean;
import com.pribedor.carwaiter.bean.response.AllCarStoresResponseBean;
import com.pribedor.carwaiter.bean.response.StoreListBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.CallUtils;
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

/**
 * 指定4s店 全国 4s店
 */

public class TerraceDetailsAllCarStoresActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.item_terrace_details_car_stores_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.province_list)
    RecyclerView mRecyclerProvince;
    @BindView(R.id.city_list)
    RecyclerView mRecyclerCity;
    @BindView(R.id.title_back_btn)
    ImageView mBackBtn;

    @BindView(R.id.choose_layout)
    LinearLayout mChooseLayout;
    @BindView(R.id.choose_province)
    LinearLayout mChooseProvince;
    @BindView(R.id.choose_city)
    LinearLayout mChooseCity;

    @BindView(R.id.title_province_name)
    TextView mTvProvinceName;
    @BindView(R.id.title_city_name)
    TextView mTvCityName;

    /**
     * Picker entries built by the handler: mProvinceList from an unfiltered reply (message 100)
     * and mCityList from a province reply (message 200). Each holds every name once, in first-seen
     * order.
     */
    private List<String> mProvinceList = new ArrayList<>();
    private List<String> mCityList = new ArrayList<>();

    private TerraceDetailsAllCarStoresListAdapter mAdapter;
    private StoreListAdapter mProvinceAdapter;
    private StoreListAdapter mCityAdapter;
    /**
     * Current filter labels, handed to the store adapter with every list refresh. mCityName
     * becomes "全国", or "全" plus the province, when no single city is chosen.
     */
    private String mProvinceName;
    private String mCityName;
    /**
     * Activity id read from the launching intent (0 if absent) and sent as activityId with every
     * query.
     */
    private int id;

    private List<StoreListBean> mStoreList = new ArrayList<>();
    /**
     * True while the picker panel is shown. One flag serves both the province and the city button
     * in onClick.
     */
    private boolean isChooseOpen = false;
    /**
     * Phone number of the last call click, kept so onRequestPermissionsResult can dial it once
     * CALL_PHONE is granted.
     */
    private String number;
    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there.
     * The OkHttp callback posts to it because views may only be touched from that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Unfiltered reply: refresh the stores and rebuild the province picker with "全国"
                // at the top, so the user can clear the filter again.
                case 100:
                    if(msg.obj != null){
                        AllCarStoresResponseBean bean = (AllCarStoresResponseBean)msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0){
                            mAdapter.setList(bean.getData(),mProvinceName,mCityName);
                            mAdapter.notifyDataSetChanged();
                            mProvinceList.clear();
                            mProvinceList.add(0,"全国");
                            for (int i = 0; i < bean.getData().size(); i++){
                                mProvinceList.add(bean.getData().get(i).getProvince());
                            }
                            // Drops repeats and keeps first occurrences. Walking j down from the
                            // end means a removal never shifts an index still to be checked.
                            // Example: [全国, A, B, A] at i=1 removes index 3, giving [全国, A, B].
                            for (int i = 0; i < mProvinceList.size(); i++){
                                for (int j = mProvinceList.size() - 1; j > i; j--){
                                    if (mProvinceList.get(i).equals(mProvinceList.get(j))){
                                        mProvinceList.remove(j);
                                    }
                                }
                            }
                            Log.e("provinceList","----" + mProvinceList.size());
                            mProvinceAdapter.setList(mProvinceList);
                            mProvinceAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(TerraceDetailsAllCarStoresActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Province reply: refresh the stores and rebuild the city picker from the cities
                // in it. Repeats are dropped the same way, but there is no leading entry.
                case 200:
                    if(msg.obj != null){
                        AllCarStoresResponseBean bean = (AllCarStoresResponseBean)msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0){
                            mAdapter.setList(bean.getData(),mProvinceName,mCityName);
                            mAdapter.notifyDataSetChanged();
                            mCityList.clear();
                            for (int i = 0; i < bean.getData().size(); i++){
                                mCityList.add(bean.getData().get(i).getCity());
                            }
                            for (int i = 0; i < mCityList.size(); i++){
                                for (int j = mCityList.size() - 1; j > i; j--){
                                    if (mCityList.get(i).equals(mCityList.get(j))){
                                        mCityList.remove(j);
                                    }
                                }
                            }
                            Log.e("cityList","----" + mCityList.size());
                            mCityAdapter.setList(mCityList);
                            mCityAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(TerraceDetailsAllCarStoresActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Generic failure toast. onFailure only logs, so a network error reaches none of
                // these cases.
                case 201:
                    Toast.makeText(TerraceDetailsAllCarStoresActivity.this,"请求失败！",Toast.LENGTH_SHORT).show();
                    break;
                // City reply: only the store list changes. The pickers keep their entries, so
                // another city of the same province can still be chosen.
                case 300:
                    if(msg.obj != null){
                        AllCarStoresResponseBean bean = (AllCarStoresResponseBean)msg.obj;
                        if(bean.getData() != null && bean.getData().size() > 0){
                            mAdapter.setList(bean.getData(),mProvinceName,mCityName);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(TerraceDetailsAllCarStoresActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Carries the server message for status "400", shown as is. If it mentions "登录",
                // the saved preferences are cleared, the login screen is opened and every tracked
                // activity is finished.
                case 10001:
                    if (msg.obj != null){
                        String message = (String) msg.obj;
                        Toast.makeText(TerraceDetailsAllCarStoresActivity.this,message,Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(TerraceDetailsAllCarStoresActivity.this);
                            Intent intentLogin = new Intent(TerraceDetailsAllCarStoresActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * initViews builds the adapters that the handler writes to, so it has to run before initData
     * starts the first query. ButterKnife.bind must come before both.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terrace_details_all_car_stores_list_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();

    }

    /**
     * Wires the three lists. The store adapter's callbacks pick a store, dial its number or open
     * it in a map app. The province and city adapters start filtered queries and close the picker.
     */
    @Override
    protected void initViews(){
        mBackBtn.setVisibility(View.VISIBLE);
        setActivityTitle("指定4s店");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TerraceDetailsAllCarStoresListAdapter(this,null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnChildItemClickListener(new TerraceDetailsAllCarStoresListAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(int id, String address) {
                // Returns the store to the caller with result code 1. The id goes back as a String
                // extra, not an int.
                Intent intent= new Intent();
                intent.putExtra("id",String.valueOf(id));
                intent.putExtra("address",address);
                setResult(1,intent);
                finish();
            }
        });
        mAdapter.setOnChildCallClickListener(new TerraceDetailsAllCarStoresListAdapter.OnChildCallClickListener() {
            @Override
            public void onChildItemClick(long phone) {
                number = String.valueOf(phone);
                // CALL_PHONE flow. If the user has already declined once, they are sent to this
                // app's settings page. Otherwise the permission is requested with code 1, which
                // onRequestPermissionsResult matches. When already granted, the number is dialled
                // at once.
                if(ContextCompat.checkSelfPermission(TerraceDetailsAllCarStoresActivity.this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(TerraceDetailsAllCarStoresActivity.this,Manifest.permission.CALL_PHONE)){
                        Toast.makeText(TerraceDetailsAllCarStoresActivity.this,"请授权！",Toast.LENGTH_LONG).show();
                        //跳转到系统设置权限页面
                        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri=Uri.fromParts("package",getPackageName(),null);
                        intent.setData(uri);
                        startActivity(intent);
                    }else {
                        //进行权限请求
                        ActivityCompat.requestPermissions(TerraceDetailsAllCarStoresActivity.this,new String[]{Manifest.permission.CALL_PHONE},1);
                    }
                }else{
                    Log.e("打电话", "打电话"+":  "+  phone + "\n" + number);
                    CallUtils.call(TerraceDetailsAllCarStoresActivity.this ,number);
                }
            }
        });
        mAdapter.setOnChildLocationClickListener(new TerraceDetailsAllCarStoresListAdapter.OnChildLocationClickListener() {
            @Override
            public void onChildLocationClick(String longitude, String latitude ,String title , String content) {
                Log.e("onChildLocationClick","longitude: " + longitude + "   latitude: " + latitude + "  title: " + title + "  content: " + content);
                //android app调用百度地图
                Intent i1=new Intent();
                //根据location
                i1.setData(Uri.parse("baidumap://map/marker?location="+latitude+","+longitude+"&title="+title+"&content="+content+"&traffic=on&src=andr.baidu.openAPIdemo"));
                // The location parameter takes latitude first, then longitude. startActivity
                // throws ActivityNotFoundException when no installed app handles the scheme.
                try {
                    startActivity(i1);
                } catch (ActivityNotFoundException e) { // 未安装百度地图
                    Toast.makeText(TerraceDetailsAllCarStoresActivity.this,"请先安装百度地图！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRecyclerProvince.setLayoutManager(new LinearLayoutManager(this));
        mProvinceAdapter = new StoreListAdapter(null);
        mRecyclerProvince.setAdapter(mProvinceAdapter);
        mProvinceAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name) {
                mProvinceName = name;
                // Choosing "全国" reruns the unfiltered query (message 100) and empties the city
                // picker, since no province is selected any more.
                if(mProvinceName != null && mProvinceName.equals("全国")){
                    getCarStoreList(null,null,null);
                    isChooseOpen = false;
                    mChooseLayout.setVisibility(View.GONE);
                    mRecyclerProvince.setVisibility(View.GONE);
                    mRecyclerCity.setVisibility(View.GONE);
                    mTvProvinceName.setText("全国省份");
                    mTvCityName.setText("全国城市");
                    mCityName = "全国";
                    mCityList.clear();
                    mCityAdapter.setList(mCityList);
                    mCityAdapter.notifyDataSetChanged();
                }else {
                    // Any other province is queried with type "province" (message 200), and the
                    // reply rebuilds the city picker. The city label reads "全" plus the province
                    // until a city is chosen.
                    getCarStoreList(name,null,"province");
                    mTvProvinceName.setText(mProvinceName);
                    mTvCityName.setText("全" + mProvinceName);
                    mCityName = "全" + mProvinceName;
                    isChooseOpen = false;
                    mChooseLayout.setVisibility(View.GONE);
                    mRecyclerProvince.setVisibility(View.GONE);
                    mRecyclerCity.setVisibility(View.GONE);
                }
            }
        });
        mRecyclerCity.setLayoutManager(new LinearLayoutManager(this));
        mCityAdapter = new StoreListAdapter(null);
        mRecyclerCity.setAdapter(mCityAdapter);
        mCityAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name) {
                // Queries by city name alone, with no province, as type "city" (message 300).
                getCarStoreList(null,name,"city");
                mCityName = name;
                mTvCityName.setText(mCityName);
                isChooseOpen = false;
                mChooseLayout.setVisibility(View.GONE);
                mRecyclerProvince.setVisibility(View.GONE);
                mRecyclerCity.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData(){
        // Must be set before the first query, because getCarStoreList reads this field for
        // activityId.
        id = getIntent().getIntExtra("id",0);
        getCarStoreList(null,null,null);
    }

    @Override
    protected void initListener(){
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button finishes with result code 3, distinct from the 1 set when a
                // store is chosen.
                setResult(3);
                finish();
            }
        });
        mChooseProvince.setOnClickListener(this);
        mChooseCity.setOnClickListener(this);

    }

    /**
     * Builds the signed request and posts it asynchronously. type selects the handler case: "city"
     * gives 300, "province" gives 200, and null or anything else gives 100. Pass null for a filter
     * that is not used.
     */
    private void getCarStoreList(String province,String city,final String type){
        String nonce_str = RandomTextUtils.getNonce_str();
        final String time = String.valueOf(System.currentTimeMillis()) ;
        final AllCarStoresRequestBean bean = new AllCarStoresRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(nonce_str);
        bean.setReqTime(time);
        // The signature is the MD5 of app id, nonce, time and a fixed key string, joined in that
        // order. The same nonce and time go into msgId and reqTime, so each call carries a fresh
        // signature that matches its body.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + nonce_str + time + "YOUR_APP_SECRET"));
        AllCarStoresRequestBean.DataBean dataBean = new AllCarStoresRequestBean.DataBean();
        dataBean.setActivityId(id);
        dataBean.setProvinceName(province);
        dataBean.setCityName(city);
        dataBean.setProvinceOrcity(type);
        bean.setData(dataBean);
        Gson gson = new Gson();
        final String param = gson.toJson(bean);
        Log.e("sendSMS","param:   " + param);
        // Uses the shared client from OkHttpUtils. The user token from preferences is sent in a
        // "token" header.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://service.example/adviser-service/carfoursshop/queryByActivityIdOrProvinceOrCity")
                .addHeader("token", SharedPreferencesUtil.getUserToken(TerraceDetailsAllCarStoresActivity.this))
                .post(body)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread. Results
        // therefore reach the views only through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getCarStoreList", "error: " + e.toString());

            }
            @Override
            public void onResponse(Call call,final Response response) throws IOException {
                // body().string() reads the whole reply and closes it, so it can be read only
                // once.
                String resp = response.body().string();
                Log.e("----getCarStoreList","success: "+ resp );
                AllCarStoresResponseBean responseBean=GsonUtils.fromJson(resp, AllCarStoresResponseBean.class);
                // Status "0" is routed by type and "400" passes the server message on. Any other
                // non-null status posts nothing; a null status, or a body that is no JSON, posts 201.
                if(responseBean != null && responseBean.getStatus() != null ){
                    if(responseBean.getStatus().equals("0")){
                        if(type != null && type.equals("city")){
                            Message message = new Message();
                            message.what = 300;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }else if(type != null && type.equals("province")){
                            Message message = new Message();
                            message.what = 200;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 100;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }
                    }else if(responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each button toggles the shared panel. When the panel is closed, it opens with only that
        // button's list; when it is open, either button closes everything. Example: with the
        // province list showing, tapping the city button hides the panel instead of switching to
        // cities.
        switch (view.getId()){
            case R.id.choose_province:
                if(isChooseOpen){
                    isChooseOpen = false;
                    mChooseLayout.setVisibility(View.GONE);
                    mRecyclerProvince.setVisibility(View.GONE);
                    mRecyclerCity.setVisibility(View.GONE);
                }else {
                    isChooseOpen = true;
                    mChooseLayout.setVisibility(View.VISIBLE);
                    mRecyclerProvince.setVisibility(View.VISIBLE);
                    mRecyclerCity.setVisibility(View.GONE);
                }
                break;
            case R.id.choose_city:
                if(isChooseOpen){
                    isChooseOpen = false;
                    mChooseLayout.setVisibility(View.GONE);
                    mRecyclerProvince.setVisibility(View.GONE);
                    mRecyclerCity.setVisibility(View.GONE);
                }else {
                    isChooseOpen = true;
                    mChooseLayout.setVisibility(View.VISIBLE);
                    mRecyclerProvince.setVisibility(View.GONE);
                    mRecyclerCity.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from the call request made on a phone click. number still holds the number
        // clicked then.
        switch (requestCode){
            case 1:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    CallUtils.call(TerraceDetailsAllCarStoresActivity.this,number);
                }else {
                    Toast.makeText(TerraceDetailsAllCarStoresActivity.this,"授权失败！",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
