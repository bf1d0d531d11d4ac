/*
 * Lets a user compose a car-source post of up to nine photos and a description of at most 100
 * characters, then uploads it as a multipart form. mList feeds the three-column grid: it holds
 * photo paths plus a trailing add tile (an empty string at first, null afterwards), and the tile
 * is left off once nine photos are held. Tapping the add tile opens the picker in add mode for the
 * slots left, while tapping a photo opens it for one picture that replaces it. Picked files are
 * compressed one by one, and each compressed path reaches the handler, which updates the list on
 * the main thread. check() decides whether the publish button works, and the upload result goes to
 * the same handler, which opens the result screen, shows a toast or sends the user back to login.
 */
package com.pribedor.carwaiter.activity.market;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.IssueCarSourceImageListAdapter;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;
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
 * 车圈——发布车源 页面
 */

public class IssueCarSourceActivity extends BaseActivity {
    @BindView(R.id.issue_edit)
    EditText mEtIssue;          //描述信息
    @BindView(R.id.issue_text_count)
    TextView mTvIssueTextCount; //字数提示
    @BindView(R.id.title_issue_btn)
    TextView mTvIssue;          //发布按钮
    @BindView(R.id.issue_list)
    RecyclerView mRecyclerView;
    private IssueCarSourceImageListAdapter mAdapter;
    /**
     * The adapter is built from this list and handed it again after each compressed picture, so
     * edits here show once a notify call follows.
     */
    private List<String> mList = new ArrayList<>(); //图片列表

