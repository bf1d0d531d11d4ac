/*
 * Collects a bank-card form (holder name, account name, card number, province and city, opening
 * bank) and posts it to the server to add the card. Start-up sends three requests: the bank
 * dictionary, the provinces, and then the cities of whichever province is current. Each province
 * change fetches that province's cities again. Every OkHttp callback runs off the main thread, so
 * it only parses the reply and sends a coded Message to the handler, which updates views, lists
 * and selection fields on the main thread. The submit button calls addBankCard only when three
 * flags agree: the card number is non-empty, a location has been confirmed, and a bank id is set.
 */
package com.pribedor.carwaiter.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.adapter.ChooseOpenBankAdapter;
import com.pribedor.carwaiter.bean.request.AddBankCardRequestBean;
import com.pribedor.carwaiter.bean.request.PickCityAddressRequestBean;
import com.pribedor.carwaiter.bean.request.PickProvinceAddressRequestBean;
import com.pribedor.carwaiter.bean.request.QueryBankListRequestBean;
import com.pribedor.carwaiter.bean.response.PickAddressResponseBean;
import com.pribedor.carwaiter.bean.response.QueryBankListResponseBean;
import com.pribedor.carwaiter.bean.response.SendSMSResponseBean;
import com.pribedor.carwaiter.event.MineEvent;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
import com.pribedor.carwaiter.utils.RandomTextUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的钱包——添加银行卡
 * 提交条件：
 * 1、银行卡号已填写
 * 2、所在区域省市已选择
 * 3、开户银行已选择
 */
public class MineWalletAddBankCardActivity extends BaseActivity implements View.OnClickListener{


    /*************************控件定义***********************************************/

    //提示文字
    @BindView(R.id.alert_text)
    TextView mTvAlert;
    //用户名称
    @BindView(R.id.add_bank_card_user_name)
    EditText mEtUserName;
    //银行户头
    @BindView(R.id.add_bank_name_edit)
    EditText mEtBankName;
    //银行卡号
    @BindView(R.id.add_bank_card_num_edit)
    EditText mEtCardNum;
    //所在地区
    @BindView(R.id.add_bank_card_location_layout)
    LinearLayout mLayoutLocation;
    //开户银行
    @BindView(R.id.add_bank_card_opening_bank_choose_layout)
    LinearLayout mOpenChooseLayout;
    //提交按钮
    @BindView(R.id.commit_btn)
    TextView mTvCommit;
    //所在地区地点
    @BindView(R.id.add_bank_card_location_text)
    TextView mTvLocation;
    //开户银行名称选择
    @BindView(R.id.add_bank_card_opening_bank_name)
    TextView mTvOpeningBankName;
    //开户银行列表
    @BindView(R.id.add_bank_card_open_bank_list)
    RecyclerView mOpenList;
    //选择开户行列表
    @BindView(R.id.add_bank_card_open_bank_layout)
    RelativeLayout mOpenListLayout;
    //城市选择列表布局
    @BindView(R.id.address_pick_layout)
    RelativeLayout mPickLayout;
    //城市选择取消
    @BindView(R.id.pick_address_cancel)
    TextView mTvPickCancel;
    //城市选择确认
    @BindView(R.id.pick_address_commit)
    TextView mTvPickCommit;
    //省份选择器
    @BindView(R.id.province_wheel)
    WheelPicker mProvinceWheel;
    //城市选择器
    @BindView(R.id.city_wheel)
    WheelPicker mCityWheel;
    //银行列表布局
    @BindView(R.id.mine_bank_name_layout)
    RelativeLayout mBankNameLayout;
    /********************变量定义**************************/

