/*
 * Binds the wallet balance screen's six view fields to their layout views by id and type, and sets
 * them to null again on unbind, which throws if run twice.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineWalletBalanceActivity_ViewBinding implements Unbinder {
  private MineWalletBalanceActivity target;

  @UiThread
  public MineWalletBalanceActivity_ViewBinding(MineWalletBalanceActivity target) {
    // The lookups search the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletBalanceActivity_ViewBinding(MineWalletBalanceActivity target, View source) {
    this.target = target;

    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mImgBack'", ImageView.class);
    target.mTvTakeOut = Utils.findRequiredViewAsType(source, R.id.mine_wallet_take_out_text, "field 'mTvTakeOut'", TextView.class);
    target.mTvBan = Utils.findRequiredViewAsType(source, R.id.mine_wallet_balance_num, "field 'mTvBan'", TextView.class);
    target.mTvUnBan = Utils.findRequiredViewAsType(source, R.id.mine_wallet_unbalance_num, "field 'mTvUnBan'", TextView.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.mine_wallet_balance_all_text, "field 'mTvAll'", TextView.class);
    // mEtBan is bound as a plain TextView, the type declared in the activity, so the view under
    // this id may be any TextView subclass.
    target.mEtBan = Utils.findRequiredViewAsType(source, R.id.mine_wallet_balance_edit, "field 'mEtBan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletBalanceActivity target = this.target;
    // Guards against a second unbind; target is set to null just below, before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mTvTakeOut = null;
    target.mTvBan = null;
    target.mTvUnBan = null;
    target.mTvAll = null;
    target.mEtBan = null;
  }
}
