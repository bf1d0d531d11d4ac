/*
 * Runs the wallet screen: each time it comes to the foreground, getUserWallet posts a signed
 * balance query, and the OkHttp callback passes the result as a numbered Message to the
 * main-thread handler. The handler writes the formatted balance or, on a login error, ends the
 * session. The four bound rows share onClick as their listener and open the balance, bank card,
 * record and password screens; the bank card row first checks the user info saved in
 * SharedPreferences. ButterKnife must bind the fields in onCreate before initListener attaches the
 * listeners.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.pribedor.carwaiter.bean.request.GetUserInfoByTokenRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserWalletResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.NumFormat;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MineWalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mine_balance_text)
    TextView mTvTotalBalance;
    @BindView(R.id.mine_balance_layout)
    RelativeLayout mBalanceLayout;
    @BindView(R.id.mine_bank_card_layout)
    RelativeLayout mBankCardLayout;
    @BindView(R.id.mine_take_out_record_layout)
    RelativeLayout mTakeOutRecordLayout;
    @BindView(R.id.mine_change_wallet_password_layout)
    RelativeLayout mChangeWalletPasswordLayout;

    /**
     * Built on the main thread during construction, so it runs on the main looper and is the only
     * way the network callback changes views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                // Code 200 carries a response whose data status is "0"; the balance passes through
                // NumFormat.doubleFormat before it is shown, and nothing else on the screen
                // changes.
                case 200:
                    if (msg.obj != null){
                        QueryUserWalletResponseBean walletResponseBean = (QueryUserWalletResponseBean) msg.obj;
                        if (walletResponseBean.getData() != null){
                            mTvTotalBalance.setText(NumFormat.doubleFormat(walletResponseBean.getData().getBalance()));
                        }
                    }
                    break;

                case 201:
                    if ("403".equals(msg.obj)){

                    }
                    break;
                // Code 10001 carries the server message sent with status "400"; a message that
                // mentions login clears saved preferences, opens LoginActivity and asks
                // AtyContainer to finish all activities.
                case 10001:
                    if (msg.obj != null){
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletActivity.this, message, Toast.LENGTH_SHORT).show();

                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(MineWalletActivity.this);
                            Intent intentLogin = new Intent(MineWalletActivity.this, LoginActivity.class);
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
        setContentView(R.layout.activity_mine_wallet_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的钱包");
    }

    /**
     * Nothing loads here; the balance query runs from onResume instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mBalanceLayout.setOnClickListener(this);
        mBankCardLayout.setOnClickListener(this);
        mTakeOutRecordLayout.setOnClickListener(this);
        mChangeWalletPasswordLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the balance is reloaded whenever the user
        // comes back from a screen opened here, e.g. the balance or bank card page.
        getUserWallet();
    }

    private void getUserWallet(){

        // A fresh nonce and timestamp are taken on each call, so msgId, reqTime and sign differ
        // per request; sign is the MD5 of the app id, nonce, timestamp and a fixed secret string,
        // in that order.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        GetUserInfoByTokenRequestBean bean = new GetUserInfoByTokenRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        GetUserInfoByTokenRequestBean.DataBean dataBean = new GetUserInfoByTokenRequestBean.DataBean();
        // The token goes into the body and into the "token" header; unlike the record query, no
        // streamType is set.
        dataBean.setToken(SharedPreferencesUtil.getUserToken(MineWalletActivity.this));
        bean.setData(dataBean);


        String param = new Gson().toJson(bean);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();//获取okhttpclient对象

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);

        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/account/query")
                .addHeader("token", SharedPreferencesUtil.getUserToken(MineWalletActivity.this))
                .post(body)
                .build();

        // Callbacks run on an OkHttp worker thread; a failure is only logged, so the balance text
        // keeps its last value.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getUserWallet", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads and closes the body, so it can be read only once.
                String resp = response.body().string();
                Log.e("----getUserWallet", "success: " + resp);

                QueryUserWalletResponseBean responseBean = GsonUtils.fromJson(resp, QueryUserWalletResponseBean.class);

                // Status "0" with data sends 200 and "0" without data sends nothing; "400" sends
                // 10001 with the server message; a null bean or status sends 201 with that status
                // or null; any other status sends nothing.
                if (responseBean != null && responseBean.getStatus() != null){

                    if (responseBean.getStatus().equals("0")){

                        if (responseBean.getData() != null){

                            Message message = new Message();
                            message.what = 200;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }

                    }else if (responseBean.getStatus().equals("400")){

                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);

                    }
                }else {
                    Message message = new Message();
                    message.what = 201;
                    message.obj = responseBean == null ? null : responseBean.getStatus();
                    handler.sendMessage(message);
                }

            }
        });

    }


    @Override
    public void onClick(View view) {

        // Dispatches by view id; only the four rows registered in initListener use this listener.
        switch (view.getId()){
            case R.id.mine_balance_layout:
                Intent intentBalance = new Intent(this, MineWalletBalanceActivity.class);
                startActivity(intentBalance);
                break;
            case R.id.mine_bank_card_layout:

                // Uses the user info cached in SharedPreferences rather than asking the server; if
                // it or its data is missing, a toast is shown and nothing opens.
                GetUserInfoByTokenResponseBean userInfo = SharedPreferencesUtil.getUserInfo(MineWalletActivity.this);
                if (userInfo != null && userInfo.getData() != null){

                    // When getAudltStatus() equals 4 the bank card list opens directly; any other
                    // value shows a dialog whose positive button opens the add-card screen and
                    // whose negative button dismisses it.
                    if (userInfo.getData().getAudltStatus() == 4){
                        Intent intentBankCard = new Intent(this, MineWalletBankCardActivity.class);
                        startActivity(intentBankCard);
                    }else {
                        // Declared final so the anonymous negative-button listener can call
                        // dismiss on it.
                        final AlertDialog dialog = new AlertDialog(this);
                        dialog.builder()
                                .setMsg("请先添加银行卡")
                                .setPositiveButton("去添加", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intentBankCard = new Intent(MineWalletActivity.this, MineWalletAddBankCardActivity.class);
                                        startActivity(intentBankCard);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }

                }else {
                    Toast.makeText(MineWalletActivity.this, "获取用户信息失败！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.mine_take_out_record_layout:
                Intent intentTakeOutRecord = new Intent(this, MineTakeOutRecordActivity.class);
                startActivity(intentTakeOutRecord);
                break;
            case R.id.mine_change_wallet_password_layout:
                Intent intentSetPassword = new Intent(this, MineWalletResetPasswordActivity.class);
                startActivity(intentSetPassword);
                break;
            default:
                break;
        }
    }
}