    //判断银行卡号是否为空（初始为空）
    private boolean isEmpty = true;
    //判断所在地区是否选择（默认未选）
    private boolean isLocation = false;
    //判断开户行是否选择
    private boolean isOpenChoose = false;
    //地区选择列表
    private List<PickAddressResponseBean.DataBean> originalProvinceList;
    /**
     * Wheel display names, kept index-parallel to originalProvinceList because both are rebuilt
     * together in case 401. It starts with a single empty placeholder from initWheel.
     */
    private List<String> mProvinceList = new ArrayList<String>();
    //城市列表
    private List<PickAddressResponseBean.DataBean> originalCityList;
    /**
     * City display names, index-parallel to originalCityList and rebuilt from it in case 501. It
     * too starts as a single empty placeholder.
     */
    private List<String> mCityList = new ArrayList<String>();
    //省份、城市的id与名称
    private int mProvinceId;
    /**
     * The current wheel selection, written by the wheel listeners and by the defaults set in cases
     * 401 and 501. These are the ids that addBankCard sends and the names that the location text
     * shows on confirm.
     */
    private String mProvinceName;
    private int mCityId;
    private String mCityName;
    //开户银行列表
    private ChooseOpenBankAdapter mAdapter;
    //开户银行id
    private int mOpenBankId;


