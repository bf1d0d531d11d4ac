/*
 * Generated ButterKnife binding for TerraceQuotaPayActivity, shaped like the cancel screen's
 * binding. Thirteen views are looked up by id under a root view and assigned directly to the
 * activity's fields, and unbind writes null to the same thirteen fields. The ids title_back_btn,
 * minus_btn, plus_btn, count and terrace_quota_pay_title also appear in the cancel screen's
 * binding, so each layout must define them.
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

public class TerraceQuotaPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can be detected.
   */
  private TerraceQuotaPayActivity target;

  @UiThread
  public TerraceQuotaPayActivity_ViewBinding(TerraceQuotaPayActivity target) {
    // Searches from the window's decor view, which holds the content layout set by the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerraceQuotaPayActivity_ViewBinding(TerraceQuotaPayActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view that is not of the given class, makes
    // binding fail with an exception that names the field.
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'mBtnPay'", TextView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mImgBack'", ImageView.class);
    target.mTvLeftQuota = Utils.findRequiredViewAsType(source, R.id.left_quota_num, "field 'mTvLeftQuota'", TextView.class);
    target.mTvMostQuota = Utils.findRequiredViewAsType(source, R.id.most_quota_num, "field 'mTvMostQuota'", TextView.class);
    target.mTvAlreadyBuyQuota = Utils.findRequiredViewAsType(source, R.id.already_buy_quota_num, "field 'mTvAlreadyBuyQuota'", TextView.class);
    target.mTvHaveQuota = Utils.findRequiredViewAsType(source, R.id.already_have_quota_num, "field 'mTvHaveQuota'", TextView.class);
    target.mTvQuotaNum = Utils.findRequiredViewAsType(source, R.id.quota_num, "field 'mTvQuotaNum'", TextView.class);
    // minus_btn and plus_btn are cast to RelativeLayout, so the layout has to use that class for
    // them.
    target.minusBtn = Utils.findRequiredViewAsType(source, R.id.minus_btn, "field 'minusBtn'", RelativeLayout.class);
    target.plusBtn = Utils.findRequiredViewAsType(source, R.id.plus_btn, "field 'plusBtn'", RelativeLayout.class);
    target.mEtCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mEtCount'", EditText.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.terrace_quota_pay_hint_text, "field 'mTvHint'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.terrace_quota_pay_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerraceQuotaPayActivity target = this.target;
    // A second call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order they were bound, so the activity's views are not
    // reachable through them after unbinding.
    target.mBtnPay = null;
    target.mImgBack = null;
    target.mTvLeftQuota = null;
    target.mTvMostQuota = null;
    target.mTvAlreadyBuyQuota = null;
    target.mTvHaveQuota = null;
    target.mTvQuotaNum = null;
    target.minusBtn = null;
    target.plusBtn = null;
    target.mEtCount = null;
    target.mTvTotalMoney = null;
    target.mTvHint = null;
    target.mTvTitle = null;
  }
}
