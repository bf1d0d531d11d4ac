/*
 * Assigns the invite screen's two text views to the activity's fields by layout id and sets them
 * back to null on unbind. The one-argument constructor searches the activity window's decor view,
 * so it only finds views after the content view is set.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineInviteActivity_ViewBinding implements Unbinder {
  private MineInviteActivity target;

  @UiThread
  public MineInviteActivity_ViewBinding(MineInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInviteActivity_ViewBinding(MineInviteActivity target, View source) {
    this.target = target;

    target.mTvInviteCode = Utils.findRequiredViewAsType(source, R.id.mine_invite_code, "field 'mTvInviteCode'", TextView.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.mine_invite_code_copy, "field 'mTvCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInviteActivity target = this.target;
    // The target is set to null on the first unbind, so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInviteCode = null;
    target.mTvCopy = null;
  }
}
