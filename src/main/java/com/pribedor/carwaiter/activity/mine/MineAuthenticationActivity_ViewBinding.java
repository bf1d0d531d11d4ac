/*
 * Connects each annotated view field of MineAuthenticationActivity to its view by id, and clears
 * those fields again on unbind. The activity reaches it through ButterKnife.bind(this) in
 * onCreate, after the content view is set. The fields keep the views only between bind and unbind.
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
import com.pribedor.carwaiter.views.XCRoundImageView;

/**
 * Holds the activity only until unbind. A null target marks the bindings as cleared.
 */
public class MineAuthenticationActivity_ViewBinding implements Unbinder {
  private MineAuthenticationActivity target;

  @UiThread
  public MineAuthenticationActivity_ViewBinding(MineAuthenticationActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the content set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAuthenticationActivity_ViewBinding(MineAuthenticationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // has another type. Binding is all or nothing, so a layout change that drops one id breaks the
    // whole screen.
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.user_authentication_commit_btn, "field 'mTvCommit'", TextView.class);
    target.mImgCardFront = Utils.findRequiredViewAsType(source, R.id.user_attestation_img_front, "field 'mImgCardFront'", ImageView.class);
    target.mImgCardFrontAdd = Utils.findRequiredViewAsType(source, R.id.user_attestation_img_front_add, "field 'mImgCardFrontAdd'", ImageView.class);
    target.mImgCardBehind = Utils.findRequiredViewAsType(source, R.id.user_attestation_img_behind, "field 'mImgCardBehind'", ImageView.class);
    target.mImgCardBehindAdd = Utils.findRequiredViewAsType(source, R.id.user_attestation_img_behind_add, "field 'mImgCardBehindAdd'", ImageView.class);
    target.mLayoutBehind = Utils.findRequiredViewAsType(source, R.id.user_attestation_img_behind_layout, "field 'mLayoutBehind'", RelativeLayout.class);
    target.mLayoutFront = Utils.findRequiredViewAsType(source, R.id.user_attestation_img_front_layout, "field 'mLayoutFront'", RelativeLayout.class);
    target.mImgUserHead = Utils.findRequiredViewAsType(source, R.id.user_attestation_head_img, "field 'mImgUserHead'", XCRoundImageView.class);
    target.mTvUserTag = Utils.findRequiredViewAsType(source, R.id.user_authentication_tag, "field 'mTvUserTag'", TextView.class);
    target.mUserAuthLayout = Utils.findRequiredViewAsType(source, R.id.user_attestation_img_layout, "field 'mUserAuthLayout'", LinearLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.user_authentication_info_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserCardNum = Utils.findRequiredViewAsType(source, R.id.user_authentication_info_num, "field 'mTvUserCardNum'", TextView.class);
    target.mTvUserRe = Utils.findRequiredViewAsType(source, R.id.user_authentication_info_re_authentication_btn, "field 'mTvUserRe'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_authentication_info_layout, "field 'mUserInfoLayout'", RelativeLayout.class);
    target.mTvTitleUserName = Utils.findRequiredViewAsType(source, R.id.user_attestation_name, "field 'mTvTitleUserName'", TextView.class);
  }

  /**
   * Subclasses must call this method. A second call throws, because target is cleared first.
   * Nulling each field lets the views be released while the activity object lives on.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommit = null;
    target.mImgCardFront = null;
    target.mImgCardFrontAdd = null;
    target.mImgCardBehind = null;
    target.mImgCardBehindAdd = null;
    target.mLayoutBehind = null;
    target.mLayoutFront = null;
    target.mImgUserHead = null;
    target.mTvUserTag = null;
    target.mUserAuthLayout = null;
    target.mTvUserName = null;
    target.mTvUserCardNum = null;
    target.mTvUserRe = null;
    target.mUserInfoLayout = null;
    target.mTvTitleUserName = null;
  }
}
