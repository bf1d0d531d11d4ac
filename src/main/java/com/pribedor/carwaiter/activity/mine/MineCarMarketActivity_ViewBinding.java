/*
 * Assigns the single RecyclerView field of MineCarMarketActivity from its layout and clears it on
 * unbind. The constructor uses the decor view unless a source view is given, and a second unbind
 * throws.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineCarMarketActivity_ViewBinding implements Unbinder {
  private MineCarMarketActivity target;

  @UiThread
  public MineCarMarketActivity_ViewBinding(MineCarMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCarMarketActivity_ViewBinding(MineCarMarketActivity target, View source) {
    this.target = target;

    // A required lookup: a missing id, or a view that is not a RecyclerView, makes binding fail.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_car_market_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCarMarketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
