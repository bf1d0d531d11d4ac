/*
 * Shows a verification entry handed over in Intent extras (activity, store, customer name, phone,
 * order number and a local picture) and, once the user confirms in a dialog, posts it with the
 * picture as a multipart form. The flow is: initViews copies the extras into fields and views, the
 * next button opens the dialog, and its "确定" button calls createVerification. OkHttp's callback
 * runs off the main thread, so it only turns the parsed response into Message codes. The handler,
 * created on the main thread, shows toasts and navigates: 200 on success, 201 when no status was
 * read, 202 on network failure, and 10001 for status "400" carrying the server message.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ConfirmVerificationActivity extends BaseActivity {

    @BindView(R.id.next_btn)
    TextView nextBtn;
    @BindView(R.id.activity_name)
    TextView activityName;
    @BindView(R.id.stores_name)
    TextView storesName;
    @BindView(R.id.text_user_name)
    TextView textUserName;
    @BindView(R.id.text_user_phone)
    TextView textUserPhone;
    @BindView(R.id.edit_order_num)
    TextView textOrderNum;
    @BindView(R.id.verification_procedure_img)
    ImageView mImg;
    private String activity;
    /**
     * Both ids stay 0 when the extra is missing, and 0 is then sent as the form value.
     */
    private int activityId = 0;
    private String stores;
    private int storeId = 0;
    /**
     * name, phone and orderNum are kept in fields because they are both displayed here and sent
     * later as form fields.
     */
    private String name;
    private String phone;
    private String orderNum;
    /**
     * Local file path from the extras; the same file is used for the preview image and for the
     * upload.
     */
    private String picturePath;
    private File mFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comfirm_verification_layout);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // window's decor view; initViews below depends on these fields being set.
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();

    }

    @Override
    protected void initViews() {

        setActivityTitle("核销信息");
        setBackBtn();

        // String extras that are absent come back null and show as empty text; int extras fall
        // back to 0.
        Intent intent = getIntent();
        if (intent != null) {
            activityName.setText(intent.getStringExtra("activity"));
            activityId = intent.getIntExtra("activityId", 0);
            storesName.setText(intent.getStringExtra("stores"));
            storeId = intent.getIntExtra("storeId", 0);

            name = intent.getStringExtra("name");
            textUserName.setText(name);
            phone = intent.getStringExtra("phone");
            textUserPhone.setText(phone);
            orderNum = intent.getStringExtra("orderNum");
            textOrderNum.setText(orderNum);

            picturePath = intent.getStringExtra("picturePath");
            // The preview is loaded from a file URI built from picturePath.
            mImg.setImageURI(Uri.fromFile(new File(picturePath)));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the button labelled "确定" submits; the one labelled "取消" just dismisses the
                // dialog.
                final AlertDialog dialog = new AlertDialog(ConfirmVerificationActivity.this).builder();
                dialog.setGone().setMsg("确认信息无误并提交审核")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                createVerification();
                            }
                        }).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });
    }

    /**
     * Built during field initialisation on the main thread, so it is bound to the main looper and
     * handleMessage may touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success it opens VerificationActivity with tag "review", finishes the entry
                // screen through its static instance if one is set, then finishes itself.
                case 200:
                    if (msg.obj != null) {
                        Toast.makeText(ConfirmVerificationActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(ConfirmVerificationActivity.this, VerificationActivity.class);
                        intent.putExtra("tag", "review");
                        startActivity(intent);

                        if (CreateVerificationActivity.instance != null) {
                            CreateVerificationActivity.instance.finish();
                        }
                        ConfirmVerificationActivity.this.finish();
                    }
                    break;

                // Shows the bean's data text only when both the bean and its data are non-null, so
                // a message with no object shows nothing.
                case 201:
                    if (msg.obj != null) {
                        SendSMSResponseBean bean = (SendSMSResponseBean) msg.obj;
                        if (bean.getData() != null) {
                            Toast.makeText(ConfirmVerificationActivity.this, bean.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 202:  //创建失败
                    Toast.makeText(ConfirmVerificationActivity.this, "创建失败！", Toast.LENGTH_SHORT).show();
                    break;
                // The object is the server's msg string; a message containing "登录" (login) clears
                // stored preferences, opens LoginActivity and finishes every activity tracked by
                // AtyContainer.
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(ConfirmVerificationActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(ConfirmVerificationActivity.this);
                            Intent intent = new Intent(ConfirmVerificationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    //验证提交
    private void createVerification() {

        // The file part is read from picturePath when the request is sent, not when the screen
        // opened.
        mFile = new File(picturePath);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), mFile);
        // The form carries the stored user's id, both ids, name, mobile and order number, plus the
        // picture in a part named "file" under the file's own name.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", String.valueOf(SharedPreferencesUtil.getUserInfo(ConfirmVerificationActivity.this).getData().getId()))
                .addFormDataPart("activityId", String.valueOf(activityId))
                .addFormDataPart("fourSId", String.valueOf(storeId))
                .addFormDataPart("username", name)
                .addFormDataPart("mobile", phone)
                .addFormDataPart("tpOrderNo", orderNum)
                .addFormDataPart("file", mFile.getName(), requestBody)
                .build();

        Log.e("multipartBody", "userId:" + String.valueOf(SharedPreferencesUtil.getUserInfo(
                ConfirmVerificationActivity.this).getData().getId()) + "\nactivityId:  "
                + activityId + "\nfourSId:   " + storeId
                + "\nusername:" + name + "\nmobile:  " + phone
                + "\nfile: " + picturePath);

        // Each request carries the saved user token in a "token" header.
        Request request = new Request.Builder().url("https://service.example/adviser-service/carprofit/add")
                .addHeader("token", SharedPreferencesUtil.getUserToken(ConfirmVerificationActivity.this))
                .post(multipartBody).build();
        // enqueue runs the call asynchronously; both callbacks arrive on an OkHttp worker thread,
        // so results reach the UI only through the handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----createVerification", "error: " + e.toString());
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for logging and
                // parsing.
                String resp = response.body().string();
                Log.e("----createVerification", "success: " + resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);

                // An empty or unreadable body (null) or a missing status is reported as 201.
                if (responseBean == null || responseBean.getStatus() == null) {
                    Message message = new Message();
                    message.what = 201;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(201);
                } else {
                    // Status "0" sends 200 with the bean, and "400" sends 10001 with the server's
                    // msg. Any other status sends no message, so the screen stays as it is.
                    if (responseBean.getStatus().equals("0")) {     //status返回0，则成功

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
                }
            }
        });
    }
}
