/*
 * Connects MineTakeOutRecordActivity's mRecyclerView field to the RecyclerView with id
 * mine_take_out_record_father_list, found under the given root view; unbind clears both that field
 * and the stored target.
 */
package com.pribedor.carwaiter.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class MineTakeOutRecordActivity_ViewBinding implements Unbinder {
  private MineTakeOutRecordActivity target;

  @UiThread
  public MineTakeOutRecordActivity_ViewBinding(MineTakeOutRecordActivity target) {
    // The one-argument form searches the activity window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineTakeOutRecordActivity_ViewBinding(MineTakeOutRecordActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.mine_take_out_record_father_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTakeOutRecordActivity target = this.target;
    if (target == null) {
      // A second unbind throws, because the first set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
  }
}
