/*
 * Assigns the set-password screen's two password fields and commit button to the activity's fields
 * by id and clears them on unbind. The activity constructor searches the window's decor view. The
 * activity's initListener registers listeners on all three views, so binding must happen before it
 * runs.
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

public class MineSetPasswordActivity_ViewBinding implements Unbinder {
  private MineSetPasswordActivity target;

  @UiThread
  public MineSetPasswordActivity_ViewBinding(MineSetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSetPasswordActivity_ViewBinding(MineSetPasswordActivity target, View source) {
    this.target = target;

    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.user_info_password_edit, "field 'mEtPassword'", EditText.class);
    target.mEtRepassword = Utils.findRequiredViewAsType(source, R.id.user_info_repassword_edit, "field 'mEtRepassword'", EditText.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.user_info_commit_btn, "field 'mTvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSetPasswordActivity target = this.target;
    // The first unbind sets the target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtRepassword = null;
    target.mTvCommit = null;
  }
}
