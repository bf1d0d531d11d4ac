/*
 * Runs a profile form where the user edits a nickname, a detailed address, a province and city
 * picked from two linked wheels, and a head image, then posts the form to the server. Saved user
 * info from preferences prefills the form and decides whether the first-completion or the update
 * endpoint is used. Every network call runs on an OkHttp worker thread and reports back by sending
 * a Message code to the activity's handler, which touches views on the main thread. Code 401 fills
 * the province wheel and starts the city query, 501 fills the city wheel, 0 and 1 report the head
 * upload, 200 ends a successful submit and 10001 shows a server message. The head image goes from
 * picker result to compression to upload to handler.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.bean.request.PerfectUserInfoRequestBean;
import com.pribedor.carwaiter.bean.request.PickCityAddressRequestBean;
import com.pribedor.carwaiter.bean.request.PickProvinceAddressRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.PickAddressResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.MineEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.IOHelper;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.AlertDialog;
import com.pribedor.carwaiter.views.XCRoundImageView;
import com.wildma.pictureselector.PictureSelector;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * One onClick method serves every clickable view registered in initListener and dispatches on the
 * view id.
 */
public class MinePerfectUserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back_btn)
    ImageView mImgBack;
    @BindView(R.id.user_info_head_img)
    XCRoundImageView userInfoHeadImg;
    @BindView(R.id.user_info_head_layout)
    LinearLayout userInfoHeadLayout;
    @BindView(R.id.user_info_commit_btn)
    TextView mTvCommit;
    @BindView(R.id.user_info_username_edit)
    EditText mEtUsername;
    @BindView(R.id.user_info_address_edit)
    EditText mEtAddress;
    @BindView(R.id.user_info_address_choose_text)
    TextView mTvAddressChoose;
    @BindView(R.id.user_info_address_choose_layout)
    LinearLayout mLayoutAddressChoose;
    @BindView(R.id.mine_reset_password)
    RelativeLayout mLayoutResetPassword;
    @BindView(R.id.mine_phone)
    TextView mTvPhoneNumber;
    @BindView(R.id.mine_phone_modification)
    TextView mTvPhoneModification;
    /**
     * True only when the watcher last saw a nickname of 1 to 8 trimmed characters and a non-empty
     * address, or when initData prefilled an audited profile; the commit button does nothing while
     * it is false.
     */
    private boolean canCommit = false;
    /**
     * Set by a prefilled audited profile or by confirming the picker; submit requires it, and the
     * 401 handler uses it to decide whether to reselect the saved province.
     */
    private boolean isLocation = false;
    /**
     * Chooses the update endpoint in perfectUserInfo when true and the first-completion endpoint
     * when false.
     */
    private boolean isupdate = false;
    @BindView(R.id.address_pick_layout)
    RelativeLayout mPickLayout;
    @BindView(R.id.pick_address_cancel)
    TextView mTvPickCancel;
    @BindView(R.id.pick_address_commit)
    TextView mTvPickCommit;
    @BindView(R.id.province_wheel)
    WheelPicker mProvinceWheel;

    /**
     * Display names for the province wheel; index i here always names the entry at index i of
     * originalProvinceList, because the 401 handler builds both from the same response in order.
     */
    private List<String> mProvinceList = new ArrayList<>();
    /**
     * Display names for the city wheel, kept parallel to originalCityList in the same way by the
     * 501 handler.
     */
    private List<String> mCityList = new ArrayList<>();
    /**
     * Null until the first successful province reply; the wheel listener checks this before
     * indexing so the initial placeholder item cannot be selected into the ids.
     */
    private List<PickAddressResponseBean.DataBean> originalProvinceList;
    private List<PickAddressResponseBean.DataBean> originalCityList;
    @BindView(R.id.city_wheel)
    WheelPicker mCityWheel;

    /**
     * Sent as parentId by getCityList; in the code shown, mCityId is only assigned and logged.
     */
    private int mProvinceId;
    private int mCityId;
    /**
     * These names are what perfectUserInfo submits and what the address label shows; they start
     * from saved info and are overwritten by wheel selections and list replies.
     */
    private String mCityName;
    private String mProvinceName;

    /**
     * initData runs before initListener so the prefilled text does not trigger the watcher, and
     * before initWheel so the saved province and city names are already set when the list replies
     * try to reselect them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_perfect_user_info_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
        initWheel();
    }

    @Override
    protected void initViews() {
        setActivityTitle("个人信息");
        setBackBtn();
    }

    @Override
    protected void initData() {
        // 根据userinfo信息来刷新数据，如果有数据刷新界面数据 表明已经完善了个人信息
        GetUserInfoByTokenResponseBean mUserInfo = SharedPreferencesUtil.getUserInfo(this);
        if (mUserInfo != null) {
            // getData() is dereferenced without a check, so stored user info is expected to carry
            // a data object; an audit status above zero is the only case that prefills.
            if (mUserInfo.getData().getAudltStatus() > 0) {
                mEtUsername.setText(mUserInfo.getData().getUsername());
                mEtAddress.setText(mUserInfo.getData().getDetailAddress());
                mTvAddressChoose.setText(mUserInfo.getData().getProvince() + mUserInfo.getData().getCity());
                mTvPhoneNumber.setText(mUserInfo.getData().getMobile());
                mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_blue));
                mTvCommit.setTextColor(getResources().getColor(R.color.white));
                // The stored head image value is appended to the base image URL, so it is treated
                // as a path relative to that base.
                Glide.with(this).load(Constant.APP_BASE_IMAGE_URL + mUserInfo.getData().getHeadImage())
                        .into(userInfoHeadImg);
                // The watcher is not attached yet, so the commit state is set by hand here to
                // match the prefilled, already valid form.
                canCommit = true;
                // Keeping the saved names lets the 401 and 501 handlers find them in the fresh
                // lists and select the matching ids.
                mProvinceName = mUserInfo.getData().getProvince();
                mCityName = mUserInfo.getData().getCity();
                isupdate = true;
                isLocation = true;
            } else {
                isupdate = false;
                isLocation = false;
            }
        }

    }

    @Override
    protected void initListener() {
        mTvCommit.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        userInfoHeadLayout.setOnClickListener(this);
        mEtUsername.addTextChangedListener(textWatcher);
        mEtAddress.addTextChangedListener(textWatcher);
        mLayoutAddressChoose.setOnClickListener(this);
        mTvPickCommit.setOnClickListener(this);
        mTvPickCancel.setOnClickListener(this);
        mLayoutResetPassword.setOnClickListener(this);
        mTvPhoneModification.setOnClickListener(this);
    }

    private void initWheel() {
        mProvinceWheel.setIndicator(true);
        mProvinceWheel.setIndicatorColor(getResources().getColor(R.color.color_cut_offline));
        mProvinceWheel.setItemTextColor(getResources().getColor(R.color.color_tab_text_normal));
        mProvinceWheel.setSelectedItemTextColor(getResources().getColor(R.color.black));
        mProvinceWheel.setCurtain(true);
        mProvinceWheel.setAtmospheric(true);
        // The single empty placeholder gives the wheel data before the province reply replaces it.
        mProvinceList.add("");
        mProvinceWheel.setData(mProvinceList);
        mProvinceWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (originalProvinceList != null && originalProvinceList.size() > 0) {
                    // The wheel position indexes straight into the server list, which relies on
                    // the two lists being parallel.
                    mProvinceId = originalProvinceList.get(position).getRegionId();
                    mProvinceName = originalProvinceList.get(position).getRegionName();
                    // Each province change issues a new city query with the newly chosen id as
                    // parent.
                    getCityList();
                }
            }
        });
        mCityWheel.setIndicator(true);
        mCityWheel.setIndicatorColor(getResources().getColor(R.color.color_cut_offline));
        mCityWheel.setItemTextColor(getResources().getColor(R.color.color_tab_text_normal));
        mCityWheel.setSelectedItemTextColor(getResources().getColor(R.color.black));
        mCityWheel.setCurtain(true);
        mCityWheel.setAtmospheric(true);
        mCityList.add("");
        mCityWheel.setData(mCityList);
        mCityWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The guard skips the placeholder item shown before the first city reply.
                if (originalCityList != null && originalCityList.size() > 0) {
                    mCityId = originalCityList.get(position).getRegionId();
                    mCityName = originalCityList.get(position).getRegionName();
                }
            }
        });
        // The province request is sent only after both listeners are installed, and its reply
        // chains into the first city request.
        getProvinceList();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(mEtUsername.getText().toString().trim())) {
                if (mEtUsername.getText().toString().trim().length() <= 8) {
                    if (!TextUtils.isEmpty(mEtAddress.getText().toString().trim())) {

                        mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_blue));
                        mTvCommit.setTextColor(getResources().getColor(R.color.white));
                        canCommit = true;
                    } else {
                        mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_btn_gray_bg));
                        mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                        canCommit = false;
                    }
                } else {
                    mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_btn_gray_bg));
                    mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                    canCommit = false;
                    // Clearing the field re-enters afterTextChanged, which then takes the
                    // empty-nickname branch and keeps the button disabled.
                    mEtUsername.setText("");
                    Toast.makeText(MinePerfectUserInfoActivity.this, "昵称长度不得超过8个字！", Toast.LENGTH_SHORT).show();
                }
            } else {
                mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_btn_gray_bg));
                mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
                canCommit = false;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Toast.makeText(MinePerfectUserInfoActivity.this, "完善用户信息成功！", Toast.LENGTH_SHORT).show();
                    // The MineEvent asks other screens to reload user info before this screen
                    // closes.
                    EventBus.getDefault().post(new MineEvent("getUserInfoByToken"));
                    finish();
                    break;
                case 0:
                    // By now picturePath holds the compressed file path that zipImage stored
                    // before uploading.
                    userInfoHeadImg.setImageURI(Uri.fromFile(new File(picturePath)));
                    Toast.makeText(MinePerfectUserInfoActivity.this, "头像上传成功！", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MineEvent("getUserInfoByToken"));
                    break;
                case 1:
                    Toast.makeText(MinePerfectUserInfoActivity.this, "头像上传失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 501:
                    // City reply: replaces both city lists together and picks a default city from
                    // the new list.
                    PickAddressResponseBean mResponseCityBean = (PickAddressResponseBean) msg.obj;
                    if (mResponseCityBean.getData() != null && mResponseCityBean.getData().size() > 0) {
                        originalCityList = mResponseCityBean.getData();
                        mCityList.clear();
                        for (int i = 0; i < mResponseCityBean.getData().size(); i++) {
                            mCityList.add(mResponseCityBean.getData().get(i).getRegionName());
                        }
                        mCityWheel.setData(mCityList);
                        // 编辑时首次加载保留已保存的城市
                        int c = mPickLayout.getVisibility() != View.VISIBLE && mCityList.indexOf(mCityName) > 0 ? mCityList.indexOf(mCityName) : 0;
                        mCityId = originalCityList.get(c).getRegionId();
                        mCityName = originalCityList.get(c).getRegionName();
                    }
                    break;
                case 401:
                    PickAddressResponseBean mResponseProvinceBean = (PickAddressResponseBean) msg.obj;
                    if (mResponseProvinceBean.getData() != null && mResponseProvinceBean.getData().size() > 0) {
                        originalProvinceList = mResponseProvinceBean.getData();
                        mProvinceList.clear();
                        for (int i = 0; i < mResponseProvinceBean.getData().size(); i++) {
                            mProvinceList.add(mResponseProvinceBean.getData().get(i).getRegionName());
                        }
                        mProvinceWheel.setData(mProvinceList);
                        // 编辑时保留已保存的省份
                        int p = isLocation && mProvinceList.indexOf(mProvinceName) > 0 ? mProvinceList.indexOf(mProvinceName) : 0;
                        mProvinceId = originalProvinceList.get(p).getRegionId();
                        mProvinceName = originalProvinceList.get(p).getRegionName();
                        // The city list is requested for the chosen province so the city wheel
                        // matches it.
                        getCityList();
                    }
                    break;
                case 10001:
                    if (msg.obj != null) {
                        String ms = (String) msg.obj;
                        Toast.makeText(MinePerfectUserInfoActivity.this, ms, Toast.LENGTH_SHORT).show();
                        // A server message mentioning login ("登录") clears stored preferences,
                        // opens the login screen and finishes every activity held by AtyContainer.
                        if (ms.contains("登录")) {
                            // 如果是需要去登录的则退到主界面
                            SharedPreferencesUtil.clear(MinePerfectUserInfoActivity.this);
                            Intent intentLogin = new Intent(MinePerfectUserInfoActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 提交完善个人信息
     **/
    private void perfectUserInfo() {
        // Builds the signed request, posts it to one of two endpoints chosen by isupdate, and
        // reports only through the handler.
        final String url;
        // Sex is always sent as 0; the form has no control for it.
        final int sex = 0;
        String REQUEST_MSG_ID = RandomTextUtils.getNonce_str();
        String REQUEST_REQ_TIME = String.valueOf(System.currentTimeMillis());
        PerfectUserInfoRequestBean userRequestBean = new PerfectUserInfoRequestBean();
        userRequestBean.setAppId(Constant.APP_ID);
        userRequestBean.setMsgId(REQUEST_MSG_ID);
        userRequestBean.setReqTime(REQUEST_REQ_TIME);
        // The sign is an MD5 of app id, random nonce and request time concatenated with a fixed
        // key, so each request gets a fresh signature.
        userRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + REQUEST_MSG_ID + REQUEST_REQ_TIME + "YOUR_SIGN_KEY"));

        PerfectUserInfoRequestBean.DataBean dataBean = new PerfectUserInfoRequestBean.DataBean();
        dataBean.setCity(mCityName);
        dataBean.setProvince(mProvinceName);
        dataBean.setDetailAddress(mEtAddress.getText().toString());
        dataBean.setSex(sex);
        // Id and password come from preferences, so this requires a stored login.
        dataBean.setId(SharedPreferencesUtil.getUserInfo(this).getData().getId());
        dataBean.setPassword(SharedPreferencesUtil.getUserPassword(this));
        dataBean.setUsername(mEtUsername.getText().toString());

        userRequestBean.setData(dataBean);

        String options = new Gson().toJson(userRequestBean);
        if (isupdate) {
            // 更新用户信息
            url = "https://api.example/adviser-service/user/userUpdate";
        } else {
            // 第一次 完善信息
            url = "https://api.example/adviser-service/user/userInfo";
        }
        final OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), options);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", SharedPreferencesUtil.getUserToken(MinePerfectUserInfoActivity.this))
                .post(body)
                .build();
        // enqueue runs the call and its callbacks off the main thread; results reach views only
        // through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure is only logged, so the screen stays open with no toast.
                Log.e("----perfectUserInfo", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("----perfectUserInfo", "success: " + res);
                // The reply is read with a generic status and message bean. Status "0" finishes
                // the screen and "400" shows the message. Any other status, or a null parse, gives
                // no feedback.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(res, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        handler.sendEmptyMessage(200);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * 更新用户的个人头像信息
     **/
    private File mFile;
    /**
     * Holds the picked image path first, then the compressed file path once zipImage succeeds;
     * both the upload and the 0 handler read it.
     */
    private String picturePath;

    /**
     * Uploads the file at picturePath as a multipart form, with the token sent both as a form
     * field and as a header, and the user id taken from stored info.
     */
    private void updateUserHeadInfo() {
        mFile = new File(picturePath);
        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), mFile);
        // 参数切换  form
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", SharedPreferencesUtil.getUserToken(this))
                .addFormDataPart("id", String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId()))
                .addFormDataPart("headFile", mFile.getName(), requestBody)
                .build();
        Log.e("multipartBody", "userId:" + String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId()) + "\nfile: " + picturePath);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/user/updateHeadUserInfo")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(multipartBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----updateUserHeadInfo", "error: " + e.toString());
                // Network failure maps to the same "upload failed" toast as a reply that cannot be
                // parsed.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("----updateUserHeadInfo", "success: " + res);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(res, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 0;
                        // Status "0" leads the handler to show the file and post a refresh event.
                        message.obj = responseBean;
                        handler.sendMessage(message);

                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 获取省份信息
     **/
    private void getProvinceList() {
        // Requests top-level regions (regionLevel 1); a successful reply arrives as message 401.
        final String url;
        String REQUEST_MSG_ID = RandomTextUtils.getNonce_str();
        String REQUEST_REQ_TIME = String.valueOf(System.currentTimeMillis());
        PickProvinceAddressRequestBean regionRequestBean = new PickProvinceAddressRequestBean();
        regionRequestBean.setAppId(Constant.APP_ID);
        regionRequestBean.setMsgId(REQUEST_MSG_ID);
        regionRequestBean.setReqTime(REQUEST_REQ_TIME);
        regionRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + REQUEST_MSG_ID + REQUEST_REQ_TIME + "YOUR_SIGN_KEY"));

        PickProvinceAddressRequestBean.DataBean dataBean = new PickProvinceAddressRequestBean.DataBean();
        // Level 1 selects provinces; cities come from the same endpoint queried by parent id in
        // getCityList.
        dataBean.setRegionLevel(1);

        regionRequestBean.setData(dataBean);

        String options = new Gson().toJson(regionRequestBean);
        Log.e("getProvinceList", "param:   " + options);
        url = "https://api.example/adviser-service/region/queryAllCarMarket";
        final OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), options);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", SharedPreferencesUtil.getUserToken(MinePerfectUserInfoActivity.this))
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getProvinceList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("----getProvinceList", "success: " + res);
                PickAddressResponseBean responseBean = GsonUtils.fromJson(res, PickAddressResponseBean.class);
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

    /**
     * 获取城市信息
     **/
    private void getCityList() {
        // Queries the children of mProvinceId from the same endpoint as provinces. Each province
        // change sends a new request, and replies are applied in arrival order, so the city list
        // shown is whichever reply lands last.
        final String url;
        String REQUEST_MSG_ID = RandomTextUtils.getNonce_str();
        String REQUEST_REQ_TIME = String.valueOf(System.currentTimeMillis());
        PickCityAddressRequestBean regionRequestBean = new PickCityAddressRequestBean();
        regionRequestBean.setAppId(Constant.APP_ID);
        regionRequestBean.setMsgId(REQUEST_MSG_ID);
        regionRequestBean.setReqTime(REQUEST_REQ_TIME);
        regionRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + REQUEST_MSG_ID + REQUEST_REQ_TIME + "YOUR_SIGN_KEY"));

        PickCityAddressRequestBean.DataBean dataBean = new PickCityAddressRequestBean.DataBean();
        // mProvinceId must already be set by the 401 handler or the wheel listener, or the query
        // runs with the default 0.
        dataBean.setParentId(mProvinceId);

        regionRequestBean.setData(dataBean);

        String options = new Gson().toJson(regionRequestBean);
        Log.e("getCityList", "param:   " + options);
        url = "https://api.example/adviser-service/region/queryAllCarMarket";
        final OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), options);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", SharedPreferencesUtil.getUserToken(MinePerfectUserInfoActivity.this))
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getCityList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("----getCityList", "success: " + res);
                PickAddressResponseBean responseBean = GsonUtils.fromJson(res, PickAddressResponseBean.class);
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

    /**
     * Receives the picker result that the head layout click starts with request code 21.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                if (data != null) {
                    // The picker returns the chosen file path in this extra; compression then
                    // leads to the upload.
                    picturePath = data.getStringExtra("image_Path");
                    zipImage(new File(picturePath));
                }
                break;
        }
    }

    // 压缩图片
    private void zipImage(File photos) {
        //获取sd卡路径
        boolean isSDCardExist = false;
        // Stays empty when external storage is not mounted, so the target directory becomes
        // "/CarImage" at the filesystem root.
        String cardL = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//判断sd卡是否存在
        {
            isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        if (isSDCardExist) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            cardL = sdDir.toString();

            Log.e("main", "得到的根目录路径:" + sdDir);
        }

        File fileDir = new File(cardL + "/CarImage");
        if (!fileDir.exists()) {
            // mkdir creates only this one level, which works because its parent is the storage
            // root.
            fileDir.mkdir();
        }

        // Compresses on Luban's own schedule; onSuccess then updates the preview and starts the
        // upload, so the upload never sees the uncompressed file.
        Luban.with(this)
                .load(photos) //传人要压缩的图片
                .ignoreBy(1000) //不进行压缩的大小  单位为 k
                .setTargetDir(cardL + "/CarImage") // 保存路径
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        Log.e("onStart", "onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("onSuccess", "onSuccess");
                        // The preview shows the compressed file immediately, before the server
                        // confirms the upload.
                        userInfoHeadImg.setImageBitmap(IOHelper.loadBitmap(file.getPath()));
                        picturePath = file.getPath();
                        updateUserHeadInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", "onError" + e);
                        // On compression failure nothing is uploaded and picturePath keeps the
                        // original picked path.
                        Toast.makeText(MinePerfectUserInfoActivity.this, "图片压缩失败！", Toast.LENGTH_SHORT).show();
                    }

                }).launch();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                // Back asks for confirmation and finishes only on the positive button; nothing
                // typed is saved.
                final AlertDialog dialog = new AlertDialog(this).builder();
                dialog.setMsg("是否放弃操作")
                        .setPositiveButton("是", R.color.color_tab_text_normal, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MinePerfectUserInfoActivity.this.finish();
                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.user_info_head_layout:
                // 头像选择
                PictureSelector
                        .create(this, 21)
                        .selectPicture(true, 200, 200, 1, 1);
                break;
            case R.id.user_info_commit_btn:
                // With canCommit false, the click is ignored without a message; with it true, a
                // missing address choice gets a toast.
                if (canCommit) {
                    if (isLocation) {
                        perfectUserInfo();
                    } else {
                        Toast.makeText(this, "请选择地址！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.user_info_address_choose_layout:
                // The wheels are already filled by the requests started in initWheel, so showing
                // the panel sends no request.
                mPickLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.pick_address_commit:
                isLocation = true;
                // The label joins province and city names with no separator, the same format
                // initData uses.
                mTvAddressChoose.setText(mProvinceName + mCityName);
                mPickLayout.setVisibility(View.GONE);
                Log.e("pick", "provinceId:  " + mProvinceId + "\ncityId:  " + mCityId);
                break;
            case R.id.pick_address_cancel:
                // Cancel only hides the panel. Names and ids chosen by scrolling stay in the
                // fields, and the label keeps its previous text.
                mPickLayout.setVisibility(View.GONE);
                break;
            case R.id.mine_reset_password:
                // Opens the password screen; this activity stays on the back stack.
                Intent intent = new Intent(this, MineSetPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
