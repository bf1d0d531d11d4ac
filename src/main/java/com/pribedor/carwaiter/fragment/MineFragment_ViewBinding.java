/*
 * Binds the profile screen's views to a MineFragment's fields from an inflated root view, and
 * clears them again on unbind. All lookups happen in the constructor and throw if an id is missing
 * or has the wrong class. unbind clears the stored fragment before clearing its fields, so a
 * second call throws. Any field added to one method needs the matching line in the other.
 */
package com.pribedor.carwaiter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.views.XCRoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The same title_text id is used by the market screen too; there is no clash, because each
    // lookup searches only within its own source tree.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mLayoutComplete = Utils.findRequiredViewAsType(source, R.id.complete_user_info_layout, "field 'mLayoutComplete'", RelativeLayout.class);
    target.mLayoutCreate = Utils.findRequiredViewAsType(source, R.id.create_verification_layout, "field 'mLayoutCreate'", LinearLayout.class);
    target.mLayoutAlready = Utils.findRequiredViewAsType(source, R.id.mine_already_layout, "field 'mLayoutAlready'", LinearLayout.class);
    target.mLayoutReview = Utils.findRequiredViewAsType(source, R.id.mine_review_layout, "field 'mLayoutReview'", LinearLayout.class);
    target.mLayoutWallet = Utils.findRequiredViewAsType(source, R.id.mine_wallet_layout, "field 'mLayoutWallet'", LinearLayout.class);
    target.mLayoutActivity = Utils.findRequiredViewAsType(source, R.id.mine_activity_layout, "field 'mLayoutActivity'", LinearLayout.class);
    target.mLayoutBill = Utils.findRequiredViewAsType(source, R.id.mine_bill_layout, "field 'mLayoutBill'", RelativeLayout.class);
    target.mLayoutMarket = Utils.findRequiredViewAsType(source, R.id.mine_car_market_layout, "field 'mLayoutMarket'", RelativeLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mTvUserName'", TextView.class);
    target.mLayoutAttestation = Utils.findRequiredViewAsType(source, R.id.attestation_user_info_layout, "field 'mLayoutAttestation'", RelativeLayout.class);
    target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.complete_user_info_text, "field 'mTvComplete'", TextView.class);
    target.mTvCompleteText = Utils.findRequiredViewAsType(source, R.id.user_attestation_text, "field 'mTvCompleteText'", TextView.class);
    target.mTvAuthComplete = Utils.findRequiredViewAsType(source, R.id.user_attestation_complete_text, "field 'mTvAuthComplete'", TextView.class);
    target.mLayoutAuthTag = Utils.findRequiredViewAsType(source, R.id.user_attestation_tag, "field 'mLayoutAuthTag'", LinearLayout.class);
    target.mLayoutYard = Utils.findRequiredViewAsType(source, R.id.mine_invite_layout, "field 'mLayoutYard'", LinearLayout.class);
    target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.mine_logout_btn, "field 'mTvLogout'", TextView.class);
    // The check is against the custom XCRoundImageView class, so the layout must declare that
    // exact class, or a subclass of it, for this id.
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'mImgHead'", XCRoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Throws IllegalStateException if unbind already ran and reset target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null here, so the fragment no longer holds any of the views bound
    // above.
    target.mTitle = null;
    target.mLayoutComplete = null;
    target.mLayoutCreate = null;
    target.mLayoutAlready = null;
    target.mLayoutReview = null;
    target.mLayoutWallet = null;
    target.mLayoutActivity = null;
    target.mLayoutBill = null;
    target.mLayoutMarket = null;
    target.mTvUserName = null;
    target.mLayoutAttestation = null;
    target.mTvComplete = null;
    target.mTvCompleteText = null;
    target.mTvAuthComplete = null;
    target.mLayoutAuthTag = null;
    target.mLayoutYard = null;
    target.mTvLogout = null;
    target.mImgHead = null;
  }
}
