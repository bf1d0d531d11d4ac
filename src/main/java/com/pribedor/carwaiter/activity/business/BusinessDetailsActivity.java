/*
 * Shows one business opportunity and lets the user edit its contact info and remark, save them,
 * delete the record, or phone the customer's mobile number. The record id comes from the launching
 * intent. Each of the three network methods builds a signed JSON envelope with app id, random
 * msgId, request time and MD5 sign, and posts it with the stored user token. Its OkHttp callback
 * turns the reply into a message code for the Handler, which updates views on the thread that
 * created it. The fields id and number are shared: id is set once in initData and reused by save
 * and delete, and number is filled only when details load and is dialed by the call button. A
 * status "400" reply whose text contains 登录 clears stored preferences and opens the login screen.
 */
package com.pribedor.carwaiter.activity.business;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.pribedor.carwaiter.bean.request.QueryBusinessDeleteRequestBean;
import com.pribedor.carwaiter.bean.request.QueryBusinessDetailsRequestBean;
import com.pribedor.carwaiter.bean.request.QueryBusinessSaveRequestBean;
import com.pribedor.carwaiter.bean.response.QueryBusinessDetailsResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.BusinessEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.CallUtils;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks for the operation toggle, the save and delete rows and the call row itself,
 * dispatching on view id in onClick.
 */
