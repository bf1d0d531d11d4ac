/*
 * Connects VerificationDetailsActivity's view fields to the inflated layout and later releases
 * them. The constructor looks up each of the eighteen annotated views by id in a source view and
 * assigns it directly to the matching field, so those fields must not be private. unbind clears
 * the same fields and drops the activity reference. Binding must happen after setContentView,
 * since the lookups need the layout in place.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

import indi.liyi.viewer.scimgv.PhotoView;

public class VerificationDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, after which null marks the binding as cleared.
   */
  private VerificationDetailsActivity target;

  @UiThread
  public VerificationDetailsActivity_ViewBinding(VerificationDetailsActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationDetailsActivity_ViewBinding(VerificationDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // from source or the view is not of the given class.
    target.mReviewLayout = Utils.findRequiredViewAsType(source, R.id.verification_details_review_layout, "field 'mReviewLayout'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.verification_details_text, "field 'mTvTitle'", TextView.class);
    target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.verification_details_success_layout, "field 'mSuccessLayout'", LinearLayout.class);
    target.mDetailsFailed = Utils.findRequiredViewAsType(source, R.id.verification_details_failed, "field 'mDetailsFailed'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.verification_details_success_img, "field 'mImg'", ImageView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.verification_details_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.verification_details_time, "field 'mTvTime'", TextView.class);
    target.mTvActivityName = Utils.findRequiredViewAsType(source, R.id.verification_details_activity_name, "field 'mTvActivityName'", TextView.class);
    target.mTvStoresName = Utils.findRequiredViewAsType(source, R.id.verification_details_stores_name, "field 'mTvStoresName'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.verification_details_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserPhone = Utils.findRequiredViewAsType(source, R.id.verification_details_user_phone, "field 'mTvUserPhone'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.verification_details_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mOrderNumLayout = Utils.findRequiredViewAsType(source, R.id.verification_details_order_num_layout, "field 'mOrderNumLayout'", RelativeLayout.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.verification_details_image_layout, "field 'mImageLayout'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.verification_details_image, "field 'mImage'", ImageView.class);
    target.mTempImage = Utils.findRequiredViewAsType(source, R.id.verification_details_image_temp, "field 'mTempImage'", ImageView.class);
    target.mBigImageLayout = Utils.findRequiredViewAsType(source, R.id.big_image_layout, "field 'mBigImageLayout'", RelativeLayout.class);
    target.mBigImage = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'mBigImage'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationDetailsActivity target = this.target;
    // A second unbind call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the activity's references to its views, so the view tree is not
    // kept reachable through them.
    target.mReviewLayout = null;
    target.mTvTitle = null;
    target.mSuccessLayout = null;
    target.mDetailsFailed = null;
    target.mImg = null;
    target.mTvOrderNo = null;
    target.mTvTime = null;
    target.mTvActivityName = null;
    target.mTvStoresName = null;
    target.mTvUserName = null;
    target.mTvUserPhone = null;
    target.mTvOrderNum = null;
    target.mOrderNumLayout = null;
    target.mImageLayout = null;
    target.mImage = null;
    target.mTempImage = null;
    target.mBigImageLayout = null;
    target.mBigImage = null;
  }
}
