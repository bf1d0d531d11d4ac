/*
 * Fills the view fields of MineBillActivity from its layout and clears them again. The constructor
 * looks up each required view by id in the source view and stores it in the activity. unbind nulls
 * those fields and drops the activity reference, and it may run only once.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineBillActivity_ViewBinding implements Unbinder {
  private MineBillActivity target;

  @UiThread
  public MineBillActivity_ViewBinding(MineBillActivity target) {
    // Defaults to the window's decor view, so the activity must have set its content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineBillActivity_ViewBinding(MineBillActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes binding fail.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.min_bill_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvBan = Utils.findRequiredViewAsType(source, R.id.mine_bill_balance_num, "field 'mTvBan'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.mine_bill_income_num, "field 'mTvIncome'", TextView.class);
    target.mTvOutTake = Utils.findRequiredViewAsType(source, R.id.mine_bill_out_take_num, "field 'mTvOutTake'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBillActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvBan = null;
    target.mTvIncome = null;
    target.mTvOutTake = null;
    target.mRefreshLayout = null;
  }
}
