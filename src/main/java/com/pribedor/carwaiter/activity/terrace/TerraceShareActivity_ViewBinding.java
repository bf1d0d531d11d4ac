/*
 * ButterKnife view binding for TerraceShareActivity. The two-argument constructor finds each
 * required view by id under the source view and stores it, cast, in the matching activity field,
 * the screenshot container included. unbind nulls every one of those fields and the stored target.
 * The one-argument form uses the window's decor view as the source.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class TerraceShareActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards means the bindings are gone.
   */
  private TerraceShareActivity target;

  @UiThread
  public TerraceShareActivity_ViewBinding(TerraceShareActivity target) {
    // The decor view holds these ids only after setContentView, so onCreate sets the layout before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerraceShareActivity_ViewBinding(TerraceShareActivity target, View source) {
    this.target = target;

    // A missing id, or a view that is not of the given class, fails with an exception naming the
    // quoted field.
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.share_close, "field 'mImgClose'", ImageView.class);
    target.mImgShare = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mImgShare'", ImageView.class);
    target.mTvShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mTvShareTitle'", TextView.class);
    target.mTvCarModelContent = Utils.findRequiredViewAsType(source, R.id.share_car_model_content, "field 'mTvCarModelContent'", TextView.class);
    target.mTvActivityContent = Utils.findRequiredViewAsType(source, R.id.share_activity_content, "field 'mTvActivityContent'", TextView.class);
    target.mTvShareContact = Utils.findRequiredViewAsType(source, R.id.share_contact, "field 'mTvShareContact'", TextView.class);
    // The screenshot container is bound as a LinearLayout, so the layout view with this id must be
    // one.
    target.mScreenShotLayout = Utils.findRequiredViewAsType(source, R.id.screenshot_layout, "field 'mScreenShotLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerraceShareActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later call fails at the check above.
    this.target = null;

    target.mImgClose = null;
    target.mImgShare = null;
    target.mTvShareTitle = null;
    target.mTvCarModelContent = null;
    target.mTvActivityContent = null;
    target.mTvShareContact = null;
    target.mScreenShotLayout = null;
  }
}
