/*
 * Connects each @BindView field of CarMarketUserPageActivity to its view by id when
 * ButterKnife.bind runs, and sets those fields back to null on unbind.
 */
package com.pribedor.carwaiter.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.views.XCRoundImageView;

import indi.liyi.viewer.ImageViewer;

public class CarMarketUserPageActivity_ViewBinding implements Unbinder {
  private CarMarketUserPageActivity target;

  @UiThread
  public CarMarketUserPageActivity_ViewBinding(CarMarketUserPageActivity target) {
    // Binding an activity looks up views from its window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMarketUserPageActivity_ViewBinding(CarMarketUserPageActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the declared type. If not, it throws an
    // exception naming the field, so a layout without one of these ids fails inside bind.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_market_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.car_market_details_user_head_img, "field 'mImgHead'", XCRoundImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.car_market_details_user_name, "field 'mTvUserName'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'mUserInfoLayout'", RelativeLayout.class);
    target.mComplaintLayout = Utils.findRequiredViewAsType(source, R.id.complaint_layout, "field 'mComplaintLayout'", LinearLayout.class);
    target.mShieldLayout = Utils.findRequiredViewAsType(source, R.id.shield_layout, "field 'mShieldLayout'", LinearLayout.class);
    target.mReportCancelLayout = Utils.findRequiredViewAsType(source, R.id.report_cancel_layout, "field 'mReportCancelLayout'", RelativeLayout.class);
    target.mReportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'mReportLayout'", RelativeLayout.class);
    target.mImageViewer = Utils.findRequiredViewAsType(source, R.id.imageViewer, "field 'mImageViewer'", ImageViewer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMarketUserPageActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mImgHead = null;
    target.mTvUserName = null;
    target.mUserInfoLayout = null;
    target.mComplaintLayout = null;
    target.mShieldLayout = null;
    target.mReportCancelLayout = null;
    target.mReportLayout = null;
    target.mImageViewer = null;
  }
}
