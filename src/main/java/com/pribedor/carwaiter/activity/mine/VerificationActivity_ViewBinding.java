/*
 * Connects the eight bound fields of VerificationActivity to the views of its layout and clears
 * them again. The one-argument constructor searches the activity window's decor view. The
 * two-argument constructor looks up each id in the given view and fails, naming the field, if a
 * view is missing or of a different type. unbind nulls its own target before the fields, so it can
 * run only once, and a second call throws IllegalStateException.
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

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target, View source) {
    this.target = target;

    target.reviewText = Utils.findRequiredViewAsType(source, R.id.review_text, "field 'reviewText'", TextView.class);
    // The underline fields are plain Views, so they are looked up without a type check; only their
    // presence is required.
    target.reviewLine = Utils.findRequiredView(source, R.id.review_line, "field 'reviewLine'");
    target.reviewLayout = Utils.findRequiredViewAsType(source, R.id.review_layout, "field 'reviewLayout'", RelativeLayout.class);
    target.alreadyText = Utils.findRequiredViewAsType(source, R.id.already_text, "field 'alreadyText'", TextView.class);
    target.alreadyLine = Utils.findRequiredView(source, R.id.already_line, "field 'alreadyLine'");
    target.alreadyLayout = Utils.findRequiredViewAsType(source, R.id.already_layout, "field 'alreadyLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.verification_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views; any code that touches them
    // after unbind gets null.
    target.reviewText = null;
    target.reviewLine = null;
    target.reviewLayout = null;
    target.alreadyText = null;
    target.alreadyLine = null;
    target.alreadyLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
