/*
 * Assigns the withdrawal-success screen's message text and back button to their fields by id and
 * clears them on unbind. The activity-only constructor searches the window's decor view, so it
 * must run after the content view is set.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineReflectSuccessActivity_ViewBinding implements Unbinder {
  private MineReflectSuccessActivity target;

  @UiThread
  public MineReflectSuccessActivity_ViewBinding(MineReflectSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineReflectSuccessActivity_ViewBinding(MineReflectSuccessActivity target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.reflect_success_content, "field 'mTvContent'", TextView.class);
    target.mTvBackButton = Utils.findRequiredViewAsType(source, R.id.reflect_success_back_button, "field 'mTvBackButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineReflectSuccessActivity target = this.target;
    // A second unbind finds the target already set to null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvBackButton = null;
  }
}