public class BusinessDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.business_details_name)
    TextView mTvName;
    @BindView(R.id.business_details_phone)
    TextView mTvPhone;
    @BindView(R.id.business_details_call)
    LinearLayout mTvCall;
    @BindView(R.id.business_details_car_model)
    TextView mTvCarModel;
    @BindView(R.id.business_details_address)
    TextView mTvAddress;
    @BindView(R.id.business_details_time)
    TextView mTvTime;
    @BindView(R.id.business_details_contact_edit)
    EditText mEditContact;
    @BindView(R.id.business_details_remark_edit)
    EditText mEditRemark;
    @BindView(R.id.business_details_remark_text_count)
    TextView mTvTextCount;
    @BindView(R.id.business_details_operation_layout)
    RelativeLayout mLayoutOperation;
    @BindView(R.id.business_details_verification_layout)
    RelativeLayout mLayoutVerification;
    @BindView(R.id.business_details_delete_layout)
    RelativeLayout mLayoutDelete;
    @BindView(R.id.business_details_operation)
    TextView mTvOperation;

    /**
     * Mobile number from the last successful details reply; it stays null until message 200 has
     * been handled, so a call tap before then passes null to CallUtils.call.
     */
    private String number;
    /**
     * Record id taken from the intent extra "id"; it defaults to 0 and is reused unchanged by
     * saveBusiness and deleteBusiness.
     */
    private int id = 0;
    /**
     * Tracks whether mLayoutOperation is visible, so the operation button can toggle it; saving
     * resets it to false.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_details_layout);
        // Binding must come before initViews and initListener, which use the bound views, and
        // before initData, whose reply writes into them.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("商机");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no "id" extra, getIntExtra returns 0.
            id = intent.getIntExtra("id", 0);
        }
        // Runs even when there is no intent, in which case id 0 is queried.
        getBusinessDetails(id);

    }

    @Override
    protected void initListener() {
        mTvOperation.setOnClickListener(this);
        mLayoutVerification.setOnClickListener(this);
        mLayoutDelete.setOnClickListener(this);
        mTvCall.setOnClickListener(this);
        // Each watcher is attached once here; the remark watcher also keeps the character counter
        // in step.
        mEditRemark.addTextChangedListener(textWatcher);
        mEditContact.addTextChangedListener(contactTextWatcher);
    }


    /**
     * Caps the remark at 100 characters. Example: pasting to 120 characters makes setText keep the
     * first 100, which fires afterTextChanged again with length 100, so the toast shows once and
     * the counter ends at 100.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only an over-long, non-empty remark is cut; the count below is refreshed on every
            // change.
            if (!TextUtils.isEmpty(mEditRemark.getText())) {
                if (mEditRemark.getText().length() > 100) {
                    mEditRemark.setText(mEditRemark.getText().subSequence(0, 100));
                    Toast.makeText(BusinessDetailsActivity.this, "最多输入100个字！", Toast.LENGTH_SHORT).show();
                }
            }
            mTvTextCount.setText(String.valueOf(mEditRemark.getText().toString().length()));
        }
    };

    /**
     * Attached to the contact field but reacts to no change; the contact text is read directly in
     * onClick and saveBusiness.
     */
    TextWatcher contactTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


    /**
     * Sends a signed queryById request. Results arrive through the handler as 200, 10001 or 500
     * (also when the request fails).
     */
    private void getBusinessDetails(int id) {
        // The nonce and the millisecond time go both into the envelope and, concatenated in the
        // order app id, nonce, time, key, into the MD5 sign, so the three sent values and the sign
        // belong together.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryBusinessDetailsRequestBean param = new QueryBusinessDetailsRequestBean();
        param.setAppId(Constant.APP_ID);
        param.setMsgId(random);
        param.setReqTime(reqTime);
        param.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_SIGN_KEY"));
        QueryBusinessDetailsRequestBean.DataBean dataBean = new QueryBusinessDetailsRequestBean.DataBean();
        dataBean.setId(id);
        param.setData(dataBean);
        // Serializes the whole envelope, with the id nested under data.
        String json = new Gson().toJson(param);
        Log.e("getBusinessDetails", "param:   " + json);
        // Reuses the shared client held by OkHttpUtils instead of building a new one per request.
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .url("https://service.example/adviser-service/businessopportunities/queryById")
                .post(body)
                .build();
        // enqueue runs the callbacks on a background thread, so results are passed to the Handler
        // as messages rather than touching views here.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getBusinessDetails", "error: " + e.toString());
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body at once; it is read only once per response.
                String strResponse = response.body().string();
                Log.e("----getBusinessDetails", "success: " + strResponse);
                QueryBusinessDetailsResponseBean responseBean = GsonUtils.fromJson(strResponse, QueryBusinessDetailsResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    // Status is compared as a string: "0" sends 200 with the bean, "400" sends
                    // 10001 with the server text, and any other status sends no message, so the
                    // screen shows nothing.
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
                    // A missing status or a body that is no JSON is reported as a generic failure (500).
                    handler.sendEmptyMessage(500);
                }
            }
        });

    }

    /**
     * Sends the same signed envelope with the id plus the contact and remark text as they stand in
     * the fields. Success becomes message 300; the caller has already checked that the contact is
     * not empty.
     */
    private void saveBusiness(int id) {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryBusinessSaveRequestBean param = new QueryBusinessSaveRequestBean();
        param.setAppId(Constant.APP_ID);
        param.setMsgId(random);
        param.setReqTime(reqTime);
        param.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_SIGN_KEY"));
        QueryBusinessSaveRequestBean.DataBean dataBean = new QueryBusinessSaveRequestBean.DataBean();
        dataBean.setId(id);
        dataBean.setContactInfo(mEditContact.getText().toString());
        dataBean.setRemark(mEditRemark.getText().toString());
        param.setData(dataBean);
        String json = new Gson().toJson(param);
        Log.e("saveBusiness", "param:   " + json);
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().addHeader("token", SharedPreferencesUtil.getUserToken(this)).url("https://service.example/adviser-service/businessopportunities/saveRemark")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----saveBusiness", "error: " + e.toString());
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResponse = response.body().string();
                Log.e("----saveBusiness", "success: " + strResponse);
                // Only the status and msg of this reply are read, the same two fields read from
                // the delete reply.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(strResponse, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    // Success is reported as 300, so the Handler shows the server text instead of
                    // reloading the details.
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 300;
                        message.obj = responseBean;
                        handler.sendMessage(message);

                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {

                    handler.sendEmptyMessage(500);


                }
            }
        });

    }

    /**
     * Sends the signed envelope with only the id; success becomes message 400, which closes this
     * screen.
     */
    private void deleteBusiness(int id) {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryBusinessDeleteRequestBean param = new QueryBusinessDeleteRequestBean();
        param.setAppId(Constant.APP_ID);
        param.setMsgId(random);
        param.setReqTime(reqTime);
        param.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_SIGN_KEY"));
        QueryBusinessDeleteRequestBean.DataBean dataBean = new QueryBusinessDeleteRequestBean.DataBean();
        dataBean.setId(id);
        param.setData(dataBean);

        String json = new Gson().toJson(param);
        Log.e("deleteBusiness", "param:   " + json);
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().addHeader("token", SharedPreferencesUtil.getUserToken(this)).url("https://service.example/adviser-service/businessopportunities/remove")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----deleteBusiness", "error: " + e.toString());
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResponse = response.body().string();
                Log.e("----deleteBusiness", "success: " + strResponse);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(strResponse, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        // Uses 400 as a message code for a successful delete, not the server
                        // status "400", which maps to 10001.
                        message.what = 400;
                        message.obj = responseBean;
                        handler.sendMessage(message);

                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(500);
                }
            }
        });

    }

    // 200: details loaded, 300: remark saved, 400: deleted, 500: no usable reply, 10001: token rejected
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Handler() with no Looper binds to the thread building the activity, so handleMessage can
        // update views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fills the views from the details reply; each empty or null field is written as
                // "" so no earlier text remains.
                case 200:
                    if (msg.obj != null) {
                        QueryBusinessDetailsResponseBean data = (QueryBusinessDetailsResponseBean) msg.obj;
                        if (data.getData() != null) {
                            mTvName.setText(TextUtils.isEmpty(data.getData().getUsername()) ? "" : data.getData().getUsername());
                            mTvAddress.setText(TextUtils.isEmpty(data.getData().getRegisterArea()) ? "" : data.getData().getRegisterArea());
                            mTvPhone.setText(TextUtils.isEmpty(data.getData().getMobile()) ? "" : data.getData().getMobile());
                            mTvCarModel.setText(TextUtils.isEmpty(data.getData().getCarmodelName()) ? "" : data.getData().getCarmodelName());
                            mTvTime.setText(TextUtils.isEmpty(data.getData().getCreateTime()) ? "" : data.getData().getCreateTime());
                            mEditContact.setText(TextUtils.isEmpty(data.getData().getContactInfo()) ? "" : data.getData().getContactInfo());
                            mEditRemark.setText(TextUtils.isEmpty(data.getData().getRemark()) ? "" : data.getData().getRemark());
                            // The counter is set explicitly here as well, after the remark text is
                            // replaced.
                            mTvTextCount.setText(String.valueOf(mEditRemark.getText().toString().length()));
                            // Stored raw, so a missing mobile leaves number null even though the
                            // phone view shows "".
                            number = data.getData().getMobile();
                        } else {
                            Toast.makeText(BusinessDetailsActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BusinessDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Shows the server text for a successful save; a reply without msg is treated as a
                // failure.
                case 300:
                    if (msg.obj != null) {
                        SendSMSResponseBean data = (SendSMSResponseBean) msg.obj;
                        if (data.getMsg() != null) {
                            Toast.makeText(BusinessDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(BusinessDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(BusinessDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();

                    }
                    break;
                // A successful delete shows the server text, then posts BusinessEvent("business")
                // on the default EventBus before finishing, so subscribers hear of the delete
                // while this screen closes.
                case 400:
                    if (msg.obj != null) {
                        SendSMSResponseBean data = (SendSMSResponseBean) msg.obj;
                        if (data.getMsg() != null) {
                            Toast.makeText(BusinessDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new BusinessEvent("business"));
                            BusinessDetailsActivity.this.finish();
                        } else {
                            Toast.makeText(BusinessDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(BusinessDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 500:

                    Toast.makeText(BusinessDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;

                // Always shows the server text; only text containing 登录 also clears preferences,
                // starts LoginActivity and then calls finishAllActivity.
                case 10001:
                    if (msg.obj != null) {
                        String data = (String) msg.obj;
                        Toast.makeText(BusinessDetailsActivity.this, data, Toast.LENGTH_SHORT).show();
                        if (data.contains("登录")) {
                            SharedPreferencesUtil.clear(BusinessDetailsActivity.this);
                            Intent intent = new Intent(BusinessDetailsActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the operation panel and keeps isShow in step with its visibility.
            case R.id.business_details_operation:
                if (isShow) {
                    isShow = false;
                    mLayoutOperation.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    mLayoutOperation.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.business_details_verification_layout:

                // An empty contact blocks the save; in both cases the panel is hidden and isShow
                // reset afterwards.
                if (TextUtils.isEmpty(mEditContact.getText().toString())) {
                    Toast.makeText(BusinessDetailsActivity.this, "联系方式不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    saveBusiness(id);
                }
                isShow = false;
                mLayoutOperation.setVisibility(View.GONE);
                break;
            case R.id.business_details_delete_layout:
                // The confirm label sits on the negative button and the cancel label on the
                // positive one; confirm calls deleteBusiness and cancel dismisses the dialog.
                final AlertDialog dialog = new AlertDialog(this).builder();
                dialog.setGone().
                        setMsg("您确定要删除该商机吗？")
                        .setNegativeButton("确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        deleteBusiness(id);

                                    }
                                }).setPositiveButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).show();

                break;
            case R.id.business_details_call:
                //权限不足需要请求
                if (ContextCompat.checkSelfPermission(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale should be shown, the user is sent to this app's system
                    // details page instead of being asked again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                        // 提示用户开户权限
                        Toast.makeText(BusinessDetailsActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        // 申请授权，1 为请求码
                        ActivityCompat.requestPermissions(BusinessDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    CallUtils.call(BusinessDetailsActivity.this, number);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Handles the CALL_PHONE request with code 1 from onClick; an empty grantResults, as when the
     * request is cancelled, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    CallUtils.call(BusinessDetailsActivity.this, number);
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }
}
