/*
 * Assigns MineActivityListActivity's annotated view fields from views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches any given root. Each lookup fails with an error naming the field if a
 * required view is missing or has the wrong type. unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineActivityListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private MineActivityListActivity target;

  @UiThread
  public MineActivityListActivity_ViewBinding(MineActivityListActivity target) {
    // Searching the decor view means setContentView must already have run, as it does in onCreate
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivityListActivity_ViewBinding(MineActivityListActivity target, View source) {
    this.target = target;

    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.title_right_rule_btn, "field 'mTvRule'", TextView.class);
    target.mTvValid = Utils.findRequiredViewAsType(source, R.id.valid_verification_text, "field 'mTvValid'", TextView.class);
    // The two underline views are bound as plain View, so no type check applies to them.
    target.mValidLine = Utils.findRequiredView(source, R.id.valid_verification_line, "field 'mValidLine'");
    target.mValidLayout = Utils.findRequiredViewAsType(source, R.id.valid_verification_layout, "field 'mValidLayout'", RelativeLayout.class);
    target.mTvRefund = Utils.findRequiredViewAsType(source, R.id.refund_text, "field 'mTvRefund'", TextView.class);
    target.mRefundLine = Utils.findRequiredView(source, R.id.refund_line, "field 'mRefundLine'");
    target.mRefundLayout = Utils.findRequiredViewAsType(source, R.id.refund_layout, "field 'mRefundLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_activity_verification_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewCancel = Utils.findRequiredViewAsType(source, R.id.mine_activity_cancel_list, "field 'mRecyclerViewCancel'", RecyclerView.class);
    target.mCancelListLayout = Utils.findRequiredViewAsType(source, R.id.mine_activity_cancel_list_layout, "field 'mCancelListLayout'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivityListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call fails the null check above.
    this.target = null;

    target.mTvRule = null;
    target.mTvValid = null;
    target.mValidLine = null;
    target.mValidLayout = null;
    target.mTvRefund = null;
    target.mRefundLine = null;
    target.mRefundLayout = null;
    target.mRecyclerView = null;
    target.mRecyclerViewCancel = null;
    target.mCancelListLayout = null;
    target.mRefreshLayout = null;
  }
}
