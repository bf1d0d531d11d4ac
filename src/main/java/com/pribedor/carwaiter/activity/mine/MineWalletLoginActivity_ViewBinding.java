/*
 * ButterKnife binding for MineWalletLoginActivity. It finds the password field and submit button
 * in the given view, assigns them to the activity, and unbind nulls both.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineWalletLoginActivity_ViewBinding implements Unbinder {
  private MineWalletLoginActivity target;

  @UiThread
  public MineWalletLoginActivity_ViewBinding(MineWalletLoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletLoginActivity_ViewBinding(MineWalletLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.login_wallet_password, "field 'mEtPassword'", EditText.class);
    target.mTvLoginWallet = Utils.findRequiredViewAsType(source, R.id.login_wallet_btn, "field 'mTvLoginWallet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletLoginActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mTvLoginWallet = null;
  }
}
