/*
 * Connects the add-bank-card screen's view fields to the views in its layout, and later releases
 * them. The two-argument constructor looks up each view by id inside a root view, casts it to the
 * field's widget type and stores it on the activity. unbind then sets the same seventeen fields
 * back to null. An instance binds once, and unbind may be called only once after that.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pribedor.carwaiter.R;

public class MineWalletAddBankCardActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private MineWalletAddBankCardActivity target;

  @UiThread
  public MineWalletAddBankCardActivity_ViewBinding(MineWalletAddBankCardActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletAddBankCardActivity_ViewBinding(MineWalletAddBankCardActivity target,
      View source) {
    // Kept so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class. The quoted field name goes into that error message.
    target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.alert_text, "field 'mTvAlert'", TextView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'mTvCommit'", TextView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.add_bank_card_user_name, "field 'mEtUserName'", EditText.class);
    target.mTvOpeningBankName = Utils.findRequiredViewAsType(source, R.id.add_bank_card_opening_bank_name, "field 'mTvOpeningBankName'", TextView.class);
    target.mLayoutLocation = Utils.findRequiredViewAsType(source, R.id.add_bank_card_location_layout, "field 'mLayoutLocation'", LinearLayout.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.add_bank_card_location_text, "field 'mTvLocation'", TextView.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.add_bank_name_edit, "field 'mEtBankName'", EditText.class);
    target.mBankNameLayout = Utils.findRequiredViewAsType(source, R.id.mine_bank_name_layout, "field 'mBankNameLayout'", RelativeLayout.class);
    target.mEtCardNum = Utils.findRequiredViewAsType(source, R.id.add_bank_card_num_edit, "field 'mEtCardNum'", EditText.class);
    target.mPickLayout = Utils.findRequiredViewAsType(source, R.id.address_pick_layout, "field 'mPickLayout'", RelativeLayout.class);
    target.mTvPickCancel = Utils.findRequiredViewAsType(source, R.id.pick_address_cancel, "field 'mTvPickCancel'", TextView.class);
    target.mTvPickCommit = Utils.findRequiredViewAsType(source, R.id.pick_address_commit, "field 'mTvPickCommit'", TextView.class);
    target.mCityWheel = Utils.findRequiredViewAsType(source, R.id.city_wheel, "field 'mCityWheel'", WheelPicker.class);
    target.mProvinceWheel = Utils.findRequiredViewAsType(source, R.id.province_wheel, "field 'mProvinceWheel'", WheelPicker.class);
    target.mOpenChooseLayout = Utils.findRequiredViewAsType(source, R.id.add_bank_card_opening_bank_choose_layout, "field 'mOpenChooseLayout'", LinearLayout.class);
    target.mOpenListLayout = Utils.findRequiredViewAsType(source, R.id.add_bank_card_open_bank_layout, "field 'mOpenListLayout'", RelativeLayout.class);
    target.mOpenList = Utils.findRequiredViewAsType(source, R.id.add_bank_card_open_bank_list, "field 'mOpenList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletAddBankCardActivity target = this.target;
    // A second unbind finds target null and fails here, instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    // Setting the view fields to null drops the activity's references to the view tree. Any code
    // that reads these fields after unbind gets null.
    target.mTvAlert = null;
    target.mTvCommit = null;
    target.mEtUserName = null;
    target.mTvOpeningBankName = null;
    target.mLayoutLocation = null;
    target.mTvLocation = null;
    target.mEtBankName = null;
    target.mBankNameLayout = null;
    target.mEtCardNum = null;
    target.mPickLayout = null;
    target.mTvPickCancel = null;
    target.mTvPickCommit = null;
    target.mCityWheel = null;
    target.mProvinceWheel = null;
    target.mOpenChooseLayout = null;
    target.mOpenListLayout = null;
    target.mOpenList = null;
  }
}
