/*
 * ButterKnife view binding for the listing details screen, created by the activity's
 * ButterKnife.bind call after setContentView. The constructor finds each of the thirteen bound
 * views by id under a root view, checks its type and assigns it to the activity's package-visible
 * fields. unbind drops the reference to the activity and nulls those fields so the views can be
 * collected.
 */
package com.pribedor.carwaiter.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.views.XCRoundImageView;

public class CarMarketDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private CarMarketDetailsActivity target;

  @UiThread
  public CarMarketDetailsActivity_ViewBinding(CarMarketDetailsActivity target) {
    // Searches the window decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMarketDetailsActivity_ViewBinding(CarMarketDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field in its message, when the id is absent from the
    // layout or the view has another type. A layout edit that drops or changes a bound view
    // therefore fails here.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.car_market_details_image, "field 'mImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.car_market_details_title, "field 'mTvTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.car_market_details_date, "field 'mTvDate'", TextView.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.car_market_details_line, "field 'mTvLine'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.car_market_details_model, "field 'mTvModel'", TextView.class);
    target.mTvDecs = Utils.findRequiredViewAsType(source, R.id.car_market_details_decs, "field 'mTvDecs'", TextView.class);
    // The head image is cast to the custom round image view, so the layout must use that class for
    // this id.
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.car_market_details_user_head_img, "field 'mImgHead'", XCRoundImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.car_market_details_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvLook = Utils.findRequiredViewAsType(source, R.id.car_market_details_look, "field 'mTvLook'", TextView.class);
    target.mTvInnerLook = Utils.findRequiredViewAsType(source, R.id.car_market_details_inner_look, "field 'mTvInnerLook'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.car_market_details_location, "field 'mTvLocation'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.car_market_details_remark, "field 'mTvRemark'", TextView.class);
    target.mTvCall = Utils.findRequiredViewAsType(source, R.id.car_market_details_call, "field 'mTvCall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMarketDetailsActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected; code in the activity that runs after unbind
    // sees null views.
    target.mImage = null;
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvLine = null;
    target.mTvModel = null;
    target.mTvDecs = null;
    target.mImgHead = null;
    target.mTvUserName = null;
    target.mTvLook = null;
    target.mTvInnerLook = null;
    target.mTvLocation = null;
    target.mTvRemark = null;
    target.mTvCall = null;
  }
}
