/*
 * Shows the details of one record, fetched from the server by the "id" extra of the launching
 * Intent. onCreate binds the views, stores the id in initViews, then sends a signed JSON POST from
 * initData through getVerificationDetails. The OkHttp callback runs off the main thread, so it
 * only parses the reply and posts a Message to handler. handleMessage then fills the views
 * according to the record status, or, for a server status 400 that mentions login, clears stored
 * data and returns to the login screen. Tapping the thumbnail opens a full-screen PhotoView
 * overlay, and tapping that overlay closes it.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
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
import com.pribedor.carwaiter.bean.request.QueryVerificationDetailsRequestBean;
import com.pribedor.carwaiter.bean.response.QueryVerificationDetailsResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.DateUtils;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import indi.liyi.viewer.scimgv.PhotoView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @describe   核销单详情
 */

public class VerificationDetailsActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.verification_details_review_layout)
    LinearLayout mReviewLayout;
    @BindView(R.id.verification_details_text)
    TextView mTvTitle;
    @BindView(R.id.verification_details_success_layout)
    LinearLayout mSuccessLayout;
    @BindView(R.id.verification_details_failed)
    TextView mDetailsFailed;
    @BindView(R.id.verification_details_success_img)
    ImageView mImg;
    @BindView(R.id.verification_details_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.verification_details_time)
    TextView mTvTime;
    @BindView(R.id.verification_details_activity_name)
    TextView mTvActivityName;
    @BindView(R.id.verification_details_stores_name)
    TextView mTvStoresName;
    @BindView(R.id.verification_details_user_name)
    TextView mTvUserName;
    @BindView(R.id.verification_details_user_phone)
    TextView mTvUserPhone;
    @BindView(R.id.verification_details_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.verification_details_order_num_layout)
    RelativeLayout mOrderNumLayout;
    @BindView(R.id.verification_details_image_layout)
    RelativeLayout mImageLayout;
    @BindView(R.id.verification_details_image)
    ImageView mImage;
    @BindView(R.id.verification_details_image_temp)
    ImageView mTempImage;
    @BindView(R.id.big_image_layout)
    RelativeLayout mBigImageLayout;
    @BindView(R.id.big_image)
    PhotoView mBigImage;

    /**
     * Record id read from the Intent's "id" extra, 0 when the extra is absent. It is sent as the
     * profit id in the request body.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_details_layout);
        ButterKnife.bind(this);
        // initViews must run before initData. initViews stores the id that getVerificationDetails
        // sends, so swapping them would request id 0.
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("核销单");

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra("id", 0);
        }
        getVerificationDetails();
    }

    @Override
    protected void initListener() {
        // Only the thumbnail container and the enlarged photo get listeners, and both route to
        // onClick, which toggles the overlay layout.
        mImageLayout.setOnClickListener(this);
        mBigImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The thumbnail container shows the full-screen overlay, the enlarged photo hides it
        // again, and any other id is ignored.
        switch (v.getId()){
            case R.id.verification_details_image_layout:
                mBigImageLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.big_image:
                mBigImageLayout.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    if (msg.obj != null) {
                        QueryVerificationDetailsResponseBean bean = (QueryVerificationDetailsResponseBean) msg.obj;
                        if (bean.getData() != null) {

                            // Status chooses the header. 2 shows only the review layout. 1, 3 and
                            // 0 show the result layout with their own title and icon, and only 0
                            // also shows the failure reason. Any other value leaves visibility as
                            // the layout defined it.
                            if (bean.getData().getStatus() == 2){
                                mReviewLayout.setVisibility(View.VISIBLE);
                                mSuccessLayout.setVisibility(View.GONE);
                                mDetailsFailed.setVisibility(View.GONE);
                            } else if (bean.getData().getStatus() == 1){
                                mReviewLayout.setVisibility(View.GONE);
                                mSuccessLayout.setVisibility(View.VISIBLE);
                                mDetailsFailed.setVisibility(View.GONE);
                                mTvTitle.setText("审核通过，正在入账");
                                mImg.setBackgroundResource(R.mipmap.icon_success_img);
                            } else if (bean.getData().getStatus() == 3){
                                mReviewLayout.setVisibility(View.GONE);
                                mSuccessLayout.setVisibility(View.VISIBLE);
                                mDetailsFailed.setVisibility(View.GONE);
                                mTvTitle.setText("已入账，核销结束");
                                mImg.setBackgroundResource(R.mipmap.icon_success_img);
                            } else if (bean.getData().getStatus() == 0) {
                                mReviewLayout.setVisibility(View.GONE);
                                mSuccessLayout.setVisibility(View.VISIBLE);
                                mDetailsFailed.setVisibility(View.VISIBLE);
                                mTvTitle.setText("审核失败，核销结束");
                                mImg.setBackgroundResource(R.mipmap.icon_failed_img);
                                mDetailsFailed.setText(TextUtils.isEmpty(bean.getData().getRemark()) ? "失败原因：" : "失败原因：" + bean.getData().getRemark());
                            }
                            // These fields are filled whatever the status. Empty values fall back
                            // to a bare label or empty text.
                            mTvOrderNo.setText(TextUtils.isEmpty(bean.getData().getProfitOrderno()) ? "核销单号：" : "核销单号：" + bean.getData().getProfitOrderno());
                            // Zero means no time was sent. Otherwise the value is divided by 1000
                            // before DateUtils formats it, so 5000 is passed as 5.
                            if (bean.getData().getInsertTime() != 0){
                                mTvTime.setText("提交日期：" + DateUtils.getCurrentTime(bean.getData().getInsertTime() / 1000));
                            } else {
                                mTvTime.setText("提交日期：");
                            }
                            mTvActivityName.setText(TextUtils.isEmpty(bean.getData().getActivityTitle()) ? "" : bean.getData().getActivityTitle());
                            mTvStoresName.setText(TextUtils.isEmpty(bean.getData().getFoursName()) ? "" : bean.getData().getFoursName());
                            mTvUserName.setText(TextUtils.isEmpty(bean.getData().getBuyUserName()) ? "" : bean.getData().getBuyUserName());
                            mTvUserPhone.setText(TextUtils.isEmpty(bean.getData().getBuyUserMobile()) ? "" : bean.getData().getBuyUserMobile());
                            // The third-party order row is hidden when that number is empty and
                            // shown with the number otherwise.
                            if (TextUtils.isEmpty(bean.getData().getTpOrderNo())){
                                mOrderNumLayout.setVisibility(View.GONE);
                            } else {
                                mTvOrderNum.setText(bean.getData().getTpOrderNo());
                                mOrderNumLayout.setVisibility(View.VISIBLE);
                            }
                            String invoiceImgId = bean.getData().getInvoiceImgId();
                            if (!TextUtils.isEmpty(invoiceImgId)){
                                // the image data is wrapped in 6 extra characters at both ends before the Base64 payload
                                String substring = invoiceImgId.substring(6);
                                substring = substring.substring(0, substring.length() - 6);
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input. The bytes are decoded into two separate Bitmaps, one for
                                // the thumbnail and one for the enlarged view.
                                byte[] decode = Base64.decode(substring, Base64.DEFAULT);
                                mImage.setImageBitmap(getPicFromBytes(decode, null));
                                mBigImage.setImageBitmap(getPicFromBytes(decode, null));
                                mTempImage.setVisibility(View.INVISIBLE);
                            } else {
                                // With no image, the placeholder is shown and the thumbnail
                                // hidden.
                                mTempImage.setVisibility(View.VISIBLE);
                                mImage.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            Toast.makeText(VerificationDetailsActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(VerificationDetailsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Server status 400 arrives here with its message, and a non-null message is
                // toasted. If it mentions login (登录), stored preferences are cleared, the login
                // screen is started and the activities tracked by AtyContainer are finished.
                case 10001:
                    if (msg.obj != null) {
                        String tip = (String) msg.obj;
                        Toast.makeText(VerificationDetailsActivity.this, tip, Toast.LENGTH_SHORT).show();
                        if (tip.contains("登录")) {
                            SharedPreferencesUtil.clear(VerificationDetailsActivity.this);
                            Intent intentLogin = new Intent(VerificationDetailsActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 核销明细
     */
    private void getVerificationDetails() {
        // Builds a signed request for the record in id and posts it asynchronously. The result
        // comes back through handler, not a return value.
        String nonce_str = RandomTextUtils.getNonce_str();
        String reqTime = System.currentTimeMillis() + "";

        QueryVerificationDetailsRequestBean bean = new QueryVerificationDetailsRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(nonce_str);
        bean.setReqTime(reqTime);
        // The sign is the MD5 of app id, nonce and request time in that order, followed by a fixed
        // suffix. msgId and reqTime must carry the same nonce and time that went into it.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + nonce_str + reqTime + "YOUR_MSG_SECRET"));
        QueryVerificationDetailsRequestBean.DataBean dataBean = new QueryVerificationDetailsRequestBean.DataBean();
        dataBean.setProfitId(id);
        bean.setData(dataBean);

        String json = new Gson().toJson(bean);
        Log.e("getVerificationDetails", "param:   " + json);

        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The body is the Gson-serialized bean, and the user token from SharedPreferencesUtil goes
        // in a "token" header.
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/carprofit/detail")
                .addHeader("token", SharedPreferencesUtil.getUserToken(VerificationDetailsActivity.this))
                .post(requestBody)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, so they only log and post
        // messages to handler.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----VerificationDetails", "error: " + e.toString());
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body and closes it, so it can be called only
                // once per response.
                String result = response.body().string();
                Log.e("----VerificationDetails", "success: " + result);
                QueryVerificationDetailsResponseBean responseBean = GsonUtils.fromJson(result, QueryVerificationDetailsResponseBean.class);
                // Status "0" with data posts 200 carrying the bean. "0" without data, an
                // unparsable body or a missing status posts 201. "400" posts 10001 with the server
                // message, and any other status posts nothing.
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        if (responseBean.getData() != null) {
                            Message message = new Message();
                            message.what = 200;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(201);
                        }
                    } else {
                        if (responseBean.getStatus().equals("400")){
                            Message message = new Message();
                            message.what = 10001;
                            message.obj = responseBean.getMsg();
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * Decodes encoded image bytes into a Bitmap, passing opts only when it is given. It returns
     * null for null bytes, and BitmapFactory itself returns null when the bytes cannot be decoded.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

}
