/*
 * Binds views from an inflated layout onto TerraceFragment's fields, then clears them again. The
 * constructor looks up each view by resource id under the source view and assigns it to the
 * matching fragment field. unbind sets those same fields back to null. The constructor must run
 * before the fragment touches these fields, and unbind may run only once. Any field added to one
 * method must also be added to the other.
 */
package com.pribedor.carwaiter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class TerraceFragment_ViewBinding implements Unbinder {
	/**
	 * Holds the fragment until unbind. A null value marks the bindings as already cleared.
	 */
	private TerraceFragment target;

	@UiThread
	public TerraceFragment_ViewBinding(TerraceFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if the id is missing or the view has a different class. The
		// string names the field in that failure message, so it should stay in step with the field
		// name.
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
		target.mRecyclerViewNow = Utils.findRequiredViewAsType(source, R.id.terrace_activity_now_list, "field 'mRecyclerViewNow'", RecyclerView.class);
		target.mRecyclerViewPass = Utils.findRequiredViewAsType(source, R.id.terrace_activity_pass_list, "field 'mRecyclerViewPass'", RecyclerView.class);
		target.mRecyclerViewChild = Utils.findRequiredViewAsType(source, R.id.screen_child_list, "field 'mRecyclerViewChild'", RecyclerView.class);
		target.mRecyclerViewFather = Utils.findRequiredViewAsType(source, R.id.screen_father_list, "field 'mRecyclerViewFather'", RecyclerView.class);
		target.mBtnScreen = Utils.findRequiredViewAsType(source, R.id.screen_btn, "field 'mBtnScreen'", TextView.class);
		target.mLayoutScreen = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'mLayoutScreen'", RelativeLayout.class);
		// Bound as a plain View with no cast, so any view type under this id is accepted.
		target.mScreenEmptyView = Utils.findRequiredView(source, R.id.screen_fifty_transparency_view, "field 'mScreenEmptyView'");
		target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.terrace_screen_commit_btn, "field 'mTvCommit'", TextView.class);
		target.mTvReset = Utils.findRequiredViewAsType(source, R.id.terrace_screen_reset_btn, "field 'mTvReset'", TextView.class);
        target.mNowEmptyImage = Utils.findRequiredViewAsType(source, R.id.terrace_activity_now_empty_image, "field 'mNowEmptyImage'", ImageView.class);
        target.mPassEmptyImage = Utils.findRequiredViewAsType(source, R.id.terrace_activity_pass_empty_image, "field 'mPassEmptyImage'", ImageView.class);
		target.mEtScreenSearch = Utils.findRequiredViewAsType(source, R.id.search_screen_edit, "field 'mEtScreenSearch'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TerraceFragment target = this.target;
		// A second unbind call reaches this line and throws, because the first call already set
		// target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is cleared before the fields are nulled, so a repeated call fails at the
		// check above instead of clearing the fields again.
		this.target = null;

		// Nulling each field lets the fragment drop its references to the layout's views once they
		// are no longer bound.
		target.mTvTitle = null;
		target.mRecyclerViewNow = null;
		target.mRecyclerViewPass = null;
		target.mRecyclerViewChild = null;
		target.mRecyclerViewFather = null;
		target.mBtnScreen = null;
		target.mLayoutScreen = null;
		target.mScreenEmptyView = null;
		target.mTvCommit = null;
		target.mTvReset = null;
        target.mNowEmptyImage = null;
        target.mPassEmptyImage = null;
		target.mEtScreenSearch = null;
	}
}
