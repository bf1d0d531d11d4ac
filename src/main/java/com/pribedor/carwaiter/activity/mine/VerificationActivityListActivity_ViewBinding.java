/*
 * Connects the two bound fields of VerificationActivityListActivity to the views of its layout and
 * clears them again. The one-argument constructor searches the activity window's decor view. The
 * two-argument constructor looks up each id in the given view and fails, naming the field, if a
 * view is missing or of another type.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class VerificationActivityListActivity_ViewBinding implements Unbinder {
  private VerificationActivityListActivity target;

  @UiThread
  public VerificationActivityListActivity_ViewBinding(VerificationActivityListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivityListActivity_ViewBinding(VerificationActivityListActivity target,
      View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when a lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.verification_activity_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mBackBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationActivityListActivity target = this.target;
    // unbind works only once: the target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBackBtn = null;
  }
}
