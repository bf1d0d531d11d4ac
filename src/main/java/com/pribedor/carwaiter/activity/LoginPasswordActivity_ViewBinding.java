/*
 * Binds LoginPasswordActivity's seven view fields by id, with type checks, from a root view, and
 * nulls them on unbind; unbind may run only once and throws on a repeat.
 */
package com.pribedor.carwaiter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class LoginPasswordActivity_ViewBinding implements Unbinder {
    private LoginPasswordActivity target;

    @UiThread
    public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target) {
        // Using the decor view as root requires setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // class.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_edit_phone, "field 'mEtPhone'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.login_edit_password, "field 'mEtPassword'", EditText.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mTvLogin'", TextView.class);
        target.mImgEye = Utils.findRequiredViewAsType(source, R.id.login_eye, "field 'mImgEye'", ImageView.class);
        target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'mTvRegister'", TextView.class);
        target.mTvForget = Utils.findRequiredViewAsType(source, R.id.login_forget_btn, "field 'mTvForget'", TextView.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.login_send_btn, "field 'mTvSend'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPasswordActivity target = this.target;
        // A null target means unbind already ran; the field is cleared next, so this check catches
        // a repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Mirrors the seven assignments in the constructor; add or remove a field in both places
        // together.
        target.mEtPhone = null;
        target.mEtPassword = null;
        target.mTvLogin = null;
        target.mImgEye = null;
        target.mTvRegister = null;
        target.mTvForget = null;
        target.mTvSend = null;

    }
}