    /**
     * Order matters. ButterKnife must bind before any init method touches the views. initData
     * attaches the card-number watcher and starts the bank request. initWheel runs last because it
     * sets the wheel listeners before it fires the province request whose reply fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet_add_bank_card_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
        initWheel();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的银行卡");
        mOpenList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseOpenBankAdapter(null);
        mOpenList.setAdapter(mAdapter);
        // A tap on a bank row stores its id, shows its name and closes the list. A non-zero
        // mOpenBankId is what unlocks submit, so this is the only way the bank condition is met.
        mAdapter.setOnItemClickListener(new ChooseOpenBankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name) {
                mOpenBankId = id;
                mTvOpeningBankName.setText(TextUtils.isEmpty(name)?"":name);
                mOpenListLayout.setVisibility(View.GONE);
                // isOpenChoose tracks whether the bank list is showing, not whether a bank was
                // chosen. Clearing it here lets the next tap on the chooser open the list again
                // instead of trying to close it.
                isOpenChoose = false;
            }
        });
    }

    @Override
    protected void initData() {
        // The holder name is prefilled from the cached user info. This expects a logged-in user,
        // so getUserInfo and its data must be present. A null or empty real name becomes "".
        String userName = SharedPreferencesUtil.getUserInfo(this).getData().getRealName();
        mEtUserName.setText(TextUtils.isEmpty(userName)?"":userName);
        // The watcher keeps isEmpty and the submit button colours in step with the card-number
        // field.
        mEtCardNum.addTextChangedListener(textWatcher);
        getBankList();
    }

    @Override
    protected void initListener() {
        mTvAlert.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mLayoutLocation.setOnClickListener(this);
        mTvPickCommit.setOnClickListener(this);
        mTvPickCancel.setOnClickListener(this);
        mOpenChooseLayout.setOnClickListener(this);
        mOpenListLayout.setOnClickListener(this);
    }

    /**
     * Both wheels get the same styling and an empty placeholder entry. The province request is
     * fired only after both listeners are set, so the reply lands on wheels that already react to
     * selection.
     */
    private void initWheel() {
        mProvinceWheel.setIndicator(true);
        mProvinceWheel.setIndicatorColor(getResources().getColor(R.color.color_cut_offline));
        mProvinceWheel.setItemTextColor(getResources().getColor(R.color.color_tab_text_normal));
        mProvinceWheel.setSelectedItemTextColor(getResources().getColor(R.color.black));
        mProvinceWheel.setCurtain(true);
        mProvinceWheel.setAtmospheric(true);

        // A single "" entry gives the wheel data to draw before the network reply. The null guard
        // in the listener stops that placeholder position from being treated as a real region.
        mProvinceList.add("");
        mProvinceWheel.setData(mProvinceList);
        mProvinceWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Until case 401 fills it the wheel shows only the placeholder.
                if (originalProvinceList == null) {
                    return;
                }
                // position indexes straight into originalProvinceList. This holds because case 401
                // builds mProvinceList from the same list in the same order. Example: scrolling to
                // position 2 takes the id and name of the third returned province.
                mProvinceId = originalProvinceList.get(position).getRegionId();
                mProvinceName = originalProvinceList.get(position).getRegionName();
                // Every province change fetches that province's cities. The 501 reply replaces the
                // city wheel and resets the city id and name to its first entry, so a city picked
                // under the old province is dropped.
                getCityList();
            }
        });
        mCityWheel.setIndicator(true);
        mCityWheel.setIndicatorColor(getResources().getColor(R.color.color_cut_offline));
        mCityWheel.setItemTextColor(getResources().getColor(R.color.color_tab_text_normal));
        mCityWheel.setSelectedItemTextColor(getResources().getColor(R.color.black));
        mCityWheel.setCurtain(true);
        mCityWheel.setAtmospheric(true);

        mCityList.add("");
        mCityWheel.setData(mCityList);
        mCityWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Until case 501 fills it the wheel shows only the placeholder.
                if (originalCityList == null) {
                    return;
                }
                // Like the province listener, this relies on mCityList and originalCityList
                // sharing order. It changes only the city fields and fires no request.
                mCityId = originalCityList.get(position).getRegionId();
                mCityName = originalCityList.get(position).getRegionName();
            }
        });
        getProvinceList();
    }

    /**
     * Asks the bank dictionary endpoint for entries of type "sys_bank_dic" with status "0". Status
     * "0" goes to code 201 with the whole bean. Status "400" goes to 10001 with getMsg. A null or
     * status-less reply goes to 202. Any other status sends nothing.
     */
    private void getBankList() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        QueryBankListRequestBean bean = new QueryBankListRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        // The signature is the MD5 of app id, nonce, request time and a fixed suffix, joined in
        // that order. The same nonce and time also go into msgId and reqTime, so each request is
        // built fresh and none of the four values may change between signing and sending.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        QueryBankListRequestBean.DataBean dataBean = new QueryBankListRequestBean.DataBean();
        dataBean.setDictType("sys_bank_dic");
        dataBean.setStatus("0");
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("sendSMS", "param:   " + param);

        // The shared client comes from OkHttpUtils. The token header is read from preferences on
        // each call, so a token stored after login is picked up without restarting the screen.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/carvendor/list")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue runs on a background thread, so neither callback touches views and results
        // travel through the handler. onFailure only logs, so a network error shows nothing to the
        // user.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getBankList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. The string is kept for both the log line and the
                // Gson parse.
                String resp = response.body().string();
                Log.e("----getBankList", "success: " + resp);
                QueryBankListResponseBean responseBean = GsonUtils.fromJson(resp, QueryBankListResponseBean.class);
                if (responseBean != null && responseBean.getStatus()!=null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 201;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    handler.sendEmptyMessage(202);
                }
            }
        });
    }

    /**
     * Builds the add request from trimmed form text, with isDefault fixed at 1. The province and
     * city ids come from the last wheel selection, the bank id from the adapter click, and the
     * user id from cached user info. onClick calls it only after its three checks pass.
     */
    private void addBankCard() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        AddBankCardRequestBean bean = new AddBankCardRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        AddBankCardRequestBean.DataBean dataBean = new AddBankCardRequestBean.DataBean();
        dataBean.setBankAccountName(mEtBankName.getText().toString().trim());
        dataBean.setBankAccountNo(mEtCardNum.getText().toString().trim());
        dataBean.setIsDefault(1);
        dataBean.setPrivinceId(mProvinceId);
        dataBean.setCityId(mCityId);
        dataBean.setBankOpenId(mOpenBankId);
        dataBean.setUserId(SharedPreferencesUtil.getUserInfo(this).getData().getId());
        dataBean.setRealName(mEtUserName.getText().toString().trim());
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        // Before logging, every occurrence of the trimmed card number in the JSON is replaced with
        // "****". The call is gated on a non-empty card number, so the replaced text is never
        // empty.
        Log.e("sendSMS", "param:   " + param.replace(mEtCardNum.getText().toString().trim(), "****"));

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/account/bank/add")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----addBankCard", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----addBankCard", "success: " + resp);
                // The add reply is parsed as SendSMSResponseBean, whose getData is handed on as
                // the message text. Status "0" sends 301, which closes the screen.
                SendSMSResponseBean responseBean = GsonUtils.fromJson(resp, SendSMSResponseBean.class);
                // A "400" reply carries its text in getData, not getMsg. A reply with no status, or
                // an unreadable one (null), is passed on whole as code 1000.
                if (responseBean != null && responseBean.getStatus()!=null) {
                    if (responseBean.getStatus().equals("0")) {
                        handler.sendEmptyMessage(301);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getData();
                        handler.sendMessage(message);
                    }
                }else {
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = responseBean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Asks for regions at level 1, the provinces. Status "0" sends 401 with the bean, "400" sends
     * 10001 with getMsg, and a null or status-less reply sends 402.
     */
    private void getProvinceList() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        PickProvinceAddressRequestBean bean = new PickProvinceAddressRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        PickProvinceAddressRequestBean.DataBean dataBean = new PickProvinceAddressRequestBean.DataBean();
        dataBean.setRegionLevel(1);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getProvinceList", "param:   " + param);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/region/queryAllCarMarket")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getProvinceList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----getProvinceList", "success: " + resp);
                PickAddressResponseBean responseBean = GsonUtils.fromJson(resp, PickAddressResponseBean.class);
                if (responseBean != null && responseBean.getStatus()!=null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 401;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    handler.sendEmptyMessage(402);
                }
            }
        });
    }

    /**
     * Uses the same endpoint as getProvinceList but sends parentId in place of a level.
     * mProvinceId is read when the call is built, so the callers must set it first, as the wheel
     * listener and case 401 both do.
     */
    private void getCityList() {
        String random = RandomTextUtils.getNonce_str();
        String reqTime = String.valueOf(System.currentTimeMillis());

        PickCityAddressRequestBean bean = new PickCityAddressRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET"));
        PickCityAddressRequestBean.DataBean dataBean = new PickCityAddressRequestBean.DataBean();
        dataBean.setParentId(mProvinceId);
        bean.setData(dataBean);

        String param = new Gson().toJson(bean);
        Log.e("getCityList", "param:   " + param);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        Request request = new Request.Builder()
                .url("https://api.example/adviser-service/region/queryAllCarMarket")
                .addHeader("token", SharedPreferencesUtil.getUserToken(this))
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("----getCityList", "error: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.e("----getCityList", "success: " + resp);
                PickAddressResponseBean responseBean = GsonUtils.fromJson(resp, PickAddressResponseBean.class);
                if (responseBean != null && responseBean.getStatus()!=null) {
                    if (responseBean.getStatus().equals("0")) {
                        Message message = new Message();
                        message.what = 501;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    } else if (responseBean.getStatus().equals("400")) {
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }else {
                    handler.sendEmptyMessage(502);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // All three conditions must hold or the tap does nothing, with no message.
                // Example: card number typed and location confirmed, but no bank tapped, leaves
                // mOpenBankId at 0, so no request is sent.
                if (!isEmpty && isLocation && mOpenBankId != 0) {
                    addBankCard();
                }
                break;
            case R.id.add_bank_card_location_layout:
                mPickLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.pick_address_cancel:
                mPickLayout.setVisibility(View.GONE);
                break;
            case R.id.pick_address_commit:
                // The location text is the province name followed directly by the city name, with
                // no separator. isLocation stays true from then on, even if the panel is reopened
                // and cancelled.
                isLocation = true;
                mTvLocation.setText(mProvinceName + mCityName);
                mPickLayout.setVisibility(View.GONE);
                Log.e("pick", "provinceId:  " + mProvinceId + "\ncityId:  " + mCityId);
                break;
            case R.id.add_bank_card_opening_bank_choose_layout:
                // The chooser toggles the bank list, and isOpenChoose mirrors its visibility so
                // the next tap does the opposite.
                if (isOpenChoose) {
                    mOpenListLayout.setVisibility(View.GONE);
                    isOpenChoose = false;
                } else {
                    mOpenListLayout.setVisibility(View.VISIBLE);
                    isOpenChoose = true;
                }
                break;
            case R.id.add_bank_card_open_bank_layout:
                mOpenListLayout.setVisibility(View.GONE);
                isOpenChoose = false;
                break;
        }
    }

    /**
     * 实时检测银行卡号输入框内容是否为空，并更新提交按钮样式
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is trimmed, so a field holding only spaces counts as empty, keeps submit
            // blocked and shows the grey style.
            if (!TextUtils.isEmpty(mEtCardNum.getText().toString().trim())) {
                isEmpty = false;
                mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_blue));
                mTvCommit.setTextColor(getResources().getColor(R.color.white));
            } else {
                isEmpty = true;
                mTvCommit.setBackgroundColor(getResources().getColor(R.color.color_btn_gray_bg));
                mTvCommit.setTextColor(getResources().getColor(R.color.color_tab_text_normal));
            }
        }
    };

    /**
     * The Handler is created during field initialisation on the main thread, so handleMessage runs
     * there. That is what lets the network callbacks update views safely through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A server "400" message is shown as a toast. If the text contains "登录", stored
                // preferences are cleared, the login screen is started, and every tracked activity
                // is finished. The login intent is started before finishAllActivity runs.
                case 10001:
                    if (msg.obj != null) {
                        String message = (String) msg.obj;
                        Toast.makeText(MineWalletAddBankCardActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(MineWalletAddBankCardActivity.this);
                            Intent intentLogin = new Intent(MineWalletAddBankCardActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
                case 301:
                    // On success a MineEvent "getUserInfoByToken" is posted through EventBus
                    // before this screen finishes.
                    EventBus.getDefault().post(new MineEvent("getUserInfoByToken"));
                    Toast.makeText(MineWalletAddBankCardActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 302:
                    Toast.makeText(MineWalletAddBankCardActivity.this, "添加失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    // Code 1000 carries the unparsed or status-less add reply. A null bean shows
                    // the generic failure toast. A bean with null data shows nothing.
                    if (msg.obj != null) {
                        SendSMSResponseBean bean = (SendSMSResponseBean) msg.obj;
                        if (bean.getData()!=null) {
                            Toast.makeText(MineWalletAddBankCardActivity.this, bean.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(MineWalletAddBankCardActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 201:
                    // A null bank list from the server is still passed to the adapter, which
                    // clears any earlier rows.
                    if (msg.obj != null) {
                        QueryBankListResponseBean bean = (QueryBankListResponseBean) msg.obj;
                        if (bean.getData()!=null) {
                            mAdapter.setList(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mAdapter.setList(null);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 202:
                    Toast.makeText(MineWalletAddBankCardActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 401:
                    // Only a non-empty province list replaces the wheel. An empty or null list
                    // leaves the placeholder, so the province and city fields stay unset.
                    PickAddressResponseBean provinceBean = (PickAddressResponseBean) msg.obj;
                    if (provinceBean.getData() != null && provinceBean.getData().size() > 0) {
                        originalProvinceList = provinceBean.getData();
                        mProvinceList.clear();
                        for (int i = 0; i < provinceBean.getData().size(); i++) {
                            mProvinceList.add(provinceBean.getData().get(i).getRegionName());
                        }
                        mProvinceWheel.setData(mProvinceList);
                        // The first province is taken as the current selection so that confirming
                        // without scrolling still has an id and name. Its cities are then fetched
                        // at once.
                        mProvinceId = originalProvinceList.get(0).getRegionId();
                        mProvinceName = originalProvinceList.get(0).getRegionName();
                        getCityList();
                    }
                    break;
                case 501:
                    PickAddressResponseBean cityBean = (PickAddressResponseBean) msg.obj;
                    if (cityBean.getData() != null && cityBean.getData().size() > 0) {
                        originalCityList = cityBean.getData();
                        mCityList.clear();
                        for (int i = 0; i < cityBean.getData().size(); i++) {
                            mCityList.add(cityBean.getData().get(i).getRegionName());
                        }
                        // The city wheel is replaced in full. Its first entry becomes the current
                        // city, just as case 401 does for provinces.
                        mCityWheel.setData(mCityList);
                        mCityId = originalCityList.get(0).getRegionId();
                        mCityName = originalCityList.get(0).getRegionName();
                    }
                    break;
            }
        }
    };
}
