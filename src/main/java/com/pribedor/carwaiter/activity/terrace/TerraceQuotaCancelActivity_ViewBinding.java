/*
 * Generated ButterKnife binding for the quota cancel screen. The constructor looks up nine views
 * by id under a root view and writes them straight into the activity's fields, so those fields
 * cannot be private; unbind sets the same fields back to null. ButterKnife.bind(this) in onCreate
 * creates it after setContentView, so every id must exist in that layout.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class TerraceQuotaCancelActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TerraceQuotaCancelActivity target;

  @UiThread
  public TerraceQuotaCancelActivity_ViewBinding(TerraceQuotaCancelActivity target) {
    // Uses the window's decor view as the search root, so any view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerraceQuotaCancelActivity_ViewBinding(TerraceQuotaCancelActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes binding fail with an
    // exception that names the field.
    target.mTvHaveQuota = Utils.findRequiredViewAsType(source, R.id.have_quota_num, "field 'mTvHaveQuota'", TextView.class);
    target.mTvQuotaNum = Utils.findRequiredViewAsType(source, R.id.quota_cancel_cash, "field 'mTvQuotaNum'", TextView.class);
    target.minusBtn = Utils.findRequiredViewAsType(source, R.id.minus_btn, "field 'minusBtn'", RelativeLayout.class);
    target.plusBtn = Utils.findRequiredViewAsType(source, R.id.plus_btn, "field 'plusBtn'", RelativeLayout.class);
    target.mEtCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mEtCount'", EditText.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.cancel_quota_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.cancel_quota_commit, "field 'mTvCommit'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.terrace_quota_pay_title, "field 'mTvTitle'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mImgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerraceQuotaCancelActivity target = this.target;
    // A second call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHaveQuota = null;
    target.mTvQuotaNum = null;
    target.minusBtn = null;
    target.plusBtn = null;
    target.mEtCount = null;
    target.mTvTotalMoney = null;
    target.mTvCommit = null;
    target.mTvTitle = null;
    target.mImgBack = null;
  }
}
