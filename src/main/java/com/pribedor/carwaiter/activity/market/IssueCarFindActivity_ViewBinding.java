/*
 * Binds the views of an IssueCarFindActivity to its fields and clears them again. A constructor
 * looks up each of fourteen ids under a root view and stores the typed view in the matching field
 * of the target. unbind later sets those same fields to null and drops the target, so a second
 * unbind throws. The binding has to be made after the activity's layout is in place.
 */
package com.pribedor.carwaiter.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pribedor.carwaiter.R;

public class IssueCarFindActivity_ViewBinding implements Unbinder {
  private IssueCarFindActivity target;

  @UiThread
  public IssueCarFindActivity_ViewBinding(IssueCarFindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueCarFindActivity_ViewBinding(IssueCarFindActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted field name goes into that error. A failure stops binding at that field, so
    // fields bound before it keep their views and the later ones stay unset.
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.issue_car_find_car_model, "field 'mTvModel'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.issue_car_find_edit, "field 'mEtContent'", EditText.class);
    target.mEtLook = Utils.findRequiredViewAsType(source, R.id.issue_car_find_car_out_look_edit, "field 'mEtLook'", EditText.class);
    target.mEtInnerLook = Utils.findRequiredViewAsType(source, R.id.issue_car_find_car_inner_look_edit, "field 'mEtInnerLook'", EditText.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.issue_car_find_car_location, "field 'mTvLocation'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.issue_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.issue_car_find_remark, "field 'mEtRemark'", EditText.class);
    target.mTvIssue = Utils.findRequiredViewAsType(source, R.id.title_issue_btn, "field 'mTvIssue'", TextView.class);
    target.mTvIssueTextCount = Utils.findRequiredViewAsType(source, R.id.issue_text_count, "field 'mTvIssueTextCount'", TextView.class);
    target.mPickLayout = Utils.findRequiredViewAsType(source, R.id.address_pick_layout, "field 'mPickLayout'", RelativeLayout.class);
    target.mTvPickCancel = Utils.findRequiredViewAsType(source, R.id.pick_address_cancel, "field 'mTvPickCancel'", TextView.class);
    target.mTvPickCommit = Utils.findRequiredViewAsType(source, R.id.pick_address_commit, "field 'mTvPickCommit'", TextView.class);
    target.mCityWheel = Utils.findRequiredViewAsType(source, R.id.city_wheel, "field 'mCityWheel'", WheelPicker.class);
    target.mProvinceWheel = Utils.findRequiredViewAsType(source, R.id.province_wheel, "field 'mProvinceWheel'", WheelPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target field marks the binding as cleared, so any later call to unbind throws at the
    // check below.
    IssueCarFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these view references keeps the activity object from holding on to the views after
    // unbinding.
    target.mTvModel = null;
    target.mEtContent = null;
    target.mEtLook = null;
    target.mEtInnerLook = null;
    target.mTvLocation = null;
    target.mRecyclerView = null;
    target.mEtRemark = null;
    target.mTvIssue = null;
    target.mTvIssueTextCount = null;
    target.mPickLayout = null;
    target.mTvPickCancel = null;
    target.mTvPickCommit = null;
    target.mCityWheel = null;
    target.mProvinceWheel = null;
  }
}
