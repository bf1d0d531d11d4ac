/*
 * Connects the five view fields of MineWalletActivity to views looked up by id under a root view,
 * fetching each one through findRequiredViewAsType with its expected class. unbind drops the
 * stored target and nulls all five fields, and it may run only once: a second call throws
 * IllegalStateException. The one-argument constructor uses the activity window's decor view as the
 * root, so it needs the layout already set; onCreate calls setContentView before ButterKnife.bind.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineWalletActivity_ViewBinding implements Unbinder {
  private MineWalletActivity target;

  @UiThread
  public MineWalletActivity_ViewBinding(MineWalletActivity target) {
    // Uses the whole window's decor view as the search root for every field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletActivity_ViewBinding(MineWalletActivity target, View source) {
    this.target = target;

    // The lookup order differs from the field declaration order, but each field is matched only by
    // its id and class, so the order has no effect.
    target.mBalanceLayout = Utils
        .findRequiredViewAsType(source, R.id.mine_balance_layout, "field 'mBalanceLayout'", RelativeLayout.class);
    target.mBankCardLayout = Utils
        .findRequiredViewAsType(source, R.id.mine_bank_card_layout, "field 'mBankCardLayout'", RelativeLayout.class);
    target.mTakeOutRecordLayout = Utils
        .findRequiredViewAsType(source, R.id.mine_take_out_record_layout, "field 'mTakeOutRecordLayout'", RelativeLayout.class);
    target.mChangeWalletPasswordLayout = Utils
        .findRequiredViewAsType(source, R.id.mine_change_wallet_password_layout, "field 'mChangeWalletPasswordLayout'", RelativeLayout.class);
    target.mTvTotalBalance = Utils
        .findRequiredViewAsType(source, R.id.mine_balance_text, "field 'mTvTotalBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletActivity target = this.target;
    if (target == null) {
      // A second unbind throws, because the first call set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every bound field keeps the activity from holding its views after unbind.
    target.mBalanceLayout = null;
    target.mBankCardLayout = null;
    target.mTakeOutRecordLayout = null;
    target.mChangeWalletPasswordLayout = null;
    target.mTvTotalBalance = null;
  }
}
