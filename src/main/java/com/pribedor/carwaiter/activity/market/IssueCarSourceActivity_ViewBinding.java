/*
 * Connects the activity's four bound fields to the views with the matching ids under a root view,
 * and unbind sets them back to null so the activity no longer holds them.
 */
package com.pribedor.carwaiter.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class IssueCarSourceActivity_ViewBinding implements Unbinder {
  private IssueCarSourceActivity target;

  @UiThread
  public IssueCarSourceActivity_ViewBinding(IssueCarSourceActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueCarSourceActivity_ViewBinding(IssueCarSourceActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails at once if an id is missing from the layout or the view
    // has another type.
    target.mEtIssue = Utils.findRequiredViewAsType(source, R.id.issue_edit, "field 'mEtIssue'", EditText.class);
    target.mTvIssueTextCount = Utils.findRequiredViewAsType(source, R.id.issue_text_count, "field 'mTvIssueTextCount'", TextView.class);
    target.mTvIssue = Utils.findRequiredViewAsType(source, R.id.title_issue_btn, "field 'mTvIssue'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.issue_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueCarSourceActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtIssue = null;
    target.mTvIssueTextCount = null;
    target.mTvIssue = null;
    target.mRecyclerView = null;
  }
}
