/*
 * Connects each @BindView field of BusinessDetailsActivity to its view by id and clears them again
 * on unbind. The one-argument constructor looks the views up under the window's decor view, so
 * setContentView must already have run. findRequiredViewAsType looks up each id and checks the
 * view against the expected class, so every id must exist in the layout with a matching type.
 */
package com.pribedor.carwaiter.activity.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class BusinessDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private BusinessDetailsActivity target;

    @UiThread
    public BusinessDetailsActivity_ViewBinding(BusinessDetailsActivity target) {
        // Delegates with the decor view as the lookup root for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusinessDetailsActivity_ViewBinding(BusinessDetailsActivity target, View source) {
        this.target = target;

        // The string argument names the field for the error raised when a view is missing or of
        // the wrong type.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.business_details_name, "field 'mTvName'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.business_details_phone, "field 'mTvPhone'", TextView.class);
        target.mTvCall = Utils.findRequiredViewAsType(source, R.id.business_details_call, "field 'mTvCall'", LinearLayout.class);
        target.mTvCarModel = Utils.findRequiredViewAsType(source, R.id.business_details_car_model, "field 'mTvCarModel'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.business_details_address, "field 'mTvAddress'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.business_details_time, "field 'mTvTime'", TextView.class);
        target.mEditContact = Utils.findRequiredViewAsType(source, R.id.business_details_contact_edit, "field 'mEditContact'", EditText.class);
        target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.business_details_remark_edit, "field 'mEditRemark'", EditText.class);
        target.mTvTextCount = Utils.findRequiredViewAsType(source, R.id.business_details_remark_text_count, "field 'mTvTextCount'", TextView.class);
        target.mLayoutOperation = Utils.findRequiredViewAsType(source, R.id.business_details_operation_layout, "field 'mLayoutOperation'", RelativeLayout.class);
        target.mLayoutVerification = Utils.findRequiredViewAsType(source, R.id.business_details_verification_layout, "field 'mLayoutVerification'", RelativeLayout.class);
        target.mLayoutDelete = Utils.findRequiredViewAsType(source, R.id.business_details_delete_layout, "field 'mLayoutDelete'", RelativeLayout.class);
        target.mTvOperation = Utils.findRequiredViewAsType(source, R.id.business_details_operation, "field 'mTvOperation'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessDetailsActivity target = this.target;
        // A second unbind throws here, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the activity's view fields are released along
        // with this reference.
        this.target = null;

        target.mTvName = null;
        target.mTvPhone = null;
        target.mTvCall = null;
        target.mTvCarModel = null;
        target.mTvAddress = null;
        target.mTvTime = null;
        target.mEditContact = null;
        target.mEditRemark = null;
        target.mTvTextCount = null;
        target.mLayoutOperation = null;
        target.mLayoutVerification = null;
        target.mLayoutDelete = null;
        target.mTvOperation = null;
    }
}
