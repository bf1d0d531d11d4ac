/*
 * ButterKnife view binding for the complaint screen. The constructor looks up four views by id
 * under a root view and writes them into the activity's fields, and unbind clears them again.
 */
package com.pribedor.carwaiter.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class CarMarketComplainActivity_ViewBinding implements Unbinder {
  private CarMarketComplainActivity target;

  @UiThread
  public CarMarketComplainActivity_ViewBinding(CarMarketComplainActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMarketComplainActivity_ViewBinding(CarMarketComplainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change fails at bind time instead of later.
    target.mEtComplaint = Utils.findRequiredViewAsType(source, R.id.complaint_edit, "field 'mEtComplaint'", EditText.class);
    target.mTvTextCount = Utils.findRequiredViewAsType(source, R.id.complaint_text_count, "field 'mTvTextCount'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.complaint_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvComplaint = Utils.findRequiredViewAsType(source, R.id.complaint_btn, "field 'mTvComplaint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMarketComplainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtComplaint = null;
    target.mTvTextCount = null;
    target.mTvCancel = null;
    target.mTvComplaint = null;
  }
}
