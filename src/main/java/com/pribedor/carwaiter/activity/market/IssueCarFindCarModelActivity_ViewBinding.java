/*
 * Binds the seven list, layout and close-button views of an IssueCarFindCarModelActivity to its
 * fields and clears them on unbind. The constructors look up each id under a root view, which is
 * the window's decor view by default. unbind nulls the same seven fields after dropping the
 * target, so a second call throws.
 */
package com.pribedor.carwaiter.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class IssueCarFindCarModelActivity_ViewBinding implements Unbinder {
  private IssueCarFindCarModelActivity target;

  @UiThread
  public IssueCarFindCarModelActivity_ViewBinding(IssueCarFindCarModelActivity target) {
    // Uses the whole window, so the activity's content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueCarFindCarModelActivity_ViewBinding(IssueCarFindCarModelActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view has
    // another class. The close controls are bound as LinearLayouts to match the activity's fields.
    target.mFirstList = Utils.findRequiredViewAsType(source, R.id.issue_car_find_first_list, "field 'mFirstList'", RecyclerView.class);
    target.mSecondListClose = Utils.findRequiredViewAsType(source, R.id.issue_car_find_second_list_close, "field 'mSecondListClose'", LinearLayout.class);
    target.mSecondList = Utils.findRequiredViewAsType(source, R.id.issue_car_find_second_list, "field 'mSecondList'", RecyclerView.class);
    target.mThirdListClose = Utils.findRequiredViewAsType(source, R.id.issue_car_find_third_list_close, "field 'mThirdListClose'", LinearLayout.class);
    target.mThirdList = Utils.findRequiredViewAsType(source, R.id.issue_car_find_third_list, "field 'mThirdList'", RecyclerView.class);
    target.mSecondLayout = Utils.findRequiredViewAsType(source, R.id.issue_car_find_second_layout, "field 'mSecondLayout'", RelativeLayout.class);
    target.mThirdLayout = Utils.findRequiredViewAsType(source, R.id.issue_car_find_third_layout, "field 'mThirdLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueCarFindCarModelActivity target = this.target;
    // A null target means unbind has already run, so this check makes every later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstList = null;
    target.mSecondListClose = null;
    target.mSecondList = null;
    target.mThirdListClose = null;
    target.mThirdList = null;
    target.mSecondLayout = null;
    target.mThirdLayout = null;
  }
}
