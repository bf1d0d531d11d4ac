/*
 * Fills the six text-view fields of MineBillDetailsActivity from its layout and clears them again.
 * The one-argument constructor uses the window's decor view as the source and delegates to the
 * two-argument one, which looks up each required view by id. unbind nulls the fields and the
 * activity reference, and it may run only once.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineBillDetailsActivity_ViewBinding implements Unbinder {
  private MineBillDetailsActivity target;

  @UiThread
  public MineBillDetailsActivity_ViewBinding(MineBillDetailsActivity target) {
    // The decor view holds views only after setContentView, which MineBillDetailsActivity calls
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineBillDetailsActivity_ViewBinding(MineBillDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view that is not a TextView, makes binding fail.
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.mine_bill_details_money, "field 'mTvMoney'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.mine_bill_details_state, "field 'mTvState'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.mine_bill_details_time, "field 'mTvTime'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.mine_bill_details_type, "field 'mTvType'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.mine_bill_details_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.mine_bill_details_order_no, "field 'mTvOrderNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBillDetailsActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;
    target.mTvState = null;
    target.mTvTime = null;
    target.mTvType = null;
    target.mTvPayType = null;
    target.mTvOrderNo = null;
  }
}
