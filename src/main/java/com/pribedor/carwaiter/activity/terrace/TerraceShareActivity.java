/*
 * Shows a promotion that can be shared and lets the user save an image of it. initData reads the
 * activity id and picture type from the Intent and posts a signed JSON request through OkHttp. The
 * response callback runs off the UI thread and only hands results to the handler, which fills the
 * title, car models, policy text, picture and contact line, or shows a toast. On a login-related
 * server message the handler clears stored preferences and opens the login screen. A long press on
 * the screenshot layout runs checkPermission, which saves a capture of that layout to the DCIM
 * folder at once or first asks for storage permissions.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pribedor.carwaiter.bean.request.ActivityShareRequestBean;
import com.pribedor.carwaiter.bean.response.ActivityShareResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 优惠分享
 *
 */
public class TerraceShareActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.share_close)
    ImageView mImgClose;
    @BindView(R.id.share_img)
    ImageView mImgShare;
    @BindView(R.id.share_title)
    TextView mTvShareTitle;
    @BindView(R.id.share_car_model_content)
    TextView mTvCarModelContent;
    @BindView(R.id.share_activity_content)
    TextView mTvActivityContent;
    @BindView(R.id.share_contact)
    TextView mTvShareContact;

    @BindView(R.id.screenshot_layout)//视图
            LinearLayout mScreenShotLayout;

    /**
     * Read from the extras "id" and "picType", default 0, and sent in the request body. Both must
     * be set before getShareData runs.
     */
    private int activityID;
    private int picType;

    /**
     * The OkHttp callback runs off the main thread and posts here, because views may only be
     * touched on the UI thread. 200 carries the response bean. 201 means the status was null.
     * 10001 carries the server message for status "400". An answer that comes after the screen
     * was closed is dropped.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 200:
                    if (msg.obj != null) {
                        ActivityShareResponseBean bean = (ActivityShareResponseBean) msg.obj;

                        // A status "0" reply without data is still shown as a failure, with the
                        // same toast as message 201.
                        if (bean.getData() != null) {
                            //活动标题
                            mTvShareTitle.setText(TextUtils.isEmpty(bean.getData().getActivityTitle()) ? "" : bean.getData().getActivityTitle());
                            //分享车型
                            mTvCarModelContent.setText(TextUtils.isEmpty(bean.getData().getActivityCarmodels()) ? "" : bean.getData().getActivityCarmodels());
                            //分享活动内容
                            if (!TextUtils.isEmpty(bean.getData().getActivityPolicy())) {
                                // The server marks line breaks with "end". A trailing marker is
                                // cut off first so no blank line is left at the end; for example
                                // "aendbend" becomes "aendb", then "a\nb".
                                if (bean.getData().getActivityPolicy().endsWith("end")) {
                                    mTvActivityContent.setText(bean.getData().getActivityPolicy().substring(0, bean.getData().getActivityPolicy().length() - 3).replace("end", "\n"));
                                } else {
                                    mTvActivityContent.setText(bean.getData().getActivityPolicy().replace("end", "\n"));
                                }
                            } else {
                                mTvActivityContent.setText("");
                            }
                            //分享图片
                            if (!TextUtils.isEmpty(bean.getData().getActivityPic())) {
                                Glide.with(TerraceShareActivity.this)
                                        .load(Constant.APP_BASE_IMAGE_URL + bean.getData().getActivityPic())
                                        .into(mImgShare);
                            }
                            //分享联系人
                            mTvShareContact.setText(TextUtils.isEmpty(bean.getData().getMobile()) ? "具体信息请联系联系人：" : "具体信息请联系联系人：" + bean.getData().getMobile());
                        } else {
                            Toast.makeText(TerraceShareActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 201:
                    Toast.makeText(TerraceShareActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;

                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(TerraceShareActivity.this, message, Toast.LENGTH_SHORT).show();

                        // A message containing the login word is taken as a lost session. Stored
                        // preferences are cleared, the login screen is started, and then the
                        // container of tracked activities is asked to finish them all.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(TerraceShareActivity.this);
                            Intent intentLogin = new Intent(TerraceShareActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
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
        setContentView(R.layout.activity_terrace_share_layout);
        // Views are bound before initViews, initData and initListener, since all three use the
        // bound fields.
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("分享活动");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            activityID = intent.getIntExtra("id", 0);
            picType = intent.getIntExtra("picType", 0);
        }

        // The request is sent only after both extras are read, because getShareData copies
        // activityID and picType into the body.
        getShareData();
    }

    @Override
    protected void initListener() {
        // Only the close icon uses this activity as its click listener; onClick handles that id.
        mImgClose.setOnClickListener(this);

        mScreenShotLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                checkPermission();
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    /**
     * 获取分享数据
     */
    private void getShareData() {
        // The same nonce and millisecond timestamp go into msgId, reqTime and the signature, so
        // they must be taken once and reused.
        String randomStr = RandomTextUtils.getNonce_str();
        String currentTimeStr = String.valueOf(System.currentTimeMillis());
        ActivityShareRequestBean requestBean = new ActivityShareRequestBean();
        requestBean.setAppId(Constant.APP_ID);
        requestBean.setMsgId(randomStr);
        requestBean.setReqTime(currentTimeStr);
        // The sign is the MD5 of app id, nonce, timestamp and a fixed suffix, joined with no
        // separators, in that order.
        requestBean.setSign(MD5Utils.md5(Constant.APP_ID + randomStr + currentTimeStr + "YOUR_SIGN_SECRET"));

        ActivityShareRequestBean.DataBean data = new ActivityShareRequestBean.DataBean();
        data.setActivityId(activityID);
        data.setPicType(picType);
        // carmodelLevel is fixed at 3 for this request.
        data.setCarmodelLevel(3);
        requestBean.setData(data);

        String param = new Gson().toJson(requestBean);
        Log.e("getShareData", "param:   " + param);

        // The shared client from OkHttpUtils is reused rather than a new one built per request.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
        // The stored user token travels in a "token" header next to the JSON body.
        Request request = new Request.Builder()
                .url("https://service.example/adviser-service/caractivity/queryShareAcitivityByAcitivityId")
                .addHeader("token", SharedPreferencesUtil.getUserToken(TerraceShareActivity.this))
                .post(requestBody)
                .build();
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so they touch no
        // view and only post to the handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; no toast is shown and the views keep their
                // layout contents.
                Log.e("----getShareData", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be called only once per response.
                String info = response.body().string();
                Log.e("----getShareData", "success: " + info);

                ActivityShareResponseBean responseBean = GsonUtils.fromJson(info, ActivityShareResponseBean.class);
                // Status "0" posts the data and "400" posts the server message. Any other non-null
                // status posts nothing. A null status, or a body that is no JSON, shows the generic
                // failure toast.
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
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     *截取屏幕
     * @return
     */
    private Bitmap getBitmap(){
        // 开启Cache
        mScreenShotLayout.setDrawingCacheEnabled(true);
        // The layout is drawn into its cache at its current size. createBitmap copies the cache
        // before caching is switched off, so the returned bitmap does not depend on the view's
        // cache afterwards.
        mScreenShotLayout.buildDrawingCache();
        // 获取bitmap
        Bitmap bitmap = Bitmap.createBitmap(mScreenShotLayout.getDrawingCache());
        // 关闭Cache
        mScreenShotLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 保存图片到指定路径
     * @param bitmap
     */
    public void saveBitmap(Bitmap bitmap) {
        String cardL = "";
        boolean sdCardExist = false;
        if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        if(sdCardExist){
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            cardL = sdDir.toString();
            Log.e("main", "得到的根目录路径:" + sdDir);
        }

        File file = new File(cardL + "/ShareScreenShot");
        //判断目录是否存在，如果不存在，则创建
        if (!file.exists()){
            file.mkdir();
        }

        Log.e("", "保存图片");
        File f = new File(cardL + "/ShareScreenShot", System.currentTimeMillis() + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Toast.makeText(TerraceShareActivity.this, "图片已保存至\"SD卡/ShareScreenShot\"文件夹下", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存bitmap至相册
     * @param bitmap
     * @param bitName
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        String fileName = "";
        Log.d("", "Build.BRAND============" + Build.BRAND);// 手机品牌
        // Three listed brand strings, matched exactly and case-sensitively by equals, put the file
        // in DCIM/Camera under external storage. Any other brand puts it directly in DCIM, for
        // example DCIM/<millis>.jpg.
        if (Build.BRAND.equals("xiaomi")) { // 小米手机
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + bitName;
        } else if(Build.BRAND.equals("Huawei")){
            //华为
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + bitName;
        }
        else if (Build.BRAND.equals("nubia")){
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + bitName;
        }else {
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/" + bitName;
        }

        File file = new File(fileName);
        // Any file with the same name is removed before writing.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Flushing, closing and adding the file to the media store happen only when compress
            // reports success. insertImage adds the file to the system image store with bitName as
            // its title.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                // 插入图库
                MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), bitName, null);
            }
        } catch (FileNotFoundException e) {
            // On a write error the method shows a failure toast and returns before the scan
            // broadcast and the success toast.
            e.printStackTrace();
            Toast.makeText(TerraceShareActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(TerraceShareActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // 发送广播，通知刷新图库的显示
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));

        Toast.makeText(TerraceShareActivity.this, "图片已保存至相册中！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is routed here, and it just finishes the screen.
        switch (view.getId()) {
            case R.id.share_close:
                finish();
                break;
        }
    }

    /**
     * Both permissions are checked and requested together under code 102 when either is missing.
     * When both are granted, or below API 23 where they are granted at install, saving happens
     * here; otherwise it waits for onRequestPermissionsResult.
     */
    public void checkPermission() {
        boolean hasPermission = true;

        // 获取是否具有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(TerraceShareActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                hasPermission = false;
            }

            if (ActivityCompat.checkSelfPermission(TerraceShareActivity.this, android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }

            if (!hasPermission) {
                // 请求权限
                requestPermissions(new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                }, 102);
            }else{
                // The file name is the current time in milliseconds plus ".jpg", so two saves
                // clash only within the same millisecond.
                saveBitmap(getBitmap(), System.currentTimeMillis() + ".jpg");
            }
        } else {
            saveBitmap(getBitmap(), System.currentTimeMillis() + ".jpg");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is examined: a denial there shows a toast, and otherwise the
        // capture is taken and saved as in checkPermission.
        if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(TerraceShareActivity.this,"请允许权限后重试",Toast.LENGTH_SHORT).show();

        }else{
            saveBitmap(getBitmap(), System.currentTimeMillis() + ".jpg");
        }
    }
}
