/*
 * Binds four views of the business fragment's layout into its fields and clears them on unbind.
 * The constructor looks each one up by id in the given root view, and unbind nulls them so the
 * fragment keeps no reference to a destroyed view.
 */
package com.pribedor.carwaiter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fills the business fragment's view fields from its layout, and clears them again on unbind.
 */
public class BusinessFragment_ViewBinding implements Unbinder {
  private BusinessFragment target;

  @UiThread
  public BusinessFragment_ViewBinding(BusinessFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the text names the
    // field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.business_list, "field 'mRecyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.business_search_layout, "field 'mSearchLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessFragment target = this.target;
    // A second unbind throws, since target is set to null during the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.titleText = null;
    target.mSearchLayout = null;
  }
}
