/*
 * Implements ButterKnife's Unbinder for MineWalletSetPasswordActivity. The constructor looks up
 * each bound view by id under a root view, checks its type and stores it in the activity's field.
 * unbind sets those fields back to null. ButterKnife.bind(activity) locates this class by the
 * activity's class name plus the _ViewBinding suffix.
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
import com.pribedor.carwaiter.views.XCRoundImageView;

public class MineWalletSetPasswordActivity_ViewBinding implements Unbinder {
  private MineWalletSetPasswordActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup fails.
   */
  @UiThread
  public MineWalletSetPasswordActivity_ViewBinding(MineWalletSetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletSetPasswordActivity_ViewBinding(MineWalletSetPasswordActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, and the quoted field name appears in that error. The ids and field names here
    // must match the @BindView annotations.
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'mTvCommit'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mEtInput'", EditText.class);
    target.inputImg1 = Utils.findRequiredViewAsType(source, R.id.input_img1, "field 'inputImg1'", XCRoundImageView.class);
    target.inputImg2 = Utils.findRequiredViewAsType(source, R.id.input_img2, "field 'inputImg2'", XCRoundImageView.class);
    target.inputImg3 = Utils.findRequiredViewAsType(source, R.id.input_img3, "field 'inputImg3'", XCRoundImageView.class);
    target.inputImg4 = Utils.findRequiredViewAsType(source, R.id.input_img4, "field 'inputImg4'", XCRoundImageView.class);
    target.inputImg5 = Utils.findRequiredViewAsType(source, R.id.input_img5, "field 'inputImg5'", XCRoundImageView.class);
    target.inputImg6 = Utils.findRequiredViewAsType(source, R.id.input_img6, "field 'inputImg6'", XCRoundImageView.class);
    target.mEtConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mEtConfirm'", EditText.class);
    target.confirmImg1 = Utils.findRequiredViewAsType(source, R.id.confirm_img1, "field 'confirmImg1'", XCRoundImageView.class);
    target.confirmImg2 = Utils.findRequiredViewAsType(source, R.id.confirm_img2, "field 'confirmImg2'", XCRoundImageView.class);
    target.confirmImg3 = Utils.findRequiredViewAsType(source, R.id.confirm_img3, "field 'confirmImg3'", XCRoundImageView.class);
    target.confirmImg4 = Utils.findRequiredViewAsType(source, R.id.confirm_img4, "field 'confirmImg4'", XCRoundImageView.class);
    target.confirmImg5 = Utils.findRequiredViewAsType(source, R.id.confirm_img5, "field 'confirmImg5'", XCRoundImageView.class);
    target.confirmImg6 = Utils.findRequiredViewAsType(source, R.id.confirm_img6, "field 'confirmImg6'", XCRoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local and nulls this.target first, so a second call sees null and
    // throws instead of clearing again.
    MineWalletSetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected along with the layout.
    target.mTvCommit = null;
    target.mEtInput = null;
    target.inputImg1 = null;
    target.inputImg2 = null;
    target.inputImg3 = null;
    target.inputImg4 = null;
    target.inputImg5 = null;
    target.inputImg6 = null;
    target.mEtConfirm = null;
    target.confirmImg1 = null;
    target.confirmImg2 = null;
    target.confirmImg3 = null;
    target.confirmImg4 = null;
    target.confirmImg5 = null;
    target.confirmImg6 = null;
  }
}
