/*
 * Collects the inputs for a new verification: an activity, a participating store, customer name
 * and 11-digit phone, a ticked agreement box and a compressed photo. When they are complete, the
 * Next button hands them to ConfirmVerificationActivity. Activity and store come back through
 * onActivityResult from list screens started with request codes 0 and 1. The photo comes from
 * PictureSelector under code 21 and is compressed by Luban before its path is kept. Text watchers,
 * the checkbox, every result branch except the photo one, and compression success all end in
 * check(), which decides whether Next is enabled. Choosing an activity also posts a signed details
 * request, and its reply reaches the views through handler to show the activity title.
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

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsAllCarStoresActivity;
import com.pribedor.carwaiter.bean.request.ActivityDetailsRequestBean;
import com.pribedor.carwaiter.bean.response.ActivityDetailsResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.wildma.pictureselector.PictureSelector;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 用户核销 - 创建核销
 */

public class CreateVerificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.check_box)
    ImageView mImgCheckBox;
    @BindView(R.id.next_btn)
    TextView mTvNext;
    @BindView(R.id.choose_activity_layout)
    RelativeLayout mChooseActivityLayout;
    @BindView(R.id.choose_stores_layout)
    RelativeLayout mChooseStoresLayout;
    @BindView(R.id.activity_name)
    TextView mTvActivityName;
    @BindView(R.id.stores_name)
    TextView mTvStoresName;
    @BindView(R.id.verification_rule_text)
    TextView mTvRule;
    @BindView(R.id.edit_user_name)
    EditText mEtUserName;
    @BindView(R.id.edit_user_phone)
    EditText mEtUserPhone;
    @BindView(R.id.edit_order_num)
    EditText mEtOrderNum;
    @BindView(R.id.choose_hint_layout)
    LinearLayout mHintLayout;
    @BindView(R.id.choose_image)
    ImageView mChooseImage;
    @BindView(R.id.choose_image_layout)
    RelativeLayout mImageLayout;

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so other code
     * can reach it only while it exists.
     */
    public static CreateVerificationActivity instance = null;

    /**
     * Cached result of the last check(); the Next click reads this flag instead of revalidating,
     * so every input change must end in check() for it to stay current.
     */
    private boolean isNext = false;
    private boolean isChecked = false;
    private boolean isActivitySelected = false;
    private boolean isStoreSelected = false;

    private String activity;
    private String stores;
    private String name;
    private String phone;
    /**
     * 0 means no activity chosen yet; the store branch of onActivityResult relies on this to
     * refuse a store before an activity.
     */
    private int activityId = 0;
    private int storeId = 0;
    private String picturePath;
    /**
     * Returned together with the chosen activity and sent as picType in the details request.
     */
    private int picType = 0;
    private String zipPicPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_verification_layout);
        ButterKnife.bind(this);
        instance = this;
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("创建核销");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mImgCheckBox.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mChooseActivityLayout.setOnClickListener(this);
        mChooseStoresLayout.setOnClickListener(this);
        mImageLayout.setOnClickListener(this);
        mTvRule.setOnClickListener(this);
        mEtUserName.addTextChangedListener(nameWatcher);
        mEtUserPhone.addTextChangedListener(phoneWatcher);
    }

    /**
     * Both watchers ignore the edit details and just rerun check(), so typing or deleting in name
     * or phone toggles Next at once.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    /**
     * Builds a signed details request for the current activityId and sends it asynchronously; only
     * the title of the first returned item is used, in the 200 branch of handler.
     */
    private void getData(int picType) {
        // The MD5 sign covers app id, nonce, timestamp and a fixed secret string in that order,
        // and the same nonce and timestamp are placed in msgId and reqTime.
        String nonce_str = RandomTextUtils.getNonce_str();
        String timestamp = String.valueOf(System.currentTimeMillis());
        ActivityDetailsRequestBean bean = new ActivityDetailsRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(nonce_str);
        bean.setReqTime(timestamp);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + nonce_str + timestamp + "YOUR_APP_SECRET"));
        ActivityDetailsRequestBean.DataBean dataBean = new ActivityDetailsRequestBean.DataBean();
        // activityId must already hold the new choice; onActivityResult assigns it before calling
        // here.
        dataBean.setActivityId(activityId);
        dataBean.setPicType(picType);
        bean.setData(dataBean);
        String s = new Gson().toJson(bean);
        Log.e("sendSMS", "param:   " + s);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/caractivity/queryCurrentAndPublishedById")
                .addHeader("token", SharedPreferencesUtil.getUserToken(CreateVerificationActivity.this))
                .post(body)
                .build();
        // OkHttp runs this callback off the main thread, so results reach the views only through
        // handler messages: 200 for success, 10001 for server error text, 201 for a missing
        // status, an unreadable body or a failed request.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("----getActivityList", "error: " + e.toString());
                handler.sendEmptyMessage(201);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = null;
                json = response.body().string();
                Log.e("----getActivityList", "success: " + json);
                ActivityDetailsResponseBean responseBean = GsonUtils.fromJson(json, ActivityDetailsResponseBean.class);
                // Status "0" posts the whole bean as 200 and status "400" posts only the server
                // message as 10001; any other non-null status posts nothing, leaving the screen as
                // it was.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = responseBean;
                        handler.sendMessage(msg);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message msg = new Message();
                        msg.what = 10001;
                        msg.obj = responseBean.getMsg();
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views and show toasts;
     * it is the only route by which the network callback's results reach the UI.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    ActivityDetailsResponseBean bean = (ActivityDetailsResponseBean) msg.obj;
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        // A null or empty title is stored as an empty string, so the activity
                        // extra passed on Next is never null from this path.
                        activity = TextUtils.isEmpty(bean.getData().get(0).getTitle()) ? "" : bean.getData().get(0).getTitle();
                        mTvActivityName.setText(activity);
                    }
                    break;
                case 201:
                    Toast.makeText(CreateVerificationActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:    // 错误信息，登录失效时重新登录
                    if (msg.obj != null) {
                        String string = (String) msg.obj;
                        Toast.makeText(CreateVerificationActivity.this, string, Toast.LENGTH_SHORT).show();
                        // A message containing the word for login is treated as an expired
                        // session: stored preferences are cleared, the login screen is started and
                        // the activities held by AtyContainer are finished.
                        if (string.contains("登录")) {
                            SharedPreferencesUtil.clear(CreateVerificationActivity.this);
                            Intent intentLogin = new Intent(CreateVerificationActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_box:
                // The icon shows the state being switched to, then the flag flips, so isChecked
                // and the image stay in step.
                if (isChecked) {
                    mImgCheckBox.setBackgroundResource(R.mipmap.icon_checkbox_normal);
                } else {
                    mImgCheckBox.setBackgroundResource(R.mipmap.icon_checkbox_selected);
                }
                isChecked = !isChecked;
                check();
                break;
            case R.id.next_btn:
                if (isNext) {
                    // Name and phone are read afresh from the fields at hand-off rather than kept
                    // from the watchers, and trimmed only here.
                    name = mEtUserName.getText().toString().trim();
                    phone = mEtUserPhone.getText().toString().trim();
                    Intent intent = new Intent(this, ConfirmVerificationActivity.class);
                    intent.putExtra("activity", activity);
                    intent.putExtra("activityId", activityId);       // 活动id
                    intent.putExtra("stores", stores);
                    intent.putExtra("storeId", storeId);        // 活动店铺id
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    intent.putExtra("picturePath", picturePath);
                    // The order number is optional and not part of check(); an empty field is
                    // passed on as an empty string.
                    intent.putExtra("orderNum", TextUtils.isEmpty(mEtOrderNum.getText().toString()) ? "" : mEtOrderNum.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请完善信息！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.choose_activity_layout:   // 选择参加活动
                Intent intent = new Intent(this, VerificationActivityListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.choose_stores_layout:     // 选择参加活动店铺
                Intent intentStores = new Intent(this, TerraceDetailsAllCarStoresActivity.class);
                // The current activityId is passed as "id"; it is 0 when no activity has been
                // chosen, and the result branch for code 1 then rejects the pick.
                intentStores.putExtra("id", activityId);
                startActivityForResult(intentStores, 1);
                break;
            case R.id.choose_image_layout:      // 选择图片
                // Request code 21 matches the photo branch of onActivityResult.
                PictureSelector.create(this, 21)
                        .selectPicture(false, 400, 200, 2, 1);
                break;
            case R.id.verification_rule_text:
                Intent intentRule = new Intent(this, VerificationRuleActivity.class);
                startActivity(intentRule);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // When data is null, as on backing out of the list, only check() runs and the
                // earlier choice stands.
                if (data != null) {
                    // A store picked for another activity is dropped: it may not take part in
                    // this one.
                    if (data.getIntExtra("id", 0) != activityId) {
                        storeId = 0;
                        stores = null;
                        mTvStoresName.setText("");
                        isStoreSelected = false;
                    }
                    // Example: activity 5 with store 12 chosen, then activity 7 picked: the store
                    // fields reset, activityId becomes 7, and Next stays disabled until a store is
                    // picked again.
                    activityId = data.getIntExtra("id", 0);
                    picType = data.getIntExtra("picType", 0);
                    isActivitySelected = true;
                    getData(picType);
                }
                check();
                break;
            case 1:
                if (data != null) {
                    // A store result is kept only after an activity has been chosen; otherwise a
                    // toast asks for the activity first and isStoreSelected stays false.
                    if (activityId != 0) {
                        storeId = Integer.parseInt(data.getStringExtra("id"));
                        stores = data.getStringExtra("address");
                        mTvStoresName.setText(stores);
                        isStoreSelected = true;
                    } else {
                        Toast.makeText(this, "请先选择参与活动！", Toast.LENGTH_SHORT).show();
                    }
                }
                check();
                break;
            case 21:
                if (data != null) {
                    // The raw path is stored first and check() is not called here; Next reacts
                    // only once compression succeeds, when onSuccess replaces the path with the
                    // compressed file's.
                    picturePath = data.getStringExtra("image_Path");
                    zipImage(new File(picturePath));
                    Log.e("picturePath", "" + picturePath);
                }
                break;
        }
    }

    /**
     * Next is enabled only when all of these hold: activity and store chosen, name non-empty,
     * phone exactly 11 characters, box ticked and a picture path set. For example a 10-digit phone
     * leaves isNext false and the button grey even if everything else is done.
     */
    private void check() {
        if (isActivitySelected
                && isStoreSelected
                && !TextUtils.isEmpty(mEtUserName.getText().toString())
                && !TextUtils.isEmpty(mEtUserPhone.getText().toString())
                && mEtUserPhone.getText().toString().length() == 11
                && isChecked && !TextUtils.isEmpty(picturePath)) {
            isNext = true;
            mTvNext.setBackgroundResource(R.color.color_blue);
            mTvNext.setTextColor(getResources().getColor(R.color.white));
        } else {
            isNext = false;
            mTvNext.setBackgroundResource(R.color.color_btn_gray_bg);
            mTvNext.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
        }
    }

    /**
     * Compresses the picked photo into a CarImage folder under the external storage root and, on
     * success, shows it and makes its path the one handed on.
     */
    private void zipImage(File photos) {
        String cardL = "";
        boolean sdCardExist = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))// 判断sd卡是否存在
        {
            sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        }
        if (sdCardExist) {
            //得到sd卡的根目录的路径
            File sdDir = Environment.getExternalStorageDirectory();
            cardL = sdDir.toString();
            Log.e("main", "得到的根目录路径:" + sdDir);
        }
        File file = new File(cardL + "/CarImage");
        if (!file.exists()) {
            file.mkdir();
        }
        Luban.with(this)
                .load(photos)
                .ignoreBy(1000)
                .setTargetDir(cardL + "/CarImage")
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("onStart", "onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("onSuccess", "onSuccess");
                        mChooseImage.setImageURI(Uri.fromFile(file));
                        picturePath = file.getPath();
                        check();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", "onError" + e);
                        Toast.makeText(CreateVerificationActivity.this, "图片压缩失败！", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle so a destroyed screen is no longer reachable through it.
        super.onDestroy();
        instance = null;
    }
}
