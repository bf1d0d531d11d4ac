/*
 * ButterKnife binding for MineWalletBankCardActivity. The constructors look up the three annotated
 * views and assign them to the activity's fields, and unbind clears them again.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineWalletBankCardActivity_ViewBinding implements Unbinder {
  private MineWalletBankCardActivity target;

  @UiThread
  public MineWalletBankCardActivity_ViewBinding(MineWalletBankCardActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletBankCardActivity_ViewBinding(MineWalletBankCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given type; the
    // quoted field name goes into that error.
    target.mTveBankCardNum = Utils.findRequiredViewAsType(source, R.id.mine_bank_card_num, "field 'mTveBankCardNum'", TextView.class);
    target.mTvBankCardChange = Utils.findRequiredViewAsType(source, R.id.mine_bank_card_change, "field 'mTvBankCardChange'", TextView.class);
    target.mLayoutBankCard = Utils.findRequiredViewAsType(source, R.id.bank_card_layout, "field 'mLayoutBankCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletBankCardActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTveBankCardNum = null;
    target.mTvBankCardChange = null;
    target.mLayoutBankCard = null;
  }
}
