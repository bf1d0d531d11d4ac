/*
 * Connects the four @BindView fields of BusinessSearchActivity to views in its layout and clears
 * them again. The one-argument constructor searches the activity's decor view. The two-argument
 * one looks each id up under the given view and throws if it is missing or of the wrong type.
 * unbind nulls the fields and clears its own target first, so a second call throws.
 */
package com.pribedor.carwaiter.activity.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind runs; null marks the bindings as cleared.
   */
  private BusinessSearchActivity target;

  @UiThread
  public BusinessSearchActivity_ViewBinding(BusinessSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessSearchActivity_ViewBinding(BusinessSearchActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when that id is not found.
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.business_search_btn, "field 'mTvSearch'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.business_search_edit, "field 'mEtSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.business_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearch = null;
    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