    private String frontPicturePath;
    /**
     * Tile last tapped: in add mode onActivityResult removes the add tile at this index, and in
     * replace mode the handler puts the new path here.
     */
    private int mPosition;//item位置
    /**
     * Largest number of pictures the picker accepts, set again on every tap.
     */
    private int picSize = 9;  //可选中图片数量
    /**
     * size is how many paths the last picker result held and count how many of them have finished
     * compressing, successfully or not; when they match in add mode the add tile is appended
     * again.
     */
    private int count = 0;
    private int size = 0;
    /**
     * Read by the publish button and written only by check().
     */
    private boolean isIssue = false;//发布按钮是否可用
    /**
     * True for add mode and false for replace mode; it is read again when compressed results
     * arrive, so it must keep the value set at the tap until the batch is done.
     */
    private boolean multiSelect = true;   //可以选择多张图片
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_car_source_layout);
        // Binding must come before the init calls, which use the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setActivityTitle("发布车源");
        setBackBtn();
        mTvIssue.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Seeds the grid with the add tile, so an empty post still shows one tile to tap.
        mList.add("");
        mAdapter = new IssueCarSourceImageListAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnDeleteClickListener(position -> {
            mList.remove(position);
            // Restores the placeholder when the removal leaves a photo last. Deleting one from a
            // full list of nine leaves eight photos, so null is appended, and the grid is told of
            // the added tile as well as of the removed one.
            if (mList.get(mList.size() - 1) != null) {
                mList.add(null);
                mAdapter.notifyItemInserted(mList.size() - 1);
            }
            for (int i = 0; i < mList.size(); i++) {
                Log.e("delete", "----  " + i + "   " + mList.get(i) + "\n");
            }
            //notifyDatasetChanged全局刷新界面（删除的下面的项也会刷新），notifyItemRemoved局部刷新(删除的下面的项没有刷新)
            mAdapter.notifyItemRemoved(position);
            //decoration刷新数据范围才会正常显示
            mAdapter.notifyItemRangeChanged(position, mList.size() - position);
            // Re-evaluates the publish button, since removing the last photo may leave nothing to
            // publish.
            check();
        });

        //点击获取图片
        mAdapter.setOnItemClickListener(position -> {
            mPosition = position;
            /*判断是多选还是单选
             *点击最后一项"+"为多选模式
             * 点击图片区域为单选模式
             * */
            if (mList.size() > 1) {//相片不为空
                // With three photos and the add tile, size is 4 and picSize is 10 - 4 = 6, so the
                // total can reach nine. With nine photos and no add tile, tapping the last photo
                // also lands here with picSize 1, and that photo is removed and the new one
                // appended at the end.
                if (mPosition == mList.size() - 1) {//添加图片
                    multiSelect = true;
                    picSize = 10 - (mList.size());//图片最大选择载荷
                } else {//替换图片
                    multiSelect = false;
                    picSize = 1;
                }
            } else {//相片为空
                multiSelect = true;
                // Only the add tile is present, so picSize is 10 - 1 = 9.
                picSize = 10 - (mList.size());//图片最大选择载荷
            }
            // Opens the picker now or after the permission result arrives.
            checkPermission();
            //判断是否可以发布
            check();
        });
    }

    @Override
    protected void initData() {
        mEtIssue.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initListener() {
        mTvIssue.setOnClickListener(view -> {
            // Taps do nothing while check() has left the button disabled.
            if (isIssue) {
                issueCarSource();
            }
        });
    }

    /**
     * 发布车源
     */
    private void issueCarSource() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
        File mFile = null;
        RequestBody requestBody = null;
        // Nine entries with a non-null last one means nine photos and no add tile, so every entry
        // is sent; otherwise the last entry is taken to be the add tile and the loop stops before
        // it.
        if (mList.size() == 9 && mList.get(mList.size() - 1) != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) != null) {
                    mFile = new File(mList.get(i));
                    requestBody = RequestBody.create(MediaType.parse("application/json"), mFile);
                    // Each picture becomes its own "files" part named after its file.
                    builder.addFormDataPart("files", mFile.getName(), requestBody);
                    Log.e("path", "mFile.path:  " + mFile.getPath());
                }
            }
        } else {
            for (int i = 0; i < mList.size() - 1; i++) {
                if (mList.get(i) != null) {
                    mFile = new File(mList.get(i));
                    requestBody = RequestBody.create(MediaType.parse("application/json"), mFile);
                    builder.addFormDataPart("files", mFile.getName(), requestBody);
                    Log.e("path", "mFile.path:  " + mFile.getPath());
                }
            }
        }
        // The description, type "0" and the stored user's id go as plain form fields next to the
        // pictures.
        builder.addFormDataPart("descs", mEtIssue.getText().toString());
        builder.addFormDataPart("type", "0");
        builder.addFormDataPart("userinfoId",
                String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId()));
        Log.e("multipartBody", "userId:" + String.valueOf(SharedPreferencesUtil.getUserInfo(this).getData().getId()));

        RequestBody requestBody1 = builder.build();


        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/carmarket/publishCar")
                //添加请求头
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(requestBody1)
                .build();
        // enqueue runs the call off the main thread, so each outcome is passed to the handler as a
        // message code rather than touching views here.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----issueCarSource", "error: " + e.toString());
                handler.sendEmptyMessage(202);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string and then parsed.
                String resp = response.body().string();
                Log.e("----issueCarSource", "success: " + resp);
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                // A reply that does not parse or has no status is posted under code 201.
                if (responseBean == null || responseBean.getStatus() == null) {
                    Message message = new Message();
                    message.what = 201;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(201);
                } else {
                    // Status "0" goes to code 200 with the whole bean; any other status goes to
                    // code 10001 with the server's message.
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

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one selectPic passes to the picker, which returns the chosen
            // paths under "result".
            case 1: {
                if (data != null) {
                    List<String> pathList = data.getStringArrayListExtra("result");
                    Log.e("pathList", "pathList" + (pathList == null));
                    if (pathList != null && pathList.size() > 0) {
                        // Resets the batch counters that the handler and onError use to decide
                        // when the add tile returns.
                        count = 0;
                        size = pathList.size();

                        Log.e("pathList", "pathList" + size);
                        for (int i = 0; i < pathList.size(); i++) {
                            // In add mode the add tile at mPosition is removed once, before the
                            // first picture, so compressed paths are appended straight after the
                            // existing photos; in replace mode nothing is removed.
                            if (multiSelect && i == 0) {
                                mList.remove(mPosition);
                            }
                            frontPicturePath = pathList.get(i);
                            // Compression is asynchronous; each picture reports back through the
                            // handler as code 999.
                            zipImage(new File(frontPicturePath));

                        }

                    }

                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Built while the activity is constructed, so its messages run on the main thread, where mList
     * and the views may be changed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    if (msg.obj != null) {
                        String zipPath = (String) msg.obj;
                        // Example: with three photos and two picked, the list is [a, b, c] after
                        // the tile is removed, then d and e are appended; count reaches 2 equal to
                        // size 2 and the size of 5 is below 9, so null is added, giving [a, b, c,
                        // d, e, null]. With six photos and three picked, the list reaches nine and
                        // gets no tile.
                        if (multiSelect) {//添加新的图片到数组中
                            count++;
                            mList.add(zipPath);
                            if (count == size && mList.size() < 9) {
                                mList.add(null);
                            }
                        } else {//替换指定位置的图片
                            // Replace mode leaves the add tile where it is.
                            mList.set(mPosition, zipPath);
                        }
                        Log.e("handler", "count: " + count + "   size: " + size);
                        mAdapter.setList(mList);
                        mAdapter.notifyDataSetChanged();
                        check();
                    }
                    break;
                case 200:
                    if (msg.obj != null) {
                        SendSMSResponseBean bean = (SendSMSResponseBean) msg.obj;
                        // A bean with data opens the result screen with success 1, and one without
                        // data opens it with 0; from 0 tells that screen the post was a car
                        // source.
                        if (bean.getData() != null) {
                            Intent intent = new Intent(IssueCarSourceActivity.this, IssueResultActivity.class);
                            intent.putExtra("success", 1);
                            intent.putExtra("from", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(IssueCarSourceActivity.this, IssueResultActivity.class);
                            intent.putExtra("success", 0);
                            intent.putExtra("from", 0);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                case 400: {
                    Intent intent = new Intent(IssueCarSourceActivity.this, IssueResultActivity.class);
                    intent.putExtra("success", 0);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                    finish();
                    break;
                }
                case 202://请求失败
                    Toast.makeText(IssueCarSourceActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:     //登录失效
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(IssueCarSourceActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A message with the login word clears stored preferences, opens login and
                        // closes every activity held by AtyContainer.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(IssueCarSourceActivity.this);
                            Intent intentLogin = new Intent(IssueCarSourceActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 判断是否可以发布
     * 没有选中图片和车源描述都为空则为false
     * 字数为0-100字时为true
     */
    private void check() {
        // Example: no photos and an empty description disable the button and reset the counter
        // label to "0"; one photo enables it whatever the text is.
        if (mList.size() > 1 || (!TextUtils.isEmpty(mEtIssue.getText().toString()) &&
                mEtIssue.getText().toString().length() <= 100)) {
            isIssue = true;
            mTvIssue.setBackgroundResource(R.mipmap.icon_issue_blue);
        } else {
            if (TextUtils.isEmpty(mEtIssue.getText().toString())) {
                mTvIssueTextCount.setText("0");
            }
            mTvIssue.setBackgroundResource(R.mipmap.icon_issue_gray);
            isIssue = false;
        }
    }

    /**
     * 压缩图片
     */
    private void zipImage(File photos) {
        boolean sdCardExist = false;
        String cardL = "";
        // Uses the external storage root when it is mounted; otherwise the prefix stays empty and
        // the directory path is "/CarImage".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            cardL = sdDir.toString();
        }
        File file = new File(cardL + "/CarImage");
        if (!file.exists()) {
            // mkdir creates only the last level of the path.
            file.mkdir();
        }
        Luban.with(this)
                .load(photos)                     //传人要压缩的图片
                .ignoreBy(1000)
                .setTargetDir(cardL + "/CarImage")  //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        Log.e("onStart", "onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("onSuccess", "onSuccess");
                        Message message = new Message();
                        // The compressed file's path goes to the handler as code 999, which adds
                        // it to the list.
                        message.obj = file.getPath();
                        message.what = 999;
                        handler.sendMessage(message);
                        check();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", "onError" + e);
                        Toast.makeText(IssueCarSourceActivity.this, "图片压缩失败！", Toast.LENGTH_SHORT).show();
                        // A failed picture still ends its part of the batch, so that the add tile
                        // comes back after the last one.
                        if (multiSelect && ++count == size && mList.size() < 9) {
                            mList.add(null);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }).launch();
    }

    /**
     * 选择图片
     * multiSelect 是否多图
     * picSize 图片载荷
     */
    private void selectPic() {
        isEnd = false;
        // The picker is set up from the mode and limit chosen at the tap, without camera cropping
        // and with a camera entry first.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(multiSelect)
                .rememberSelected(false)//是否记住上次选中
                .btnBgColor(Color.parseColor("#4764E7"))
                .btnTextColor(Color.parseColor("#ffffff"))
                .statusBarColor(Color.parseColor("#ffffff"))
                .backResId(R.mipmap.icon_title_back)
                .title("图片")
                .titleColor(Color.parseColor("#000000"))
                .titleBgColor(Color.parseColor("#ffffff"))
                .needCrop(false)
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(picSize)
                .build();
        // Request code 1 is matched in onActivityResult.
        ISNav.getInstance().toListActivity(this, config, 1);
    }


    /**
     * 检测拍照和文件读写权限
     */
    public void checkPermission() {
        boolean isGranted = true;
        // On API 23 and above the picker opens at once when both permissions are held, or from
        // onRequestPermissionsResult; below 23 the permissions were granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //如果没有写sd卡权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            // Request code 102 is asked for; the answer comes back in onRequestPermissionsResult.
            if (!isGranted) {
                this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                        }, 102);
            } else {
                selectPic();
            }
        } else {
            selectPic();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked, and only the first result decides; empty arrays also
        // open the picker.
        if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请允许权限后重试", Toast.LENGTH_SHORT).show();
        } else {
            selectPic();
        }
    }

    /*
     *  输入内容监听器
     * */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(mEtIssue.getText())) {
                // Text over 100 characters is cut to its first 100. setText fires this watcher
                // again, and that second pass sees exactly 100, so it only updates the counter and
                // the button. Example: pasting 120 characters leaves 100 and shows "100".
                if (mEtIssue.getText().length() > 100) {
                    mEtIssue.setText(mEtIssue.getText().subSequence(0, 100));
                    Toast.makeText(IssueCarSourceActivity.this, "最多输入100个字！", Toast.LENGTH_SHORT).show();
                }
                mTvIssueTextCount.setText(String.valueOf(mEtIssue.getText().toString().length()));
                check();
            } else {
                check();
            }
        }
    };

}
