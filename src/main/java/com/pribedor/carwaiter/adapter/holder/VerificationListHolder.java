/*
 * Binds one verification record row and fetches the name of the activity the record belongs to.
 * updateUI sets the status tag, user, date, store and order number, remembers the activity id and
 * clears the activity line, then calls getData, which posts a signed JSON request through OkHttp.
 * The callback runs off the main thread, so it only parses the reply and sends a Message to the
 * holder's Handler. The Handler fills in the activity title, or for an error reply shows a toast
 * and may send the user back to login. mActivityId ties each reply to the latest bind.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.bean.request.ActivityDetailsRequestBean;
import com.pribedor.carwaiter.bean.response.ActivityDetailsResponseBean;
import com.pribedor.carwaiter.bean.response.QueryVerificationResponseBean;
import com.pribedor.carwaiter.utils.AtyContainer;
import com.pribedor.carwaiter.utils.GsonUtils;
import com.pribedor.carwaiter.utils.MD5Utils;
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

public class VerificationListHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private LinearLayout mLayout;
    private TextView mTvName;
    private TextView mTvDate;
    private TextView mTvActivity;
    private TextView mTvStore;
    private TextView mTvOrderNo;
    private TextView mTag;
    private OnItemClickListener mListener;
    /**
     * Replaced by the caller's value on every updateUI call.
     */
    private String flag = "review";
    /**
     * Holds the activity id of the most recent bind; the Handler drops any title reply whose
     * requested id differs from it.
     */
    private int mActivityId;

    public VerificationListHolder(@NonNull View itemView, Context context) {
        super(itemView);

        mContext = context;
        mLayout = itemView.findViewById(R.id.item_verification_layout);
        mTag = itemView.findViewById(R.id.item_verification_tag);
        mTvName = itemView.findViewById(R.id.item_verification_user_name);
        mTvDate = itemView.findViewById(R.id.item_verification_date);
        mTvActivity = itemView.findViewById(R.id.item_verification_activity_name);
        mTvStore = itemView.findViewById(R.id.item_verification_store);
        mTvOrderNo = itemView.findViewById(R.id.item_verification_order_no);

    }

    public void updateUI(String flag,QueryVerificationResponseBean.DataBean bean) {

        this.flag = flag;
        if (bean != null) {

            // The handler captures this bind's bean, so a tap reports the id of the record shown
            // when bound.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(bean.getId());
                }
            });

            // Status 2 uses the orange tag, 1 the blue, 3 the green and 0 the red, each with its
            // own label; any other value leaves the tag as the previous bind set it.
            if (bean.getStatus() == 2) {
                mTag.setBackgroundResource(R.mipmap.verification_tag_orange_bg);
                mTag.setText("审核中");
            } else if (bean.getStatus() == 1) {
                mTag.setBackgroundResource(R.mipmap.verification_tag_blue_bg);
                mTag.setText("待入账");
            } else if (bean.getStatus() == 3) {
                mTag.setBackgroundResource(R.mipmap.verification_tag_green_bg);
                mTag.setText("已入账");
            } else if (bean.getStatus() == 0) {
                mTag.setBackgroundResource(R.mipmap.verification_tag_red_bg);
                mTag.setText("审核失败");
            }

            // An empty store name still shows the label prefix, and the order number line does the
            // same.
            mTvStore.setText(TextUtils.isEmpty(bean.getFoursname()) ? "提车4s店：" : "提车4s店：" + bean.getFoursname());
            mTvName.setText(TextUtils.isEmpty(bean.getUsername()) ? "" : bean.getUsername());
            mTvDate.setText(TextUtils.isEmpty(bean.getInsertTime()) ? "" : bean.getInsertTime());
            mTvOrderNo.setText(TextUtils.isEmpty(bean.getProfitOrderno()) ? "核销单号：" : "核销单号：" + bean.getProfitOrderno());
            // Each bind issues a new request, and the activity line is cleared and filled in when
            // the response for this binding's activity arrives. picType is always 0 from this call.
            mActivityId = bean.getActivityId();
            mTvActivity.setText("");
            getData(bean.getActivityId(),0);
        }

    }

    /**
     * Builds the request for one activity id and picture type and sends it asynchronously; the
     * result reaches the row only through handler messages.
     */
    private void getData(int id,int type){
        // The same nonce fills both the signature and msgId.
        final String random = RandomTextUtils.getNonce_str();
        // Epoch milliseconds as text, used in both the signature and reqTime so the two agree.
        final String reqTime = "" + System.currentTimeMillis();
        // Request signature: md5 of app id, nonce, timestamp and app secret
        String sign = MD5Utils.md5(Constant.APP_ID + random + reqTime + "YOUR_APP_SECRET");
        ActivityDetailsRequestBean bean = new ActivityDetailsRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(random);
        bean.setReqTime(reqTime);
        bean.setSign(sign);
        ActivityDetailsRequestBean.DataBean dataBean = new ActivityDetailsRequestBean.DataBean();
        dataBean.setActivityId(id);
        dataBean.setPicType(type);
        bean.setData(dataBean);
        Gson gson = new Gson();
        final String param = gson.toJson(bean);
        Log.e("sendSMS","param:   "+param);
        // Reuses the shared OkHttp client from OkHttpUtils; enqueue returns at once and runs the
        // callback on a background thread, which is why views are only touched through the
        // handler.
        final OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
        // The user's stored token goes in a header alongside the signed body.
        Request request1 = new Request.Builder().url("https://api.example/adviser-service/caractivity/queryCurrentAndPublishedById")
                .addHeader("token", SharedPreferencesUtil.getUserToken(mContext))
                .post(requestBody)
                .build();
        client.newCall(request1).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, so the activity line stays blank.
                Log.e("----getActivityList", "error: "+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body string can be read only once per response.
                String resp = response.body().string();
                Log.e("----getActivityList", "success: "+resp);
                ActivityDetailsResponseBean responseBean = GsonUtils.fromJson(resp, ActivityDetailsResponseBean.class);
                // Status "0" carries data and "400" carries an error message. An unreadable body,
                // a null status or any other value is ignored.
                if (null != responseBean && null != responseBean.getStatus()) {
                    if (responseBean.getStatus().equals("0")){
                        Message message = new Message();
                        message.what = 200;
                        // arg1 carries the requested activity id so the handler can match the
                        // reply against mActivityId.
                        message.arg1 = id;
                        message.obj = responseBean;
                        handler.sendMessage(message);
                    }else if (responseBean.getStatus().equals("400")){
                        Message message = new Message();
                        message.what = 10001;
                        // For an error reply only the server's message is passed on.
                        message.obj = responseBean.getMsg();
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                   // A reply for an activity this row showed before it was rebound is dropped.
                   if (null != msg.obj && msg.arg1 == mActivityId) {
                       ActivityDetailsResponseBean bean = (ActivityDetailsResponseBean) msg.obj;
                       if (null != bean.getData()){
                           if (bean.getData().size() > 0) {
                               // Only the first activity in the reply is shown; an empty title
                               // shows just the prefix, and an empty list leaves the line blank.
                               mTvActivity.setText(TextUtils.isEmpty(bean.getData().get(0).getTitle())? "参与活动：" : "参与活动：" + bean.getData().get(0).getTitle());
                           }
                       }
                   }
                    break;
                case 10001:
                    if (null != msg.obj){
                        String message = (String) msg.obj;
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                        // A message containing the login keyword is treated as an ended session:
                        // stored preferences are cleared, the login screen is opened and
                        // AtyContainer's finishAllActivity is called.
                        if (message.contains("登录")) {
                            SharedPreferencesUtil.clear(mContext);
                            Intent intentLogin = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intentLogin);
                            AtyContainer.getInstance().finishAllActivity();
                        }
                    }
                    break;
            }
        }
    };

    public interface OnItemClickListener {
        /**
         * Receives the record id of the tapped row.
         */
        void onItemClick(int id);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

}
