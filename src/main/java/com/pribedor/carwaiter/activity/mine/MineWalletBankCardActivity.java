/*
 * Shows the signed-in user's bank card and lets them move on to the add-card screen. Each onResume
 * calls getUserBankCard, which builds a signed JSON request and posts it with OkHttp. In the
 * background callback, the parsed reply becomes a Message code (200, 201, 202 or 10001) sent to
 * handler. The handler runs on the main thread and applies the result to the views: it fills in
 * the card number, hides the card layout and prompts to add a card, shows a failure toast, or
 * handles a server error message. The change link asks for confirmation before opening the
 * add-card screen.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.bean.request.QueryUserBankCardRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserBankCardResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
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

public class MineWalletBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives the first card's account number in the 200 handler case.
     */
    @BindView(R.id.mine_bank_card_num)
    TextView mTveBankCardNum;
    @BindView(R.id.mine_bank_card_change)
    TextView mTvBankCardChange;
    /**
     * Card container: made visible only when a card list with at least one entry arrives, and set
     * to GONE on codes 201 and 202.
     */
    @BindView(R.id.bank_card_layout)
    LinearLayout mLayoutBankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet_bank_card_layout);
        ButterKnife.bind(this);
        // initListener must run after ButterKnife.bind, because mTvBankCardChange is null until
        // the binding assigns it.
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的银行卡");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvBankCardChange.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate repeats the lookup each time the screen comes back
        // to the foreground, for example on return from MineWalletAddBankCardActivity, so a newly
        // added card is shown.
        getUserBankCard();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages are
     * handled there; the OkHttp callback runs on a worker thread and reaches the views only
     * through this handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 200:
                    // Only code 200 carries the bean in obj; the callback sends 200 only for a
                    // non-empty data list, and only entry 0's account number is displayed.
                    QueryUserBankCardResponseBean bankCardResponseBean = (QueryUserBankCardResponseBean) msg.obj;
                    if (bankCardResponseBean.getData() != null && bankCardResponseBean.getData().size() > 0) {
                        mTveBankCardNum.setText(bankCardResponseBean.getData().get(0).getBankAccountNo());
                        mLayoutBankCard.setVisibility(View.VISIBLE);
                    }
                    break;
                case 201:
                    // Code 201 means status "0" with a null or empty card list: the layout is
                    // hidden and the dialog either opens the add-card screen or dismisses.
                    mLayoutBankCard.setVisibility(View.GONE);
                    final AlertDialog dialog = new AlertDialog(MineWalletBankCardActivity.this).builder();
                    dialog.setMsg("请先添加银行卡")
                            .setPositiveButton("去填加", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MineWalletBankCardActivity.this, MineWalletAddBankCardActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                case 202:
                    // Code 202 comes from a reply whose parsed bean or status is null.
                    mLayoutBankCard.setVisibility(View.GONE);
                    Toast.makeText(MineWalletBankCardActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    // Code 10001 carries the server msg for status "400", which can be null; text
                    // containing 登录 clears stored preferences, starts LoginActivity and calls
                    // AtyContainer.finishAllActivity.
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletBankCardActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(MineWalletBankCardActivity.this);
                            Intent intentLogin = new Intent(MineWalletBankCardActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    private void getUserBankCard() {
        // The same nonce and millisecond timestamp go into both the request fields and the
        // signature, so each is computed once and reused.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());
        QueryUserBankCardRequestBean bankCardRequestBean = new QueryUserBankCardRequestBean();
        bankCardRequestBean.setAppId(Constant.APP_ID);
        bankCardRequestBean.setMsgId(random);
        bankCardRequestBean.setReqTime(reqTime);
        // Sign is the MD5 of app id, nonce, request time and a fixed string concatenated in that
        // order; the data block is not part of the signed text.
        bankCardRequestBean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        GetUserInfoByTokenResponseBean responseBean = SharedPreferencesUtil.getUserInfo(this);
        // User id comes from cached user info; if none is stored, the request is sent without a
        // data block.
        if (responseBean != null && responseBean.getData() != null) {
            QueryUserBankCardRequestBean.DataBean dataBean = new QueryUserBankCardRequestBean.DataBean();
            dataBean.setUserId(responseBean.getData().getId());
            bankCardRequestBean.setData(dataBean);
        }
        String param = new Gson().toJson(bankCardRequestBean);
        Log.e("getUserBankCard", "param:   " + param);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // The body is the Gson JSON of the whole bean; the stored user token travels separately in
        // the token header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        final Request request = new Request.Builder()
                .url(Constant.APP_QUERY_USER_BANK_CARD_URL)
                .addHeader("token", SharedPreferencesUtil.getUserToken(MineWalletBankCardActivity.this))
                .post(body)
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // results are handed to handler as messages.
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {
                // A network failure is only logged and no message is sent, so the card layout
                // keeps its current visibility.
                Log.e("----getUserBankCard", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body and can be called only once per response, so the
                // result is kept in resp.
                String resp = response.body().string();
                Log.e("----getUserBankCard", "success: " + response.code());
                QueryUserBankCardResponseBean bankCardResponseBean = GsonUtils.fromJson(resp, QueryUserBankCardResponseBean.class);
                if (bankCardResponseBean != null && bankCardResponseBean.getStatus() != null) {
                    // Status is compared as a string: "0" is success, and "400" maps to code 10001
                    // with the server msg; any other non-null status sends no message.
                    if (bankCardResponseBean.getStatus().equals("0")) {
                        if (bankCardResponseBean.getData() != null && bankCardResponseBean.getData().size() > 0) {
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = bankCardResponseBean;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(201);
                        }

                    } else if (bankCardResponseBean.getStatus().equals("400")) {
                        Message msg = new Message();
                        msg.what = 10001;
                        msg.obj = bankCardResponseBean.getMsg();
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(202);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the change link is registered with this listener, in initListener.
        switch (v.getId()) {
            case R.id.mine_bank_card_change:
                final AlertDialog dialog = new AlertDialog(this).builder();
                // Here the confirm text is attached through setNegativeButton, whose click opens
                // the add-card screen and dismisses; the cancel text uses setPositiveButton and
                // only dismisses. setGone is called before the message is set.
                dialog.setGone().setMsg("是否确定修改银行卡信息")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MineWalletBankCardActivity.this, MineWalletAddBankCardActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();

                break;
        }
    }
}
