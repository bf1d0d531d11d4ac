/*
 * Sets up the views for TerraceDetailsActivity's annotated fields. Each view is found by its id
 * and cast to the declared type when the binding is built, and unbind sets every one of those
 * fields back to null. ButterKnife.bind creates this object, and onDestroy calls unbind.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class TerraceDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Its being null marks the bindings as already cleared.
   */
  private TerraceDetailsActivity target;

  @UiThread
  public TerraceDetailsActivity_ViewBinding(TerraceDetailsActivity target) {
    // Searches the window's decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerraceDetailsActivity_ViewBinding(TerraceDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.mRecyclerViewOption = Utils.findRequiredViewAsType(source, R.id.option_motorcycle_type_list, "field 'mRecyclerViewOption'", RecyclerView.class);
    target.mOptionLayout = Utils.findRequiredViewAsType(source, R.id.car_option_layout, "field 'mOptionLayout'", RelativeLayout.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.activity_flow_layout, "field 'mFlowLayout'", RelativeLayout.class);
    target.mRecyclerViewStores = Utils.findRequiredViewAsType(source, R.id.stores_motorcycle_type_list, "field 'mRecyclerViewStores'", RecyclerView.class);
    target.mStoresLayout = Utils.findRequiredViewAsType(source, R.id.car_stores_layout, "field 'mStoresLayout'", RelativeLayout.class);
    target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.get_pay_btn, "field 'mPayBtn'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.activity_details_head_img, "field 'mImgHead'", ImageView.class);
    target.mTvRebates = Utils.findRequiredViewAsType(source, R.id.activity_details_rebates, "field 'mTvRebates'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.terrace_details_title, "field 'mTvTitle'", TextView.class);
    target.mTvBlockingCycle = Utils.findRequiredViewAsType(source, R.id.blocking_cycle, "field 'mTvBlockingCycle'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mTvProgress'", TextView.class);
    target.mTvProgressEnd = Utils.findRequiredViewAsType(source, R.id.progress_end_text, "field 'mTvProgressEnd'", TextView.class);
    target.mTvLeftNum = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'mTvLeftNum'", TextView.class);
    target.mTvUnitNum = Utils.findRequiredViewAsType(source, R.id.unit_num, "field 'mTvUnitNum'", TextView.class);
    target.mTvDeadline = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'mTvDeadline'", TextView.class);
    target.mTvDeposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'mTvDeposit'", TextView.class);
    target.mImgShare = Utils.findRequiredViewAsType(source, R.id.title_share_btn, "field 'mImgShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerraceDetailsActivity target = this.target;
    // A second unbind call throws here instead of silently setting nulls again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so that even if something fails below, the bindings
    // count as released.
    this.target = null;

    target.mRecyclerViewOption = null;
    target.mOptionLayout = null;
    target.mFlowLayout = null;
    target.mRecyclerViewStores = null;
    target.mStoresLayout = null;
    target.mPayBtn = null;
    target.mImgHead = null;
    target.mTvRebates = null;
    target.mTvTitle = null;
    target.mTvBlockingCycle = null;
    target.mTvProgress = null;
    target.mTvProgressEnd = null;
    target.mTvLeftNum = null;
    target.mTvUnitNum = null;
    target.mTvDeadline = null;
    target.mTvDeposit = null;
    target.mImgShare = null;
  }
}
