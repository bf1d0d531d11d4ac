/*
 * Looks up sixteen views of MinePerfectUserInfoActivity by id and stores them in its fields, then
 * clears all of them on unbind. The views cover a round head image and its row, the name and
 * address edit fields, an address-choose row, phone and reset-password rows, a commit button, a
 * title back button, and an address picker panel with cancel and confirm buttons and province and
 * city wheels. Each lookup names its field in the quoted description, which ButterKnife uses in
 * the error it raises when the id is missing or the view has a different type.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.views.XCRoundImageView;

public class MinePerfectUserInfoActivity_ViewBinding implements Unbinder {
  private MinePerfectUserInfoActivity target;

  @UiThread
  public MinePerfectUserInfoActivity_ViewBinding(MinePerfectUserInfoActivity target) {
    // The decor view is the root of the activity's window, so it holds every view set by
    // setContentView; calling this before the content view is set makes the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinePerfectUserInfoActivity_ViewBinding(MinePerfectUserInfoActivity target, View source) {
    this.target = target;

    target.userInfoHeadImg = Utils.findRequiredViewAsType(source, R.id.user_info_head_img, "field 'userInfoHeadImg'", XCRoundImageView.class);
    target.userInfoHeadLayout = Utils.findRequiredViewAsType(source, R.id.user_info_head_layout, "field 'userInfoHeadLayout'", LinearLayout.class);
    target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.user_info_username_edit, "field 'mEtUsername'", EditText.class);
    target.mTvAddressChoose = Utils.findRequiredViewAsType(source, R.id.user_info_address_choose_text, "field 'mTvAddressChoose'", TextView.class);
    target.mLayoutAddressChoose = Utils.findRequiredViewAsType(source, R.id.user_info_address_choose_layout, "field 'mLayoutAddressChoose'", LinearLayout.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.user_info_address_edit, "field 'mEtAddress'", EditText.class);
    target.mTvPhoneModification = Utils.findRequiredViewAsType(source, R.id.mine_phone_modification, "field 'mTvPhoneModification'", TextView.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'mTvPhoneNumber'", TextView.class);
    target.mLayoutResetPassword = Utils.findRequiredViewAsType(source, R.id.mine_reset_password, "field 'mLayoutResetPassword'", RelativeLayout.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.user_info_commit_btn, "field 'mTvCommit'", TextView.class);
    // The back button is found in the same tree, so the activity layout itself must contain a view
    // with this id.
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mImgBack'", ImageView.class);
    target.mPickLayout = Utils.findRequiredViewAsType(source, R.id.address_pick_layout, "field 'mPickLayout'", RelativeLayout.class);
    target.mTvPickCancel = Utils.findRequiredViewAsType(source, R.id.pick_address_cancel, "field 'mTvPickCancel'", TextView.class);
    target.mTvPickCommit = Utils.findRequiredViewAsType(source, R.id.pick_address_commit, "field 'mTvPickCommit'", TextView.class);
    // Each lookup is independent of the others, so the city and province wheels can be assigned in
    // any order.
    target.mCityWheel = Utils.findRequiredViewAsType(source, R.id.city_wheel, "field 'mCityWheel'", WheelPicker.class);
    target.mProvinceWheel = Utils.findRequiredViewAsType(source, R.id.province_wheel, "field 'mProvinceWheel'", WheelPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target before the fields means a repeated unbind is caught by the null check
    // and throws instead of silently running twice.
    MinePerfectUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every bound field holds null, so the activity must not touch these views
    // afterwards.
    target.userInfoHeadImg = null;
    target.userInfoHeadLayout = null;
    target.mEtUsername = null;
    target.mTvAddressChoose = null;
    target.mLayoutAddressChoose = null;
    target.mEtAddress = null;
    target.mTvPhoneModification = null;
    target.mTvPhoneNumber = null;
    target.mLayoutResetPassword = null;
    target.mTvCommit = null;
    target.mImgBack = null;
    target.mPickLayout = null;
    target.mTvPickCancel = null;
    target.mTvPickCommit = null;
    target.mCityWheel = null;
    target.mProvinceWheel = null;
  }
}
