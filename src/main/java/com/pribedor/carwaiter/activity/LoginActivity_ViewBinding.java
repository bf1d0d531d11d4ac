/*
 * Connects LoginActivity's view fields to the views in its layout, and later detaches them. The
 * constructor looks up each view by id under a root view, checks its type and stores it in the
 * matching field of the activity. unbind then clears the held activity and nulls those same
 * fields. unbind must come after construction and only once, because a second call finds the
 * target already cleared and throws.
 */
package com.pribedor.carwaiter.activity;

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

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held only between binding and unbind; null afterwards marks the bindings as cleared.
     */
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so this form works only after the
        // activity's content view is set; before that, the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws, with a message naming the quoted field, if the id is absent under
        // source or the view is not of the given class. So a layout lacking any of these fourteen
        // ids cannot be bound.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_edit_phone, "field 'mEtPhone'", EditText.class);
        target.mTvGetSmsCode = Utils.findRequiredViewAsType(source, R.id.login_get_sms_code, "field 'mTvGetSmsCode'", TextView.class);
        target.mEtLoginSmsCode = Utils.findRequiredViewAsType(source, R.id.login_edit_sms_code, "field 'mEtLoginSmsCode'", EditText.class);
        target.mSmsHintLayout = Utils.findRequiredViewAsType(source, R.id.sms_hint_layout, "field 'mSmsHintLayout'", LinearLayout.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mTvLogin'", TextView.class);
        target.mTvLoginPassword = Utils.findRequiredViewAsType(source, R.id.login_password_btn, "field 'mTvLoginPassword'", TextView.class);
        target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'mTvRegister'", TextView.class);
        target.mLayoutLogin = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLayoutLogin'", LinearLayout.class);
        target.mPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.privacy_layout, "field 'mPrivacyLayout'", RelativeLayout.class);
        target.mTvStyle = Utils.findRequiredViewAsType(source, R.id.style_text, "field 'mTvStyle'", TextView.class);
        target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'mTvAgree'", TextView.class);
        target.mTvDisAgree = Utils.findRequiredViewAsType(source, R.id.disagree, "field 'mTvDisAgree'", TextView.class);
        target.mTvRule = Utils.findRequiredViewAsType(source, R.id.rule_btn, "field 'mTvRule'", TextView.class);
        target.mTvDeal = Utils.findRequiredViewAsType(source, R.id.deal_btn, "field 'mTvDeal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind: the target is nulled just below, so a repeat call lands
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field bound in the constructor; keep this list in step with those
        // assignments.
        target.mEtPhone = null;
        target.mTvGetSmsCode = null;
        target.mEtLoginSmsCode = null;
        target.mSmsHintLayout = null;
        target.mTvLogin = null;
        target.mTvLoginPassword = null;
        target.mTvRegister = null;
        target.mLayoutLogin = null;
        target.mPrivacyLayout = null;
        target.mTvStyle = null;
        target.mTvAgree = null;
        target.mTvDisAgree = null;
        target.mTvRule = null;
        target.mTvDeal = null;
    }
}
