/*
 * Wires the activity's mRecyclerView field to the view with id
 * item_terrace_details_car_option_list and clears it again on unbind. The one-argument constructor
 * searches the window's decor view. unbind may be called only once; a second call throws.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class TerraceDetailsAllCarOptionActivity_ViewBinding implements Unbinder {
  private TerraceDetailsAllCarOptionActivity target;

  @UiThread
  public TerraceDetailsAllCarOptionActivity_ViewBinding(TerraceDetailsAllCarOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerraceDetailsAllCarOptionActivity_ViewBinding(TerraceDetailsAllCarOptionActivity target,
      View source) {
    this.target = target;

    // A missing view, or a view of another type, makes this fail instead of leaving the field
    // null. The quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_terrace_details_car_option_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerraceDetailsAllCarOptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
