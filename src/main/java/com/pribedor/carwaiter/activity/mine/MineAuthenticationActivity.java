/*
 * Shows the signed-in user's real-name verification state from the cached profile, and lets the
 * user pick, compress and upload photos of the front and back of an ID card. Taps on the two photo
 * layouts open a picture picker with request codes 1 and 2. onActivityResult stores each returned
 * path and passes the file to zipImage, which replaces the path with the compressed copy's and
 * shows a preview. The commit button needs both paths, then sends them as a multipart form on an
 * OkHttp thread. Network callbacks never touch views; they post message codes to the handler,
 * which shows toasts, fills labels or closes the screen on the main thread.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.pribedor.carwaiter.bean.request.GetUserInfoByTokenRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserOcrInfoResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.MineEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.IOHelper;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.XCRoundImageView;
import com.wildma.pictureselector.PictureSelector;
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

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 用户实名认证页面
 */

public class MineAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.user_attestation_name)
    TextView mTvTitleUserName;      // 标题用户名
    @BindView(R.id.user_authentication_commit_btn)
    TextView mTvCommit;     // 提交
    @BindView(R.id.user_attestation_img_front)
    ImageView mImgCardFront;    // 身份证正面
    @BindView(R.id.user_attestation_img_front_add)
    ImageView mImgCardFrontAdd;     // 身份证正面按钮
    @BindView(R.id.user_attestation_img_behind)
    ImageView mImgCardBehind;       // 身份证反面
    @BindView(R.id.user_attestation_img_behind_add)
    ImageView mImgCardBehindAdd;       // 身份证反面按钮
    @BindView(R.id.user_attestation_img_behind_layout)
    RelativeLayout mLayoutBehind;       // 身份证反面布局
    @BindView(R.id.user_attestation_img_front_layout)
    RelativeLayout mLayoutFront;        // 身份证正面布局
    @BindView(R.id.user_attestation_head_img)
    XCRoundImageView mImgUserHead;      // 用户头像
    @BindView(R.id.user_authentication_tag)
    TextView mTvUserTag;        // 用户认证状态
    @BindView(R.id.user_attestation_img_layout)
    LinearLayout mUserAuthLayout;       // 用户未认证布局
    @BindView(R.id.user_authentication_info_name)
    TextView mTvUserName;       // 用户名称
    @BindView(R.id.user_authentication_info_num)
    TextView mTvUserCardNum;        // 用户身份证号
    @BindView(R.id.user_authentication_info_re_authentication_btn)
    TextView mTvUserRe;     // 用户身份证重新认证
    @BindView(R.id.user_authentication_info_layout)
    RelativeLayout mUserInfoLayout;     // 用户身份证信息的显示

    /**
     * Set only in attestationUserInfo, from the current paths, just before the upload is built.
     */
    private File mFrontFile;
    private File mBehindFile;

    /**
     * Holds the picker's path as soon as a result arrives, then the compressed file's path once
     * compression succeeds. If compression fails, the uncompressed path stays and is what gets
     * uploaded.
     */
    private String frontPicturePath;
    private String behindPicturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the annotated views up
        // in it. The three init calls come after bind because they use those fields.
        setContentView(R.layout.activity_mine_authentication_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setActivityTitle("我的");
        setBackBtn();
    }

    @Override
    protected void initData() {
        // Works from the locally cached profile only, with no network call. If nothing is cached,
        // every view keeps its layout default.
        GetUserInfoByTokenResponseBean responseBean = SharedPreferencesUtil.getUserInfo(MineAuthenticationActivity.this);
        if (responseBean != null && responseBean.getData() != null) {
            mTvTitleUserName.setText(TextUtils.isEmpty(responseBean.getData().getUsername()) ? ""
                    : responseBean.getData().getUsername());
            // Status 1 (unverified) and 2 (failed) both show the upload area and commit button and
            // differ only in tag text and colour. Any value of 4 or more counts as verified, e.g.
            // 5 shows "已认证" with name and ID. Values below 1 and the value 3 match no branch and
            // leave the layout as inflated.
            if (responseBean.getData().getAudltStatus() == 1) {     // 未认证
                mTvUserTag.setText("未认证");
                mTvUserTag.setBackgroundResource(R.drawable.dark_gray_button_bg);
                mUserInfoLayout.setVisibility(View.GONE);
                mTvCommit.setVisibility(View.VISIBLE);
                mUserAuthLayout.setVisibility(View.VISIBLE);
            } else if (responseBean.getData().getAudltStatus() == 2) {     // 认证失败
                mTvUserTag.setText("认证失败");
                mUserInfoLayout.setVisibility(View.GONE);
                mTvCommit.setVisibility(View.VISIBLE);
                mUserAuthLayout.setVisibility(View.VISIBLE);
                mTvUserTag.setBackgroundResource(R.drawable.orange_button_bg);
            } else if (responseBean.getData().getAudltStatus() >= 4) {     // 成功
                mTvUserTag.setText("已认证");
                mUserInfoLayout.setVisibility(View.VISIBLE);
                mTvCommit.setVisibility(View.GONE);
                mUserAuthLayout.setVisibility(View.GONE);
                mTvUserTag.setBackgroundResource(R.drawable.green_button_bg);
                // With an empty real name only the "姓名：" prefix is shown. The ID line below does
                // the same.
                mTvUserName.setText(TextUtils.isEmpty(responseBean.getData().getRealName()) ? "姓名："
                        : "姓名：" + responseBean.getData().getRealName());
                mTvUserCardNum.setText(TextUtils.isEmpty(responseBean.getData().getIdCard()) ? "身份证："
                        : "身份证：" + responseBean.getData().getIdCard());
                Glide.with(this).load(Constant.APP_BASE_IMAGE_URL + responseBean.getData().getHeadImage()).into(mImgUserHead);
            }
        }
    }

    @Override
    protected void initListener() {
        mLayoutFront.setOnClickListener(this);
        mLayoutBehind.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after an upload whose status is "0". The MineEvent asks other subscribers
                // to reload the user info before this screen closes.
                case 100:
                    Toast.makeText(MineAuthenticationActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MineEvent("getUserInfoByToken"));
                    MineAuthenticationActivity.this.finish();
                    break;
                case 101:
                    // obj is null after a network failure or an unparseable reply. Otherwise it is
                    // the SendSMSResponseBean posted by attestationUserInfo, and status "500" gets
                    // the size message.
                    if (msg.obj != null && "500".equals(((SendSMSResponseBean) msg.obj).getStatus())) {
                        Toast.makeText(MineAuthenticationActivity.this, "上传图片大小不得超过1M！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MineAuthenticationActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 200:
                    // Carries the QueryUserOcrInfoResponseBean from getUserOcrInfo and fills the
                    // same name and ID labels that initData uses.
                    if (msg.obj != null) {
                        QueryUserOcrInfoResponseBean bean = (QueryUserOcrInfoResponseBean) msg.obj;
                        if (bean.getData() != null) {
                            mTvUserName.setText(TextUtils.isEmpty(bean.getData().getRealName())
                                    ? "姓名："
                                    : "姓名：" + bean.getData().getRealName());
                            mTvUserCardNum.setText(TextUtils.isEmpty(bean.getData().getIdCard())
                                    ? "身份证："
                                    : "身份证：" + bean.getData().getIdCard());
                        }
                    } else {
                        Toast.makeText(MineAuthenticationActivity.this, "获取用户身份信息失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 201:
                    Toast.makeText(MineAuthenticationActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                case 10001:
                    // obj is the server's msg string. A message containing "登录" clears stored
                    // preferences, opens LoginActivity and finishes every activity tracked by
                    // AtyContainer. A null obj does nothing.
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineAuthenticationActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(MineAuthenticationActivity.this);
                            Intent intentLogin = new Intent(MineAuthenticationActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    private void attestationUserInfo() {
        // Precondition: both paths are non-empty, which onClick checks. The cached profile must
        // also be present, because its id is read without a null check.
        mFrontFile = new File(frontPicturePath);
        mBehindFile = new File(behindPicturePath);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBodyFront = RequestBody.create(MediaType.parse("application/json"), mFrontFile);
        RequestBody requestBodyBehind = RequestBody.create(MediaType.parse("application/json"), mBehindFile);
        // The server receives three form fields: userId, frontFile and backFile. Each file part
        // keeps its own file name, which after compression is the name Luban gave it.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId()))
                .addFormDataPart("frontFile", mFrontFile.getName(), requestBodyFront)
                .addFormDataPart("backFile", mBehindFile.getName(), requestBodyBehind)
                .build();
        Log.e("multipartBody", "userId:" + String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId())
                + "\nfrontFile:  " + frontPicturePath + "\nbehindFile: " + behindPicturePath);
        Request request = new Request.Builder()
                .url("https://service.example/adviser-service/user/authUserOcrInfo")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(multipartBody)
                .build();
        // Runs on an OkHttp worker thread. A failure posts 101, which shows "提交失败！".
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----attestationUserInfo", "error: " + e.toString());
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the worker thread, so it only parses the reply and posts to the handler.
                String resp = response.body().string();
                Log.e("----attestationUserInfo", "success: " + resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                // The bean is attached even when null so the handler can tell a "500" reply from
                // other failures. For example, {"status":"500"} gives the size toast, and a body
                // that fails to parse gives "提交失败！".
                if (responseBean == null || responseBean.getStatus() == null || responseBean.getStatus().equals("500")) {
                    Message message = new Message();
                    message.what = 101;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                    return;
                }
                // "0" posts 100 and closes the screen. Any other status, e.g. "401", posts 10001
                // with the server's msg.
                if (responseBean.getStatus().equals("0")) {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 10001;
                    message.obj = responseBean.getMsg();
                    handler.sendMessage(message);
                }
            }
        });
    }

    // 获取用户身份证信息
    private void getUserOcrInfo() {
        // Signed request: the nonce is sent as msgId and the millisecond time as reqTime. Sign is
        // the MD5 of the app id, nonce, time and a fixed suffix, concatenated in that order, so
        // changing any of these values or their order changes the signature.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        GetUserInfoByTokenRequestBean bean = new GetUserInfoByTokenRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        GetUserInfoByTokenRequestBean.DataBean dataBean = new GetUserInfoByTokenRequestBean.DataBean();
        dataBean.setToken(SharedPreferencesUtil.getUserToken(this));
        bean.setData(dataBean);
        // Gson turns the bean into the JSON request body.
        String param = new Gson().toJson(bean);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://service.example/adviser-service/user/userOcrAueryByToken")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged and posts no message, so the user sees no
                // toast.
                Log.e("----getUserOcrInfo", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----getUserOcrInfo", "success: " + resp);
                QueryUserOcrInfoResponseBean responseBean = GsonUtils.fromJson(resp, QueryUserOcrInfoResponseBean.class);
                // A reply that fails to parse, has no status or has any status other than "0"
                // posts 201.
                if (responseBean == null || responseBean.getStatus() == null || !responseBean.getStatus().equals("0")) {
                    handler.sendEmptyMessage(201);
                    return;
                }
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
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 match those passed to PictureSelector.create in onClick.
        // resultCode is not checked, so only a null Intent skips the update.
        switch (requestCode) {
            case 1: {
                if (data != null) {
                    // The path is stored before compression so commit can proceed even while
                    // zipImage is still running.
                    frontPicturePath = data.getStringExtra("image_Path");
                    zipImage(new File(frontPicturePath), 1);
                }
                break;
            }
            case 2: {
                if (data != null) {
                    behindPicturePath = data.getStringExtra("image_Path");
                    zipImage(new File(behindPicturePath), 2);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The front layout uses request code 1 and the back layout code 2. onActivityResult routes
        // each result by that code.
        switch (view.getId()) {
            case R.id.user_attestation_img_behind_layout: {
                PictureSelector.create(MineAuthenticationActivity.this, 2)
                        .selectPicture(false, 200, 300, 2, 3);
                break;
            }
            case R.id.user_attestation_img_front_layout: {
                PictureSelector.create(MineAuthenticationActivity.this, 1)
                        .selectPicture(false, 200, 300, 2, 3);
                break;
            }
            case R.id.user_authentication_commit_btn: {
                // Blocks the upload until both sides have a path. It does not wait for compression
                // to finish.
                if (TextUtils.isEmpty(frontPicturePath) || TextUtils.isEmpty(behindPicturePath)) {
                    Toast.makeText(MineAuthenticationActivity.this, "请上传身份证照片！", Toast.LENGTH_SHORT).show();
                    break;
                }
                attestationUserInfo();
                break;
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param photos 要压缩的图片
     * @param i      1 为身份证正面，2 为身份证反面
     */
    private void zipImage(File photos, final int i) {
        boolean sdCardExist = false;
        // Output goes to a CarImage directory under the external storage root. If storage is not
        // mounted, cardL stays empty and the directory becomes "/CarImage".
        String cardL = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            cardL = sdDir.toString();
            Log.e("main", "得到的根目录路径:" + sdDir);
        }

        File file = new File(cardL + "/CarImage");
        if (!file.exists()) {
            // mkdir creates only the last path segment, and its result is not checked.
            file.mkdir();
        }
        // Compression runs asynchronously. onSuccess sets views directly, which relies on Luban
        // delivering its callbacks on the main thread.
        Luban.with(this)
                .load(photos)                                   // 传入要压缩的图片
                .ignoreBy(1000)                                  // 忽略不压缩图片的大小
                .setTargetDir(cardL + "/CarImage")               // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        Log.e("onStart", "onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.e("onSuccess", "onSuccess");
                        // i picks which path and preview to replace. Any value other than 1 or 2
                        // only logs.
                        if (i == 1) {
                            frontPicturePath = file.getPath();
                            mImgCardFront.setImageBitmap(IOHelper.loadBitmap(frontPicturePath, true));
                            mImgCardFront.setBackgroundColor(getResources().getColor(R.color.transparency));
                            // INVISIBLE hides the add icon but keeps its space, so the layout does
                            // not shift.
                            mImgCardFrontAdd.setVisibility(View.INVISIBLE);
                        } else if (i == 2) {
                            behindPicturePath = file.getPath();
                            mImgCardBehind.setImageBitmap(IOHelper.loadBitmap(behindPicturePath, true));
                            mImgCardBehind.setBackgroundColor(getResources().getColor(R.color.transparency));
                            mImgCardBehindAdd.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("onError", "onError" + e);
                        // The path set in onActivityResult stays in place, so a later commit
                        // uploads the uncompressed picture.
                        Toast.makeText(MineAuthenticationActivity.this, "图片压缩失败！", Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }
}
