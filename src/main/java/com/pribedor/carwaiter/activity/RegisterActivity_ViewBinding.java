/*
 * Connects RegisterActivity's view fields to views looked up by id, either under the activity's
 * decor view or under a given root view, and unbind sets every one of those fields back to null.
 */
package com.pribedor.carwaiter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup is by id within source and typed to the named class; the quoted field name
    // labels the lookup.
    target.titleBackBtn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_edit_phone, "field 'mEtPhone'", EditText.class);
    target.mTvGetSmsCode = Utils.findRequiredViewAsType(source, R.id.login_get_sms_code, "field 'mTvGetSmsCode'", TextView.class);
    target.mEtLoginSmsCode = Utils.findRequiredViewAsType(source, R.id.login_edit_sms_code, "field 'mEtLoginSmsCode'", EditText.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.login_edit_invite_code, "field 'mEtInviteCode'", EditText.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'mTvRegister'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mTvLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackBtn = null;
    target.mEtPhone = null;
    target.mTvGetSmsCode = null;
    target.mEtLoginSmsCode = null;
    target.mEtInviteCode = null;
    target.mTvRegister = null;
    target.mTvLogin = null;
  }
}
