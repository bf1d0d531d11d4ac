/*
 * Fills each @BindView field of CreateVerificationActivity by looking its id up in a root view and
 * casting it to the field's type, and releases the same fields again in unbind.
 * ButterKnife.bind(this) in the activity's onCreate reaches this class, so every id listed must be
 * present in the layout set just before it.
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

import com.pribedor.carwaiter.R;

public class CreateVerificationActivity_ViewBinding implements Unbinder {
  private CreateVerificationActivity target;

  @UiThread
  public CreateVerificationActivity_ViewBinding(CreateVerificationActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateVerificationActivity_ViewBinding(CreateVerificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, naming the
    // quoted field in the message, so a layout change that drops one of these views fails at bind
    // time rather than later.
    target.mImgCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mImgCheckBox'", ImageView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mTvNext'", TextView.class);
    target.mChooseActivityLayout = Utils.findRequiredViewAsType(source, R.id.choose_activity_layout, "field 'mChooseActivityLayout'", RelativeLayout.class);
    target.mChooseStoresLayout = Utils.findRequiredViewAsType(source, R.id.choose_stores_layout, "field 'mChooseStoresLayout'", RelativeLayout.class);
    target.mTvActivityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'mTvActivityName'", TextView.class);
    target.mTvStoresName = Utils.findRequiredViewAsType(source, R.id.stores_name, "field 'mTvStoresName'", TextView.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.verification_rule_text, "field 'mTvRule'", TextView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'mEtUserName'", EditText.class);
    target.mEtUserPhone = Utils.findRequiredViewAsType(source, R.id.edit_user_phone, "field 'mEtUserPhone'", EditText.class);
    target.mEtOrderNum = Utils.findRequiredViewAsType(source, R.id.edit_order_num, "field 'mEtOrderNum'", EditText.class);
    target.mHintLayout = Utils.findRequiredViewAsType(source, R.id.choose_hint_layout, "field 'mHintLayout'", LinearLayout.class);
    target.mChooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'mChooseImage'", ImageView.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.choose_image_layout, "field 'mImageLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateVerificationActivity target = this.target;
    // A binding can be released once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on; any later
    // use of these fields in the activity would then meet null.
    target.mImgCheckBox = null;
    target.mTvNext = null;
    target.mChooseActivityLayout = null;
    target.mChooseStoresLayout = null;
    target.mTvActivityName = null;
    target.mTvStoresName = null;
    target.mTvRule = null;
    target.mEtUserName = null;
    target.mEtUserPhone = null;
    target.mEtOrderNum = null;
    target.mHintLayout = null;
    target.mChooseImage = null;
    target.mImageLayout = null;
  }
}
