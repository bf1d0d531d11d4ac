/*
 * Connects MainActivity's thirteen @BindView fields to their views and releases them again. The
 * constructor looks up each id under a root view and checks that the view has the expected type.
 * If a view is missing or has another type, the lookup fails, and the quoted field name shows
 * which field was affected. unbind later sets every field back to null.
 */
package com.pribedor.carwaiter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.views.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the window's decor view is used, so any view in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the description string, so a failure points to the exact
    // field.
    target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.main_tab_viewpager, "field 'mTabViewPager'", CustomViewPager.class);
    target.mImgTerrace = Utils.findRequiredViewAsType(source, R.id.main_tab_terrace_img, "field 'mImgTerrace'", ImageView.class);
    target.mTvTerrace = Utils.findRequiredViewAsType(source, R.id.main_tab_terrace_text, "field 'mTvTerrace'", TextView.class);
    target.mLayoutTerrace = Utils.findRequiredViewAsType(source, R.id.main_tab_terrace_layout, "field 'mLayoutTerrace'", LinearLayout.class);
    target.mImgMarket = Utils.findRequiredViewAsType(source, R.id.main_tab_market_img, "field 'mImgMarket'", ImageView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.main_tab_market_text, "field 'mTvMarket'", TextView.class);
    target.mLayoutMarket = Utils.findRequiredViewAsType(source, R.id.main_tab_market_layout, "field 'mLayoutMarket'", LinearLayout.class);
    target.mImgBusiness = Utils.findRequiredViewAsType(source, R.id.main_tab_business_img, "field 'mImgBusiness'", ImageView.class);
    target.mTvBusiness = Utils.findRequiredViewAsType(source, R.id.main_tab_business_text, "field 'mTvBusiness'", TextView.class);
    target.mLayoutBusiness = Utils.findRequiredViewAsType(source, R.id.main_tab_business_layout, "field 'mLayoutBusiness'", LinearLayout.class);
    target.mImgMine = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_img, "field 'mImgMine'", ImageView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_text, "field 'mTvMine'", TextView.class);
    target.mLayoutMine = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_layout, "field 'mLayoutMine'", LinearLayout.class);
  }

  /**
   * Single use: target is cleared before the fields, so a second call finds it null and throws
   * instead of clearing the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabViewPager = null;
    target.mImgTerrace = null;
    target.mTvTerrace = null;
    target.mLayoutTerrace = null;
    target.mImgMarket = null;
    target.mTvMarket = null;
    target.mLayoutMarket = null;
    target.mImgBusiness = null;
    target.mTvBusiness = null;
    target.mLayoutBusiness = null;
    target.mImgMine = null;
    target.mTvMine = null;
    target.mLayoutMine = null;
  }
}
