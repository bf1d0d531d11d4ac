/*
 * Fills ConfirmVerificationActivity's @BindView fields by looking up each id in a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as the source, so it works only after setContentView.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class ConfirmVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null marks the bindings as cleared.
   */
  private ConfirmVerificationActivity target;

  @UiThread
  public ConfirmVerificationActivity_ViewBinding(ConfirmVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmVerificationActivity_ViewBinding(ConfirmVerificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
    target.storesName = Utils.findRequiredViewAsType(source, R.id.stores_name, "field 'storesName'", TextView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUserName'", TextView.class);
    target.textUserPhone = Utils.findRequiredViewAsType(source, R.id.text_user_phone, "field 'textUserPhone'", TextView.class);
    target.textOrderNum = Utils.findRequiredViewAsType(source, R.id.edit_order_num, "field 'textOrderNum'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.verification_procedure_img, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmVerificationActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.nextBtn = null;
    target.activityName = null;
    target.storesName = null;
    target.textUserName = null;
    target.textUserPhone = null;
    target.textOrderNum = null;
    target.mImg = null;
  }
}
