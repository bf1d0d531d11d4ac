/*
 * Shows the user's wallet totals and submits a withdrawal. On creation it sends two asynchronous
 * POST requests, one for the wallet and one for the user's bank cards. Each request is signed with
 * an MD5 of the app id, a nonce, a timestamp and a key string. The OkHttp callbacks run off the
 * main thread, so they only parse JSON and post a coded Message to handler. Handler then updates
 * the views and the shared fields mostBalance and bankCardId. The withdraw button checks the typed
 * whole-number amount against mostBalance and calls reflect, whose success code opens the success
 * screen.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.pribedor.carwaiter.bean.request.QueryUserBankCardRequestBean;
import com.pribedor.carwaiter.bean.request.UserReflectRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserBankCardResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserWalletResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.NumFormat;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MineWalletBalanceActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_back_btn)
    ImageView mImgBack;
    @BindView(R.id.mine_wallet_take_out_text)
    TextView mTvTakeOut; // 提现
    @BindView(R.id.mine_wallet_balance_num)
    TextView mTvBan; // 账户余额
    @BindView(R.id.mine_wallet_unbalance_num)
    TextView mTvUnBan; // 未结算
    @BindView(R.id.mine_wallet_balance_all_text)
    TextView mTvAll; // 全部提现
    @BindView(R.id.mine_wallet_balance_edit)
    TextView mEtBan; // 可提现金额

    // 可提现金额
    private double balance;
    /**
     * The most the user may withdraw, taken from the wallet response's balance in handler case
     * 200. It stays 0 until that response arrives, so before then any positive amount is rejected.
     */
    private double mostBalance;

    /**
     * Id of the card the withdrawal goes to; handler case 400 sets it to the first card's id. It
     * stays 0 when the card query fails or returns no cards, and reflect then sends 0.
     */
    private int bankCardId  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the @BindView fields
        // inside this content.
        setContentView(R.layout.activity_mine_wallet_balance_actvity_layout);
        ButterKnife.bind(this);
        initViews();
        // initData only starts the requests. Their results arrive later through handler, after the
        // views are already bound.
        initData();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The two queries run at the same time and may finish in either order. Each one writes a
        // different field, so the order does not matter.
        getUserWallet();
        getUserBankCard();
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(this);
        mTvTakeOut.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
    }

    private void getUserWallet (){
        // A fresh nonce and a millisecond timestamp are made for each request. Both go into the
        // sign, so the sign differs on every call.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        GetUserInfoByTokenRequestBean bean = new GetUserInfoByTokenRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The sign is the MD5 of APP_ID, nonce, timestamp and the key string, joined in that
        // order. The other two requests build it the same way.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        GetUserInfoByTokenRequestBean.DataBean dataBean = new GetUserInfoByTokenRequestBean.DataBean();
        // The token goes both into the JSON data and into the token header below.
        dataBean.setToken(SharedPreferencesUtil.getUserToken(this));
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request =new Request.Builder().url("https://api.example/adviser-service/account/query")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread. That is why
        // results are handed to handler instead of touching views here.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. The screen keeps its initial texts, and
                // mostBalance stays 0.
                Log.e("----getUserWallet", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, and the body cannot be read a second time.
                String resp = response.body().string();
                Log.e("----getUserWallet", "success: " + resp);
                QueryUserWalletResponseBean responseBean = GsonUtils.fromJson(resp, QueryUserWalletResponseBean.class);
                // Status "0" with data posts 200, status "400" posts 10001 with the server's
                // message, and any other status posts nothing. A reply that fails to parse or has
                // no status posts 201 with whatever bean was parsed, which may be null.
                if(responseBean != null && responseBean.getStatus() != null){
                    if (responseBean.getStatus().equals("0")){
                        if(responseBean.getData()!= null){
                            Message message = new Message();
                            message.what = 200;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }
                    }else if(responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else{
                    Message message = new Message();
                    message.what = 201;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    private void getUserBankCard() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        QueryUserBankCardRequestBean bean = new QueryUserBankCardRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        // The user id comes from the stored user info. If none is stored, data is left unset and
        // the request goes out without a user id.
        GetUserInfoByTokenResponseBean userInfo = SharedPreferencesUtil.getUserInfo(this);
        if (userInfo != null && userInfo.getData() != null) {
            QueryUserBankCardRequestBean.DataBean dataBean = new QueryUserBankCardRequestBean.DataBean();
            dataBean.setUserId(userInfo.getData().getId());
            bean.setData(dataBean);
        }

        String param = new Gson().toJson(bean);
        Log.e("getUserBankCard", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder().url("https://api.example/adviser-service/account/bank/query")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getUserBankCard", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                // Only the HTTP code is logged here, while the wallet query logs the body.
                Log.e("----getUserBankCard", "success: " + response.code());
                QueryUserBankCardResponseBean responseBean = GsonUtils.fromJson(resp, QueryUserBankCardResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        // 获取用户银行卡成功
                        if(responseBean.getData() != null && responseBean.getData().size() > 0){
                            Message message = new Message();
                            message.what = 400;
                            message.obj = responseBean;
                            handler.sendMessage(message);
                        }else{
                            handler.sendEmptyMessage(401);
                        }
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
     * Amount of the pending withdrawal, set from the input in onClick. Handler case 300 reads this
     * field, not reflect's parameter, when it fills the success screen's "money" extra.
     */
    private int expend = 0;
    /**
     * The parameter shadows the field of the same name. When called from onClick, both hold the
     * same value.
     */
    private void reflect(int expend){

        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        UserReflectRequestBean bean = new UserReflectRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        UserReflectRequestBean.DataBean dataBean = new UserReflectRequestBean.DataBean();
        dataBean.setToken(SharedPreferencesUtil.getUserToken(this));
        // The request carries whatever bankCardId holds at click time, which is 0 if the card
        // query has not succeeded.
        dataBean.setBankId(bankCardId);
        // Carries the whole-number amount that onClick has already checked.
        dataBean.setTodayExpend(expend);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request =new Request.Builder().url("https://api.example/adviser-service/account/stream/reflect")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getUserWallet", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----getUserWallet", "success: " + resp);
                // The reply is parsed as SendSMSResponseBean. Case 300 shows its data as a toast.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if(responseBean != null && responseBean.getStatus() != null){
                    // Status "0" posts 300 even when data is null; in that case the handler shows
                    // msg instead.
                    if (responseBean.getStatus().equals("0")){
                        Message message = new Message();
                        message.what = 300;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    }else if(responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else{
                    Message message = new Message();
                    message.what = 301;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Created while the activity is built on the main thread, so the no-argument Handler uses the
     * main looper and handleMessage runs there. Codes 200 and 201 are for the wallet, 300 and 301
     * for the withdrawal, 400 for the bank card, and 10001 carries server error text from any
     * request.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200: // 获取用户钱包成功
                    if (msg.obj != null) {
                        QueryUserWalletResponseBean bean = (QueryUserWalletResponseBean ) msg.obj;
                        if (bean.getData() != null) {
                            // The total shown is balance plus unbalance; for example, 120.5 and 30
                            // give doubleFormat(150.5). Only balance becomes the hint and the
                            // withdrawal limit.
                            mTvBan.setText(NumFormat.doubleFormat(bean.getData().getBalance() + bean.getData().getUnbalance()));
                            mTvUnBan.setText(NumFormat.doubleFormat(bean.getData().getUnbalance()));
                            SpannableString s= new SpannableString("本次最多可提现" + NumFormat.doubleFormat(bean.getData().getBalance()) + "元");
                            mEtBan.setHint(s);
                            // mostBalance is set only here.
                            mostBalance = bean.getData().getBalance();
                        }else{
                            SpannableString s= new SpannableString("本次最多可提现0元");
                            mEtBan.setHint(s);
                        }
                    }
                    break;
                case 300: // 申请提现成功
                    if (msg.obj != null) {
                        SendSMSResponseBean bean = (SendSMSResponseBean ) msg.obj;
                        if (bean.getData() != null) {
                            Toast.makeText(MineWalletBalanceActivity.this, bean.getData(), Toast.LENGTH_SHORT).show();
                            // Opens the success screen with the field expend as "money", then
                            // finishes this screen so Back does not return to the form.
                            Intent intent = new Intent(MineWalletBalanceActivity.this, MineReflectSuccessActivity.class);
                            intent.putExtra("money", expend);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(MineWalletBalanceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 301: // 申请提现失败
                    Toast.makeText(MineWalletBalanceActivity.this,"请求失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 400:// 获取用户银行卡成功
                    if (msg.obj != null) {
                        QueryUserBankCardResponseBean bean = (QueryUserBankCardResponseBean ) msg.obj;
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            // Only the first card in the list is used.
                            bankCardId = bean.getData().get(0).getId();
                        }
                    }
                    break;
                case 201:// 获取用户钱包失败
                    // obj is null when the reply could not be parsed, and then nothing is shown. A
                    // bean with a null status shows its msg, or a general failure text if msg is
                    // null.
                    if (msg.obj != null) {
                        QueryUserWalletResponseBean bean = (QueryUserWalletResponseBean ) msg.obj;
                        if (bean.getMsg() != null) {
                            Toast.makeText(MineWalletBalanceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MineWalletBalanceActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletBalanceActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A server message containing "登录" (login) clears stored data, opens the
                        // login screen and finishes every activity that AtyContainer tracks.
                        if (message.contains("登录")){
                            SharedPreferencesUtil.clear(MineWalletBalanceActivity.this);
                            Intent intentLogin = new Intent(MineWalletBalanceActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_btn:

                finish();
                break;
            case R.id.mine_wallet_take_out_text:

                // The text is trimmed before the empty check and before parsing, so " 50 " counts
                // as 50.
                if (!TextUtils.isEmpty(mEtBan.getText().toString().trim())) {
                    try {
                        // parseInt accepts only whole numbers. "50" gives 50, while "12.5" or
                        // "abc" throws and shows the amount-format toast.
                        expend = Integer.parseInt(mEtBan.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "请输入正确的提现金额！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(expend == 0){
                        Toast.makeText(this, "提现金额必须大于0！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Compares the int against the double limit. With mostBalance at 120.75, 120
                    // passes, while 121 is rejected and the field is cleared.
                    if(expend > mostBalance){
                        Toast.makeText(this, "超过您最多可提现的金额！", Toast.LENGTH_SHORT).show();
                        mEtBan.setText("");
                        return;
                    }
                    reflect(expend);

                } else {
                    Toast.makeText(this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.mine_wallet_balance_all_text:
                // Fills the input with the limit cut down to an int, so 120.75 becomes "120". This
                // text then parses without error in the withdraw branch.
                mEtBan.setText(String.valueOf((int) mostBalance));
                balance = mostBalance;
                break;
            default:
                break;
        }
    }
}
