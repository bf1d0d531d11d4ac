/*
 * Finds the market screen's views inside an inflated view tree and stores them on a
 * MarketFragment's fields, then drops those references again on unbind. The constructor does every
 * lookup at once, so a missing id or a view of the wrong class fails at bind time, not later on
 * first use. The binding keeps the fragment in its own field until unbind, which may run only
 * once. The fields set in the constructor and the fields nulled in unbind must list the same
 * members, or a view reference survives unbinding.
 */
package com.pribedor.carwaiter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import indi.liyi.viewer.ImageViewer;

public class MarketFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; null means the bindings were already cleared, which is how unbind
   * detects a second call.
   */
  private MarketFragment target;

  @UiThread
  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when the id is absent or the view
    // is not the given class.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.ruleText = Utils.findRequiredViewAsType(source, R.id.title_rule_btn, "field 'ruleText'", TextView.class);
    target.ruleClose = Utils.findRequiredViewAsType(source, R.id.rule_close_btn, "field 'ruleClose'", TextView.class);
    target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.market_rule_layout, "field 'ruleLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_market_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleIssueLayout = Utils.findRequiredViewAsType(source, R.id.title_issue_layout, "field 'mTitleIssueLayout'", LinearLayout.class);
    target.mIssueSourceLayout = Utils.findRequiredViewAsType(source, R.id.issue_source_layout, "field 'mIssueSourceLayout'", RelativeLayout.class);
    target.mIssueFindLayout = Utils.findRequiredViewAsType(source, R.id.issue_find_layout, "field 'mIssueFindLayout'", RelativeLayout.class);
    target.mIssueCancelLayout = Utils.findRequiredViewAsType(source, R.id.issue_cancel_layout, "field 'mIssueCancelLayout'", RelativeLayout.class);
    target.mIssueLayout = Utils.findRequiredViewAsType(source, R.id.issue_layout, "field 'mIssueLayout'", RelativeLayout.class);
    target.mComplaintLayout = Utils.findRequiredViewAsType(source, R.id.complaint_layout, "field 'mComplaintLayout'", LinearLayout.class);
    target.mShieldLayout = Utils.findRequiredViewAsType(source, R.id.shield_layout, "field 'mShieldLayout'", LinearLayout.class);
    target.mReportCancelLayout = Utils.findRequiredViewAsType(source, R.id.report_cancel_layout, "field 'mReportCancelLayout'", RelativeLayout.class);
    target.mReportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'mReportLayout'", RelativeLayout.class);
    // Typed lookups also check third-party classes: this id must be a SmartRefreshLayout in the
    // layout, and the next must be an ImageViewer.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mImageViewer = Utils.findRequiredViewAsType(source, R.id.imageViewer, "field 'mImageViewer'", ImageViewer.class);
    target.mLayoutList = Utils.findRequiredViewAsType(source, R.id.car_market_list_layout, "field 'mLayoutList'", RelativeLayout.class);
    target.mLayoutEmptyIssue = Utils.findRequiredViewAsType(source, R.id.market_empty_issue_layout, "field 'mLayoutEmptyIssue'", LinearLayout.class);
    target.mTvEmptyIssue = Utils.findRequiredViewAsType(source, R.id.market_empty_issue, "field 'mTvEmptyIssue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the null check and all the clearing below work on one reference
    // after the field is reset.
    MarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this field first makes any later unbind call throw instead of silently running
    // twice.
    this.target = null;

    // Nulling each field leaves the fragment with no references into the old view tree after
    // unbinding.
    target.titleText = null;
    target.ruleText = null;
    target.ruleClose = null;
    target.ruleLayout = null;
    target.mRecyclerView = null;
    target.mTitleIssueLayout = null;
    target.mIssueSourceLayout = null;
    target.mIssueFindLayout = null;
    target.mIssueCancelLayout = null;
    target.mIssueLayout = null;
    target.mComplaintLayout = null;
    target.mShieldLayout = null;
    target.mReportCancelLayout = null;
    target.mReportLayout = null;
    target.mRefreshLayout = null;
    target.mImageViewer = null;
    target.mLayoutList = null;
    target.mLayoutEmptyIssue = null;
    target.mTvEmptyIssue = null;
  }
}
