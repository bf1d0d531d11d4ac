/*
 * Connects the six bound fields of the result activity to the views with the matching ids under a
 * root view. The constructor assigns the two layouts, the two texts and the two buttons, and
 * unbind sets each field back to null and forgets the activity, so only the first unbind succeeds.
 */
package com.pribedor.carwaiter.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class IssueResultActivity_ViewBinding implements Unbinder {
  private IssueResultActivity target;

  @UiThread
  public IssueResultActivity_ViewBinding(IssueResultActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueResultActivity_ViewBinding(IssueResultActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails at once if an id is missing from the layout or the view
    // is not of the stated type.
    target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.issue_success_layout, "field 'mSuccessLayout'", RelativeLayout.class);
    target.mFailedLayout = Utils.findRequiredViewAsType(source, R.id.issue_failed_layout, "field 'mFailedLayout'", RelativeLayout.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.issue_result_text, "field 'mTvResult'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.issue_result_content, "field 'mTvContent'", TextView.class);
    target.mTvBackHome = Utils.findRequiredViewAsType(source, R.id.issue_result_back, "field 'mTvBackHome'", TextView.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.issue_result_continue, "field 'mTvContinue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueResultActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuccessLayout = null;
    target.mFailedLayout = null;
    target.mTvResult = null;
    target.mTvContent = null;
    target.mTvBackHome = null;
    target.mTvContinue = null;
  }
}
