/*
 * Screen for publishing a car-wanted post. The user types a description capped at 100 characters
 * and interior and exterior notes, picks a model on another screen, picks a province and city on
 * two linked wheels, and may add photos; all of it is sent as one multipart form. The region
 * wheels fill from two signed JSON requests: provinces first, then the cities of the current
 * province. OkHttp callbacks pass their results as Message codes to the handler, which updates the
 * views. Every edit, pick or delete reruns check(), which sets isIssue and the publish button's
 * look, and the publish click only sends while isIssue is true.
 */
package com.pribedor.carwaiter.activity.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.IssueCarSourceImageListAdapter;
import com.pribedor.carwaiter.bean.request.PickCityAddressRequestBean;
import com.pribedor.carwaiter.bean.request.PickProvinceAddressRequestBean;
import com.pribedor.carwaiter.bean.response.PickAddressResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.wildma.pictureselector.PictureSelector;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Activity holding all form state; the initViews, initData and initListener hooks it overrides are
 * called in that order from onCreate.
 */
public class IssueCarFindActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.issue_car_find_car_inner_look_edit)
    EditText mEtInnerLook;
    @BindView(R.id.issue_car_find_car_out_look_edit)
    EditText mEtLook;
    @BindView(R.id.issue_car_find_remark)
    EditText mEtRemark;
    @BindView(R.id.issue_car_find_edit)
    EditText mEtContent;
    @BindView(R.id.issue_text_count)
    TextView mTvIssueTextCount;
    @BindView(R.id.issue_car_find_car_model)
    TextView mTvModel;

    @BindView(R.id.city_wheel)
    WheelPicker mCityWheel;
    @BindView(R.id.province_wheel)
    WheelPicker mProvinceWheel;
    @BindView(R.id.issue_list)
    RecyclerView mRecyclerView;
    private IssueCarSourceImageListAdapter mAdapter;
    @BindView(R.id.address_pick_layout)
    RelativeLayout mPickLayout;
    @BindView(R.id.issue_car_find_car_location)
    TextView mTvLocation;
    @BindView(R.id.title_issue_btn)
    TextView mTvIssue;
    @BindView(R.id.pick_address_commit)
    TextView mTvPickCommit;
    @BindView(R.id.pick_address_cancel)
    TextView mTvPickCancel;

    /**
     * Image paths shown in the grid; a blank or null entry is the add tile, kept as the last item
     * so a click on it appends a photo.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Index of the tile last clicked; the picker result later fills or replaces this slot.
     */
    private int mPosition;
    /**
     * isModel and isLocation record that a model and a region were committed; check() combines
     * them with the three text fields into isIssue, which gates publishing.
     */
    private boolean isModel = false;
    private boolean isLocation = false;
    private boolean isIssue = false;
    /**
     * Path returned by the picker for the pending photo; the compress callback writes this path
     * into mList.
     */
    private String frontPicturePath;

    //搜索三级车型搜索框中选择车型之后返回的id和name
    private String firstName;
    private String secondName;
    private String thirdName;
    /**
     * The request sends only the third-level id and name, while all three names form the model
     * label.
     */
    private int firstId;
    private int secondId;
    private int thirdId;

    /**
     * Display names for the wheels, kept index-aligned with originalProvinceList and
     * originalCityList so a wheel position maps back to its region bean.
     */
    private List<String> mProvinceList = new ArrayList<>();
    private List<String> mCityList = new ArrayList<>();
    /**
     * Current province and city id and name; set to the first entry when each list loads, and
     * updated as the wheels turn.
     */
    private int mProvinceId;
    private int mCityId;
    private String mProvinceName;
    private String mCityName;
    /**
     * Raw region beans from the last successful load; null until then, which lets the wheel
     * listeners ignore the placeholder item.
     */
    private List<PickAddressResponseBean.DataBean> originalProvinceList;
    private List<PickAddressResponseBean.DataBean> originalCityList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_car_find);
        // Binding must follow setContentView and precede initViews, since every @BindView field is
        // null until it runs.
        ButterKnife.bind(this);
        this.initViews();
        this.initData();
        this.initListener();
    }

    @Override
    protected void initViews() {
        setActivityTitle("发布寻车");
        setBackBtn();

        mTvIssue.setVisibility(View.VISIBLE);

        //车源图片初始化
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // One blank entry seeds the grid as the add tile for the first photo.
        mList.add("");
        mAdapter = new IssueCarSourceImageListAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        //删除点击事件
        mAdapter.setOnDeleteClickListener(new IssueCarSourceImageListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteCLick(int position) {
                // Removes the photo, then makes sure an add tile ends the list again; for example,
                // [p1, p2, null] with position 1 deleted becomes [p1, null], and no tile is added.
                mList.remove(position);
                if (mList.get(mList.size() - 1) != null) { //如果最后一条数据不为null
                    mList.add(null);
                }
                for (int i = 0; i < mList.size(); i++) {
                    Log.e("delete", "----  " + i + "   " + mList.get(i) + "\n");
                }
                // notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds the
                // later rows so their callbacks get the shifted positions; for [p1, null] after
                // deleting position 1, the range is (1, 1).
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position, mList.size() - position);
                check();
            }
        });
        //点击图片项，打开相册
        mAdapter.setOnItemClickListener(new IssueCarSourceImageListAdapter.OnItemClickListener() {
            @Override
            public void onItemCLick(int position) {
                // Request code 1 routes the picked image to onActivityResult case 1; mPosition is
                // stored now so that the result lands in the clicked slot.
                PictureSelector.create(IssueCarFindActivity.this, 1).selectPicture(false, 200, 300, 2, 3);
                mPosition = position;
                check();
            }
        });

    }

    @Override
    protected void initData() {
        initWheel();
    }

    @Override
    protected void initListener() {
        mTvIssue.setOnClickListener(this);
        mTvModel.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvPickCommit.setOnClickListener(this);
        mTvPickCancel.setOnClickListener(this);
        // Content edits go through textWatcher for the 100-character cap and the counter; the two
        // look fields only need check().
        mEtContent.addTextChangedListener(textWatcher);

        mEtLook.addTextChangedListener(simpleTextWatcher);
        mEtInnerLook.addTextChangedListener(simpleTextWatcher);

    }

    /**
     * Styles both wheels the same way, gives each one blank item until data arrives, then starts
     * the province load, whose result chains into the city load.
     */
    private void initWheel() {
        mProvinceWheel.setIndicator(true);
        mProvinceWheel.setIndicatorColor(getResources().getColor(R.color.color_cut_offline));
        mProvinceWheel.setItemTextColor(getResources().getColor(R.color.color_tab_text_normal));
        mProvinceWheel.setSelectedItemTextColor(getResources().getColor(R.color.black));
        mProvinceWheel.setCurtain(true);
        mProvinceWheel.setAtmospheric(true);
        mProvinceList.add("");//临时占位使用
        mProvinceWheel.setData(mProvinceList);
        mProvinceWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Before the first load the wheel holds only the blank item and there is no bean
                // to read; afterwards, position indexes originalProvinceList directly.
                if (originalProvinceList == null || originalProvinceList.size() <= 0) {
                    return;
                }
                mProvinceId = originalProvinceList.get(position).getRegionId();
                mProvinceName = originalProvinceList.get(position).getRegionName();
                // Each province change fetches that province's cities; the city wheel shows the
                // previous cities until the 501 message replaces them.
                getCityList();
            }
        });

        mCityWheel.setIndicator(true);
        mCityWheel.setIndicatorColor(getResources().getColor(R.color.color_cut_offline));
        mCityWheel.setItemTextColor(getResources().getColor(R.color.color_tab_text_normal));
        mCityWheel.setSelectedItemTextColor(getResources().getColor(R.color.black));
        mCityWheel.setCurtain(true);
        mCityWheel.setAtmospheric(true);
        mCityList.add("");//临时占位使用
        mCityWheel.setData(mCityList);
        mCityWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (originalCityList == null || originalCityList.size() <= 0) {
                    return;
                }
                // Turning the city wheel only updates these fields; the location label changes
                // only on commit.
                mCityId = originalCityList.get(position).getRegionId();
                mCityName = originalCityList.get(position).getRegionName();
            }
        });

        // Called last, so both listeners are in place before any data arrives.
        getProvinceList();
    }

    //地址联动：获取省份列表
    private void getProvinceList() {
        // Each request carries a fresh nonce as msgId and the current millisecond time, and the
        // sign is the MD5 of app id, nonce and time followed by a fixed string, so the sign
        // differs on every call.
        final String random = RandomTextUtils.getNonce_str();
        final String reqTime = String.valueOf(System.currentTimeMillis());
        PickProvinceAddressRequestBean bean = new PickProvinceAddressRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        PickProvinceAddressRequestBean.DataBean dataBean = new PickProvinceAddressRequestBean.DataBean();
        // Region level 1 asks for the provinces; the city request sends parentId to the same
        // endpoint instead.
        dataBean.setRegionLevel(1);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getProvinceList", "param:   " + param);

        // Reuses the shared client from OkHttpUtils; the token header comes from the stored login.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://service.example/adviser-service/region/queryAllCarMarket")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();

        // enqueue runs the call on an OkHttp worker thread, so the callbacks touch no views and
        // post to handler instead.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getProvinceList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so it can be read only once.
                String resp = response.body().string();
                Log.e("----getProvinceList", "success: " + resp);
                PickAddressResponseBean responseBean = GsonUtils.fromJson(resp, PickAddressResponseBean.class);
                // Status "0" posts the parsed bean as 401, and status "400" posts the server
                // message as 10001; other statuses post nothing, and an unparsable body or a
                // missing status posts 402.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 401;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(402);
                }
            }
        });


    }

    //根据省份id获取市区列表
    private void getCityList() {
        final String random = RandomTextUtils.getNonce_str();
        final String reqTime = String.valueOf(System.currentTimeMillis());
        PickCityAddressRequestBean bean = new PickCityAddressRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        PickCityAddressRequestBean.DataBean dataBean = new PickCityAddressRequestBean.DataBean();
        // parentId is the province id current at call time: the first province right after a load,
        // or the one the wheel just selected.
        dataBean.setParentId(mProvinceId);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getCityList", "param:   " + param);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://service.example/adviser-service/region/queryAllCarMarket")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getCityList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----getCityList", "success: " + resp);
                PickAddressResponseBean responseBean = GsonUtils.fromJson(resp, PickAddressResponseBean.class);
                // Routes status the same way as the province load, with 501 for the list and 502
                // when the body can't be parsed.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 501;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(502);
                }
            }
        });


    }

    //获取参数，发布寻车
    private void issueCarFind() {
        // Builds a multipart form from the text fields, the committed region and model, the user
        // id and each photo, then posts it; it is reached only from the publish click while
        // isIssue is true.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("descs", mEtContent.getText().toString());//内容
        builder.addFormDataPart("type", "1");//类型
        builder.addFormDataPart("interior", mEtInnerLook.getText().toString());//内饰
        builder.addFormDataPart("appearance", mEtLook.getText().toString());//外观
        builder.addFormDataPart("provinceId", String.valueOf(mProvinceId));//省Id
        builder.addFormDataPart("cityId", String.valueOf(mCityId));//市Id
        // Both names are set here, because the location commit requires them and isIssue requires
        // that commit.
        builder.addFormDataPart("provinceName", mProvinceName);//省名称
        builder.addFormDataPart("cityName", mCityName);//市名称

        builder.addFormDataPart("carmodelId", String.valueOf(thirdId));//车型id
        builder.addFormDataPart("carmodelName", thirdName);//车型名称
        // Reads the user id from the stored login info on each call.
        builder.addFormDataPart("userinfoId", String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId()));
        // Every picked picture is sent as a "files" part under its own file name, as the car source
        // form sends its photos; the add tile ("" or null) is no picture.
        for (int i = 0; i < mList.size(); i++) {
            if (!TextUtils.isEmpty(mList.get(i))) {
                File file = new File(mList.get(i));
                builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("application/json"), file));
            }
        }

        Log.e("multipartBody",
                "userinfoId:" + String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId()) + "\n" +
                        "descs:  " +mEtContent.getText().toString() + "\n" + //内容
                        "type:  " + "1" + "\n" +//类型
                        "interior:  " + mEtInnerLook.getText().toString() + "\n" +//内饰
                        "appearance:  " + mEtLook.getText().toString() + "\n" +//外观
                        "provinceId:  " + String.valueOf(mProvinceId) + "\n" +//省Id
                        "cityId:  " + String.valueOf(mCityId) + "\n" +//市Id
                        "provinceName:  " + mProvinceName + "\n" +//省名称
                        "cityName:  " + mCityName + "\n" +//市名称
                        "carmodelId:  " + String.valueOf(thirdId) + "\n" +//车型id
                        "carmodelName:  " +thirdName);//车型名称

        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .url("https://service.example/adviser-service/carmarket/publishCar")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();

        // A network failure posts 202 for a toast. Status "0" posts the bean as 200, any other
        // status posts its message as 10001, and an unparsable body posts 201.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----issueCarSource", "error: " + e.toString());
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----issueCarSource", "success: " + resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 200;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 201;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(201);
                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 200 opens IssueResultActivity with success 1 when the response carries data and
                // 0 otherwise, always with from 1, and this screen finishes either way.
                case 200:
                    if (msg.obj != null) {
                        SendSMSResponseBean bean = (SendSMSResponseBean) msg.obj;
                        if (bean.getData() != null) {
                            Intent intent = new Intent(IssueCarFindActivity.this, IssueResultActivity.class);
                            intent.putExtra("success", 1);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(IssueCarFindActivity.this, IssueResultActivity.class);
                            intent.putExtra("success", 0);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                case 202:
                    Toast.makeText(IssueCarFindActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 401://地址联动：获取省份列表返回
                    PickAddressResponseBean provinceBean = (PickAddressResponseBean) msg.obj;
                    // An empty or missing list leaves the wheel and the defaults unchanged.
                    // Otherwise the first province becomes the selection and its cities are
                    // requested, so a region is ready to commit without turning either wheel.
                    if (provinceBean.getData() != null && provinceBean.getData().size() > 0) {
                        originalProvinceList = provinceBean.getData();
                        mProvinceList.clear();
                        for (int i = 0; i < provinceBean.getData().size(); i++) {
                            mProvinceList.add(provinceBean.getData().get(i).getRegionName());
                        }
                        mProvinceWheel.setData(mProvinceList);
                        mProvinceId = originalProvinceList.get(0).getRegionId();
                        mProvinceName = originalProvinceList.get(0).getRegionName();
                        getCityList();
                    }
                    break;
                case 501://地址联动：根据省份id获取市区列表返回
                    PickAddressResponseBean cityBean = (PickAddressResponseBean) msg.obj;
                    if (cityBean.getData() != null && cityBean.getData().size() > 0) {
                        originalCityList = cityBean.getData();
                        mCityList.clear();
                        for (int i = 0; i < cityBean.getData().size(); i++) {
                            mCityList.add(cityBean.getData().get(i).getRegionName());
                        }
                        mCityWheel.setData(mCityList);
                        // The first city becomes the default, so committing right after a load
                        // yields the first province and its first city.
                        mCityId = originalCityList.get(0).getRegionId();
                        mCityName = originalCityList.get(0).getRegionName();
                    }
                    break;
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(IssueCarFindActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A message that mentions login (登录) clears the stored preferences, opens
                        // the login screen and asks AtyContainer to finish all activities.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(IssueCarFindActivity.this);
                            Intent intentLogin = new Intent(IssueCarFindActivity.this, LoginActivity.class);
                            IssueCarFindActivity.this.startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
                // Codes without a case, such as 201, 402 and 502, do nothing.
                default:
                    break;
            }
        }
    };

    //选择车型，选择照片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //选择照片
            case 1:
                // With no result intent, the list stays unchanged.
                if (data != null) {
                    Log.e("onActivityResult", "-----  position: " + mPosition + "\nsize:  " + mList.size());
                    // The path is kept in frontPicturePath because the compress callback runs
                    // later and reads it from there.
                    frontPicturePath = data.getStringExtra("image_Path");

                    //压缩图片
                    File file = new File(frontPicturePath);
                    zipImage(file);
                }
                break;
            //选择车型
            case 2:
                // Request code 2 returns the three-level model choice. No data keeps the model chosen
                // before, if any.
                if (data != null) {
                    firstName = data.getStringExtra("firstName");
                    secondName = data.getStringExtra("secondName");
                    thirdName = data.getStringExtra("thirdName");

                    firstId = data.getIntExtra("firstId", 0);
                    secondId = data.getIntExtra("secondId", 0);
                    thirdId = data.getIntExtra("thirdId", 0);
                    // The label joins the three names with no separator.
                    mTvModel.setText(firstName + secondName + thirdName);
                    isModel = true;
                    check();
                }
                break;
        }


    }

    //检查是否可以发布
    private void check() {
        // Photos are not part of the rule: three non-empty text fields plus a committed location
        // and model turn the button blue and set isIssue, and anything missing turns it gray and
        // clears the flag.
        if (!TextUtils.isEmpty(mEtContent.getText().toString()) &&
                !TextUtils.isEmpty(mEtLook.getText().toString()) &&
                !TextUtils.isEmpty(mEtInnerLook.getText().toString()) &&
                isLocation
                && isModel
                ) {
            isIssue = true;
            mTvIssue.setBackgroundResource(R.mipmap.icon_issue_blue);
        } else {
            mTvIssue.setBackgroundResource(R.mipmap.icon_issue_gray);
            isIssue = false;
        }
    }

    //输入内容计算监听
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text over 100 characters is cut to its first 100. setText fires this watcher again,
            // and that pass finds exactly 100, so the cut isn't repeated; pasting 120 characters
            // leaves 100, shows the toast and sets the counter to 100.
            if (!TextUtils.isEmpty(mEtContent.getText())) {
                if (mEtContent.getText().length() > 100) {
                    mEtContent.setText(
                            mEtContent.getText().subSequence(0, 100));
                    Toast.makeText(IssueCarFindActivity.this, "最多输入100个字！", Toast.LENGTH_SHORT).show();
                }

                mTvIssueTextCount.setText(String.valueOf(mEtContent.getText().toString().length()));
            }
            check();
        }
    };
    /**
     * Used by both look fields, whose only effect is to rerun check().
     */
    TextWatcher simpleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            check();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.issue_car_find_car_model:
                // Request code 2 brings the model choice back to onActivityResult case 2.
                Intent intent = new Intent(this, IssueCarFindCarModelActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.issue_car_find_car_location:
                // Shows the wheel overlay; the location label changes only when commit is clicked.
                mPickLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.pick_address_commit:
                // The ids and names committed here are the current wheel selection, or the
                // first-item defaults set when the lists loaded; nothing is committed before then.
                if (mProvinceName == null || mCityName == null) {
                    break;
                }
                isLocation = true;
                mTvLocation.setText(mProvinceName + mCityName);
                mPickLayout.setVisibility(View.GONE);
                Log.e("pick", "provinceId:  " + mProvinceId + "\ncityId:  " + mCityId);
                check();
                break;
            case R.id.pick_address_cancel:
                // Cancel hides the overlay without touching isLocation or the label.
                mPickLayout.setVisibility(View.GONE);
                break;
            case R.id.title_issue_btn:
                // The click does nothing while isIssue is false, so a gray button sends nothing.
                if (isIssue) {
                    issueCarFind();
                }
                break;
        }
    }


    /**
     * 压缩图片
     */
    private void zipImage(File photos) {
        // cardL becomes the external storage root when storage is mounted; compressed files go to
        // a CarImage folder under it.
        String cardL = "";
        //判断内存卡是否可用
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            //Environment.getExternalStorageDirectory()得到外存根目录 /storage/emulated/0/
            File sdDir = Environment.getExternalStorageDirectory();
            cardL = sdDir.toString();
            Log.e("main", "得到的根目录路径:" + sdDir);
        }

        //得到压缩后文件的保存位置
        File file = new File(cardL + "/CarImage");
        if (!file.exists()) {//如果文件不存在
            file.mkdir();//创建文件夹
        }


        // Compression runs asynchronously, so mList changes only in onSuccess; on error the slot
        // keeps its old entry and a toast shows.
        Luban.with(this)
                .load(photos)                                   //传入要压缩的图片
                .ignoreBy(1000)                                  //忽略不压缩图片的大小 单位为KB
                .setTargetDir(cardL + "/CarImage")                        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置压缩监听
                    @Override
                    public void onStart() {
                        Log.e("onStart", "onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后调用，返回压缩后的图片文件
                        Log.e("onSuccess", "onSuccess");

                        // A pick on the trailing add tile replaces that tile with the photo and
                        // appends a new null tile, so [p1, null] with mPosition 1 becomes [p1, p2,
                        // null]; a pick on an existing photo replaces it in place.
                        if (mPosition == mList.size() - 1) {
                            mList.remove(mPosition); //去掉最后的占位项，其他的都正常
                            mList.add(mPosition, frontPicturePath);
                            mList.add(null);
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mList.set(mPosition, frontPicturePath);
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Adding a photo changes no check() input, but the call keeps the button
                        // state in step with the list.
                        check();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        Log.e("onError", "onError" + e);
                        Toast.makeText(IssueCarFindActivity.this, "图片压缩失败！", Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }
}
