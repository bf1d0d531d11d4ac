/*
 * Shows the signed-in user's name, head image, profile state and real-name state from the copy
 * stored in SharedPreferences, refreshes that copy from the server each time the tab is shown or a
 * MineEvent asks, and opens the user's own screens on click. Requests are built by tokenRequest
 * and run on OkHttp's threads; each callback parses the reply and packs its outcome into a Message
 * with a numeric code for handler. handler runs on the looper of the thread that created the
 * fragment, and there it stores data, updates views, opens screens or signs the user out.
 */
package com.pribedor.carwaiter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.market.CarMarketUserPageActivity;
import com.pribedor.carwaiter.activity.mine.CreateVerificationActivity;
import com.pribedor.carwaiter.activity.mine.MineActivityListActivity;
import com.pribedor.carwaiter.activity.mine.MineAuthenticationActivity;
import com.pribedor.carwaiter.activity.mine.MineBillActivity;
import com.pribedor.carwaiter.activity.mine.MineInviteActivity;
import com.pribedor.carwaiter.activity.mine.MinePerfectUserInfoActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletLoginActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletSetPasswordActivity;
import com.pribedor.carwaiter.activity.mine.VerificationActivity;
import com.pribedor.carwaiter.bean.request.GetUserInfoByTokenRequestBean;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserWalletResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.MineEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.XCRoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mine tab: the stored user's name, head image, profile and real-name state, the entries to the
 * user's own screens, and log out.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.title_text)
    TextView mTitle;
    //个人信息
    @BindView(R.id.complete_user_info_layout)
    RelativeLayout mLayoutComplete;
    //创建核销
    @BindView(R.id.create_verification_layout)
    LinearLayout mLayoutCreate;
    //已核销
    @BindView(R.id.mine_already_layout)
    LinearLayout mLayoutAlready;
    //待审核
    @BindView(R.id.mine_review_layout)
    LinearLayout mLayoutReview;
    //钱包
    @BindView(R.id.mine_wallet_layout)
    LinearLayout mLayoutWallet;
    //我的活动
    @BindView(R.id.mine_activity_layout)
    LinearLayout mLayoutActivity;
    //我的流水
    @BindView(R.id.mine_bill_layout)
    RelativeLayout mLayoutBill;
    //我的车市
    @BindView(R.id.mine_car_market_layout)
    RelativeLayout mLayoutMarket;
    @BindView(R.id.mine_user_name)
    TextView mTvUserName;
    //实名认证
    @BindView(R.id.attestation_user_info_layout)
    RelativeLayout mLayoutAttestation;
    @BindView(R.id.complete_user_info_text)
    TextView mTvComplete;
    @BindView(R.id.user_attestation_text)
    TextView mTvCompleteText;
    @BindView(R.id.user_attestation_complete_text)
    TextView mTvAuthComplete;
    @BindView(R.id.user_attestation_tag)
    LinearLayout mLayoutAuthTag;
    //邀请码
    @BindView(R.id.mine_invite_layout)
    LinearLayout mLayoutYard;
    @BindView(R.id.mine_logout_btn)
    TextView mTvLogout;
    @BindView(R.id.user_head_image)
    XCRoundImageView mImgHead;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it, which needs onCreateView to
     * have run first.
     */
    private Unbinder unbinder;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container adds the view itself after onCreateView returns.
        View view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        // Binding must come before any use of the @BindView fields below, or they are still null.
        unbinder = ButterKnife.bind(this, view);
        // Registered with the view and unregistered in onDestroyView, so every recreated view
        // registers exactly once.
        EventBus.getDefault().register(this);
        mTitle.setText("我的");
        initView();
        // Runs before onViewCreated, so the stored info is on screen before BaseFragment can
        // trigger lazyLoad.
        initData();
        return view;
    }

    /**
     * Registers this fragment as the one click listener of ten rows and the logout button; onClick
     * tells them apart by view id.
     */
    private void initView() {
        mLayoutComplete.setOnClickListener(this);
        mLayoutAttestation.setOnClickListener(this);
        mLayoutCreate.setOnClickListener(this);
        mLayoutReview.setOnClickListener(this);
        mLayoutAlready.setOnClickListener(this);
        mLayoutWallet.setOnClickListener(this);
        mLayoutActivity.setOnClickListener(this);
        mLayoutBill.setOnClickListener(this);
        mLayoutMarket.setOnClickListener(this);
        mLayoutYard.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
    }

    private void initData() {
        // The stored copy is shown at once; lazyLoad replaces it with the server's answer.
        showUserInfo();
    }

    @Override
    protected void lazyLoad() {
        // Runs each time the tab is shown.
        getUserInfoByToken();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whichever thread posted it; the
     * request itself still runs in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(MineEvent mineEvent) {
        // Only this exact text reloads; the constant is on the left, so a null message is simply
        // ignored.
        if ("getUserInfoByToken".equals(mineEvent.getMessage())) {
            getUserInfoByToken();
        }
    }

    /**
     * Fills the views from the user info stored in SharedPreferences. Nothing is changed when no
     * user info is stored yet.
     * audltStatus: 0 profile not completed, 1 未认证, 2 认证失败, 4 and above 已认证.
     */
    private void showUserInfo() {
        // Read again on each call, so it reflects what the handler last stored.
        GetUserInfoByTokenResponseBean userInfo = SharedPreferencesUtil.getUserInfo(getActivity());
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        // A user who has not completed the profile has no name yet, so the mobile is shown.
        mTvUserName.setText(!TextUtils.isEmpty(userInfo.getData().getUsername()) ? userInfo.getData().getUsername()
                : (TextUtils.isEmpty(userInfo.getData().getMobile()) ? "" : userInfo.getData().getMobile()));
        // getHeadImage is a relative path, so it is appended to the base image URL.
        if (!TextUtils.isEmpty(userInfo.getData().getHeadImage())) {
            // Glide ties the load to this fragment's lifecycle, so it stops when the fragment is
            // destroyed; an empty path skips the load and leaves the image the view already has.
            Glide.with(this).load(Constant.APP_BASE_IMAGE_URL + userInfo.getData().getHeadImage()).into(mImgHead);
        }
        // Example: 3 shows 已完善, since any value above 0 counts, and 未认证 from the last branch; 0
        // shows 去完善 and 未认证; 5 shows 已完善 and 已认证.
        int audltStatus = userInfo.getData().getAudltStatus();
        mTvComplete.setText(audltStatus > 0 ? "已完善" : "去完善");
        if (audltStatus >= 4) {     // 已认证
            mTvCompleteText.setText("已认证");
            mTvAuthComplete.setText("已认证");
            mLayoutAuthTag.setVisibility(View.VISIBLE);
        } else if (audltStatus == 2) {     // 认证失败
            mTvCompleteText.setText("认证失败");
            mLayoutAuthTag.setVisibility(View.GONE);
        } else {     // 未认证
            // Every value that is neither 2 nor at least 4, 0 and 1 included, lands here.
            mTvCompleteText.setText("未认证");
            mLayoutAuthTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row opens its screen directly except the wallet, which waits for a server answer,
        // the car market, which needs the stored user id, and logout, which waits for the server
        // before clearing anything.
        switch (view.getId()) {
            case R.id.complete_user_info_layout:    //个人信息
                Intent intentInfo = new Intent(getActivity(), MinePerfectUserInfoActivity.class);
                startActivity(intentInfo);
                break;
            case R.id.attestation_user_info_layout:     //实名认证
                Intent intentAuth = new Intent(getActivity(), MineAuthenticationActivity.class);
                startActivity(intentAuth);
                break;
            case R.id.create_verification_layout:   //创建核销
                Intent intentCreate = new Intent(getActivity(), CreateVerificationActivity.class);
                startActivity(intentCreate);
                break;
            case R.id.mine_review_layout:   //待审核
                Intent intentReview = new Intent(getActivity(), VerificationActivity.class);
                // The same activity is opened for both rows; only the "tag" extra differs,
                // "review" here and "already" below.
                intentReview.putExtra("tag", "review");
                startActivity(intentReview);
                break;
            case R.id.mine_already_layout:  //已核销
                Intent intentAlready = new Intent(getActivity(), VerificationActivity.class);
                intentAlready.putExtra("tag", "already");
                startActivity(intentAlready);
                break;
            case R.id.mine_wallet_layout:   //钱包: the screen depends on whether a wallet exists
                getUserWallet();
                break;
            case R.id.mine_activity_layout:     //我的活动
                Intent intentActivity = new Intent(getActivity(), MineActivityListActivity.class);
                // type 1 is put as an int extra, so the receiver reads it with getIntExtra.
                intentActivity.putExtra("type", 1);
                startActivity(intentActivity);
                break;
            case R.id.mine_bill_layout:     //我的流水
                Intent intentBill = new Intent(getActivity(), MineBillActivity.class);
                startActivity(intentBill);
                break;
            case R.id.mine_car_market_layout:   //我的车市
                // Read from preferences at click time rather than from a field, so it uses the
                // last stored copy; nothing stored means the toast.
                GetUserInfoByTokenResponseBean userInfo = SharedPreferencesUtil.getUserInfo(getActivity());
                if (userInfo != null && userInfo.getData() != null) {
                    // type 1 opens the user page as the owner's own market, with delete enabled.
                    Intent intentMarket = new Intent(getActivity(), CarMarketUserPageActivity.class);
                    intentMarket.putExtra("id", userInfo.getData().getId());
                    intentMarket.putExtra("type", 1);
                    startActivity(intentMarket);
                } else {
                    // The same toast covers both a missing stored record and one without data.
                    Toast.makeText(getActivity(), "获取用户信息失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_invite_layout:   //邀请码
                Intent intentInvite = new Intent(getActivity(), MineInviteActivity.class);
                startActivity(intentInvite);
                break;
            case R.id.mine_logout_btn:  //退出登录
                // Nothing is cleared here; preferences are cleared only after the server confirms,
                // in handler code 500.
                logout();
                break;
            default:
                break;
        }
    }

    //======================================网络请求  start  ===============================================

    /**
     * A signed request to the given path that carries only the user's token.
     */
    private Request tokenRequest(String url) {
        // A fresh nonce and millisecond time on every call, so each request carries its own msgId
        // and time, and therefore its own signature.
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        GetUserInfoByTokenRequestBean bean = new GetUserInfoByTokenRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The sign is the MD5 of the app id, the nonce and the time concatenated in that order
        // with a fixed key; a change to any of them changes the sign.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        GetUserInfoByTokenRequestBean.DataBean dataBean = new GetUserInfoByTokenRequestBean.DataBean();
        // The token goes both into the JSON body here and into the "token" header below.
        dataBean.setToken(SharedPreferencesUtil.getUserToken(getActivity()));
        bean.setData(dataBean);

        // With no charset in the media type, OkHttp encodes the JSON as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        return new Request.Builder()
                .url(url)
                .addHeader("token", SharedPreferencesUtil.getUserToken(getActivity()))
                .post(body)
                .build();
    }

    /**
     * 通过token获取用户信息
     */
    private void getUserInfoByToken() {
        // enqueue runs the call on OkHttp's thread pool; the callbacks must not touch views, so
        // results go through handler.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(tokenRequest(Constant.APP_USER_INFO_BY_TOKEN_URL)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only logs: the stored info stays on screen and no toast is
                // shown.
                Log.e("----getUserInfo", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the text is kept for both parsing and the
                // message.
                String resp = response.body().string();
                // The whole reply, user data included, is written to the log.
                Log.e("----getUserInfo", "success: " + resp);

                GetUserInfoByTokenResponseBean responseBean = GsonUtils.fromJson(resp, GetUserInfoByTokenResponseBean.class);
                // The raw text goes to the handler, which stores it as MainActivity does.
                if (responseBean != null && responseBean.getStatus() != null) {
                    // Statuses other than "0" and "400", and an unparsable reply, send nothing, so
                    // the screen keeps the stored info.
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 200;
                        message.obj = resp;
                        // sendMessage queues the message for the handler's thread and returns at
                        // once.
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        // Code 10001 carries only the server's message; handler may sign the user
                        // out from it.
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * 查询用户钱包: a wallet in the answer opens the wallet login, none opens the wallet password
     * setting.
     */
    private void getUserWallet() {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(tokenRequest(Constant.APP_QUERY_USER_WALLET_URL)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getUserWallet", "error: " + e.toString());
                // Failures here show the 请求失败 toast through code 400, unlike the user info
                // request, which only logs.
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----getUserWallet", "success: " + resp);

                QueryUserWalletResponseBean responseBean = GsonUtils.fromJson(resp, QueryUserWalletResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 300;
                        // The parsed bean is sent, since handler only needs to know whether its
                        // data is null.
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    // An unparsable reply, or one with no status, also ends in the 请求失败 toast.
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * 退出登录
     */
    private void logout() {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(tokenRequest(Constant.APP_LOGOUT_URL)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----logout", "error: " + e.toString());
                // A failed logout leaves the user signed in and the preferences intact.
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----logout", "success: " + resp);

                // The logout reply has the plain status/msg/data shape, so SendSMSResponseBean is
                // used to read it.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                if (responseBean != null && responseBean.getStatus() != null) {
                    if (responseBean.getStatus().equals("0")) {
                        // Success carries no payload; code 500 alone triggers the local sign-out.
                        handler.sendEmptyMessage(500);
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

    //======================================网络请求  end  ===============================================

    //======================================handle  start  ===============================================

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the view was destroyed has nothing left to update.
            if (getActivity() == null || mTitle == null) {
                return;
            }
            // 200 carries the raw reply text and 300 the wallet bean in obj, 400 and 500 carry
            // nothing, and 10001 carries the server's text.
            switch (msg.what) {
                case 200:
                    //保存并刷新用户信息
                    if (msg.obj != null) {
                        // Saving first means showUserInfo, which reads preferences, shows the new
                        // answer.
                        SharedPreferencesUtil.setUserInfo(getActivity(), (String) msg.obj);
                        showUserInfo();
                    }
                    break;
                case 300:
                    if (msg.obj != null) {
                        // Data present means a wallet exists, so its login opens; null data opens
                        // the password setup. Example: {status:"0", data:null} opens
                        // MineWalletSetPasswordActivity.
                        QueryUserWalletResponseBean walletResponseBean = (QueryUserWalletResponseBean) msg.obj;
                        if (walletResponseBean.getData() != null) {
                            Intent intentWalletLogin = new Intent(getActivity(), MineWalletLoginActivity.class);
                            startActivity(intentWalletLogin);
                        } else {
                            Intent intentWalletSet = new Intent(getActivity(), MineWalletSetPasswordActivity.class);
                            startActivity(intentWalletSet);
                        }
                    }
                    break;
                case 500:
                    //退出登录: the same sequence as an expired token
                    SharedPreferencesUtil.clear(getActivity());
                    Intent intentLogout = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogout);
                    // Finishing comes after the start, so the login screen is already queued when
                    // the other screens close.
                    AtyContainer.getInstance().finishAllActivity();
                    break;
                // Shared by the wallet and logout paths for network errors and unreadable replies;
                // the user info path never sends it.
                case 400:
                    Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 10001:
                    //错误信息返回
                    if (msg.obj != null) {
                        // Every server message is toasted; only text containing 登录 also goes on to
                        // the sign-out below, any other text ends with the toast.
                        String message = (String) msg.obj;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // A server message containing "登录" signs the user out. Stored preferences
                        // are cleared, the login screen is started, then every activity in
                        // AtyContainer is finished.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(getActivity());
                            Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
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

    //======================================handle  end  ===============================================

    @Override
    public void onDestroyView() {
        // super runs first, so BaseFragment marks the view unprepared before the fields are
        // nulled; unbind then clears every @BindView field, which the handler's mTitle check
        // relies on.
        super.onDestroyView();
        unbinder.unbind();
        // After this no MineEvent reaches the fragment until its view is created again and it
        // registers anew.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
