/*
 * ButterKnife view binding for TerraceQuotaPayResultActivity. The two-argument constructor looks
 * up each required view by id under the source view and stores it, cast, in the matching field of
 * the activity. unbind nulls those fields again. The one-argument form uses the window's decor
 * view as the source.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class TerraceQuotaPayResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private TerraceQuotaPayResultActivity target;

  @UiThread
  public TerraceQuotaPayResultActivity_ViewBinding(TerraceQuotaPayResultActivity target) {
    // The decor view only contains the ids once setContentView has run, which is why onCreate
    // calls it before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerraceQuotaPayResultActivity_ViewBinding(TerraceQuotaPayResultActivity target,
      View source) {
    this.target = target;

    // The quoted field description is used in the exception message when the id is missing or has
    // the wrong view type.
    target.mHomePageBtn = Utils.findRequiredViewAsType(source, R.id.back_to_homepage_btn, "field 'mHomePageBtn'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'totalCount'", TextView.class);
    target.mineActivity = Utils.findRequiredViewAsType(source, R.id.mine_activity_btn, "field 'mineActivity'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mTvContent'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerraceQuotaPayResultActivity target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind fails at the
    // check above.
    this.target = null;

    target.mHomePageBtn = null;
    target.totalMoney = null;
    target.totalCount = null;
    target.mineActivity = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mImage = null;
  }
}
