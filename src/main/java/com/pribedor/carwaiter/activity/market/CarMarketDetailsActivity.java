/*
 * Shows one car-market listing fetched by id and lets the user phone its owner. In onCreate,
 * initViews reads the id and then initData requests the details, so the id is set before the
 * request is built. The request is signed and sent on OkHttp's background thread, and its callback
 * maps the reply to a message code. The main-thread handler fills the views and stores the owner's
 * mobile number in a field. Tapping the call view checks the phone permission, then dials that
 * stored number, asks for the permission, or opens the app's settings page.
 */
package com.pribedor.carwaiter.activity.market;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.bean.request.QueryCarMarketDetailsRequestBean;
import com.pribedor.carwaiter.bean.response.QueryCarMarketDetailsResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.CallUtils;
import com.pribedor.carwaiter.utils.DateUtils;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.XCRoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 寻车市场-车源详情
 */
public class CarMarketDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Listing id from the intent extra "id", or 0 when absent. It is read in initViews because
     * initData sends the query right afterwards.
     */
    private int id;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Owner's mobile number, written only by a successful details reply. Until then it is null,
     * and null is what CallUtils.call receives.
     */
    private String number;

    @BindView(R.id.car_market_details_image)
    ImageView mImage;
    @BindView(R.id.car_market_details_title)
    TextView mTvTitle;
    @BindView(R.id.car_market_details_date)
    TextView mTvDate;
    @BindView(R.id.car_market_details_line)
    TextView mTvLine;
    @BindView(R.id.car_market_details_model)
    TextView mTvModel;
    @BindView(R.id.car_market_details_decs)
    TextView mTvDecs;
    @BindView(R.id.car_market_details_user_head_img)
    XCRoundImageView mImgHead;
    @BindView(R.id.car_market_details_user_name)
    TextView mTvUserName;
    @BindView(R.id.car_market_details_look)
    TextView mTvLook;
    @BindView(R.id.car_market_details_inner_look)
    TextView mTvInnerLook;
    @BindView(R.id.car_market_details_location)
    TextView mTvLocation;
    @BindView(R.id.car_market_details_remark)
    TextView mTvRemark;
    @BindView(R.id.car_market_details_call)
    TextView mTvCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_market_details_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setActivityTitle("寻车详情");
        setBackBtn();
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
    }

    @Override
    protected void initData() {
        getCarMarketDetails();
    }

    @Override
    protected void initListener() {
        mTvCall.setOnClickListener(this);
    }

    /**
     * 根据id查询-寻车市场车源详情
     */
    private void getCarMarketDetails() {
        // The nonce and millisecond timestamp feed both the request fields and the signature.
        final String random = RandomTextUtils.getNonce_str();
        final String reqTime = String.valueOf(System.currentTimeMillis());

        QueryCarMarketDetailsRequestBean request = new QueryCarMarketDetailsRequestBean();
        request.setAppId(Constant.APP_ID);
        request.setMsgId(random);
        request.setReqTime(reqTime);
        // MD5 over app id, nonce, timestamp and secret concatenated in that order, the same scheme
        // the complaint request uses.
        request.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        QueryCarMarketDetailsRequestBean.DataBean data = new QueryCarMarketDetailsRequestBean.DataBean();
        data.setId(id);
        request.setData(data);

        String param = new Gson().toJson(request);
        Log.e("getCarMarketDetails", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                param);
        // The stored user token is sent as a header. A reply mentioning login is handled in the
        // handler's 10001 branch.
        Request request1 = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(CarMarketDetailsActivity.this))
                .url("https://api.example/adviser-service/carmarket/queryCarMarketById")
                .post(body)
                .build();
        // Callbacks run off the main thread, so results are handed to the handler instead of
        // touching views.
        client.newCall(request1).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, and the views keep their layout defaults.
                Log.e("----getCarMarketDetails", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("----getCarMarketDetails", "success: " + result);

                QueryCarMarketDetailsResponseBean responseBean = GsonUtils.fromJson(result, QueryCarMarketDetailsResponseBean.class);
                // Status "0" becomes code 200 with the bean, and "400" becomes 10001 with the
                // server text. An unreadable reply or a missing status becomes 400, and any other
                // status posts nothing.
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
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * The handler is created as a field on the main thread, so it handles messages on the main
     * looper, where views may be updated.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the screen was closed has nothing left to show.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 200:
                    if (msg.obj != null) {
                        QueryCarMarketDetailsResponseBean responseBean = (QueryCarMarketDetailsResponseBean) msg.obj;

                        // A success without data shows the generic failure toast instead of
                        // filling the views.
                        if (responseBean.getData() != null) {
                            if (responseBean.getData().getHeadImage() != null) {
                                // Commas are stripped from the head image path before it is
                                // appended to the image base URL, so a value of "a/b.jpg," loads
                                // "a/b.jpg".
                                Glide.with(CarMarketDetailsActivity.this)
                                        .load(Constant.APP_BASE_IMAGE_URL + responseBean.getData().getHeadImage().replace(",", ""))
                                        .into(mImgHead);
                            }

                            // Null or empty text fields are shown as blank text.
                            mTvUserName.setText(TextUtils.isEmpty(responseBean.getData().getUserInfoName()) ? "" : responseBean.getData().getUserInfoName());

                            // The car model name fills both the title and the model row.
                            mTvTitle.setText(TextUtils.isEmpty(responseBean.getData().getCarmodelName()) ? "" : responseBean.getData().getCarmodelName());

                            // createTime is divided by 1000 before formatting. Of the result, the
                            // first seven characters are kept, each '-' in them becomes 年, and 月
                            // is appended, so a string starting yyyy-MM shows as yyyy年MM月. A
                            // shorter result leaves the date view untouched.
                            String time = DateUtils.getCurrentTime(responseBean.getData().getCreateTime() / 1000L);
                            if (time.length() >= 7) {
                                String substring = time.substring(0, 7);
                                mTvDate.setText(substring.replace("-", "年") + "月");
                            }

                            // Province and city names are joined with no separator.
                            mTvLocation.setText(responseBean.getData().getProvinceName() + responseBean.getData().getCityName());
                            mTvInnerLook.setText(TextUtils.isEmpty(responseBean.getData().getInterior()) ? "" : responseBean.getData().getInterior());
                            mTvLook.setText(TextUtils.isEmpty(responseBean.getData().getAppearance()) ? "" : responseBean.getData().getAppearance());
                            mTvModel.setText(TextUtils.isEmpty(responseBean.getData().getCarmodelName()) ? "" : responseBean.getData().getCarmodelName());

                            mTvDecs.setText(TextUtils.isEmpty(responseBean.getData().getDescs()) ? "" : responseBean.getData().getDescs());

                            // Stored for the call button and for the permission callback, which
                            // both dial this value.
                            number = responseBean.getData().getMobile();

                        } else {
                            Toast.makeText(CarMarketDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CarMarketDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 400:
                    Toast.makeText(CarMarketDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    if (msg.obj != null) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(CarMarketDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        // A server message containing 登录 wipes stored preferences, opens login and
                        // finishes every activity tracked by AtyContainer.
                        if (errorMsg.contains("登录")) {
                            SharedPreferencesUtil.clear(CarMarketDetailsActivity.this);
                            Intent intentLogin = new Intent(CarMarketDetailsActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //联系车主
            case R.id.car_market_details_call:
                //Android6.0权限处理
                if (ContextCompat.checkSelfPermission(CarMarketDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, the user is told to grant
                    // the permission and taken to this app's page in system settings. Otherwise
                    // the system permission dialog is raised.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(CarMarketDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(CarMarketDetailsActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        //跳转到系统设置权限页面
                        Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI carrying this app's package name selects which app the
                        // settings page opens for.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        permissionIntent.setData(uri);
                        startActivity(permissionIntent);
                    } else {
                        //Android6.0申请权限
                        ActivityCompat.requestPermissions(CarMarketDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    CallUtils.call(CarMarketDetailsActivity.this, number);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 重写权限授权回调接口
        switch (requestCode) {
            //拨打电话
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty grantResults, which occurs when the request is interrupted, counts as
                // refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dials the number stored from the details reply.
                    CallUtils.call(CarMarketDetailsActivity.this, number);
                } else {
                    Toast.makeText(CarMarketDetailsActivity.this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
