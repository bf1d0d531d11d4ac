/*
 * Binds the activity's nine view fields from its layout and clears them again. The one-argument
 * constructor looks the views up under the window's decor view, while the two-argument one takes
 * any root view. unbind may run only once: it drops the target first, so a second call throws.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribedor.carwaiter.R;

public class TerraceDetailsAllCarStoresActivity_ViewBinding implements Unbinder{

    /**
     * Activity that receives the views. It is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private TerraceDetailsAllCarStoresActivity target;

    @UiThread
    public TerraceDetailsAllCarStoresActivity_ViewBinding(TerraceDetailsAllCarStoresActivity target){
        this(target,target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws, naming the field, if the id is missing or the view has another type, so
     * a layout change fails at bind time rather than later.
     */
    @UiThread
    public TerraceDetailsAllCarStoresActivity_ViewBinding(TerraceDetailsAllCarStoresActivity target, View source){
        this.target=target;

        target.mRecyclerView= Utils.findRequiredViewAsType(source, R.id.item_terrace_details_car_stores_list,"field 'mRecyclerView'",RecyclerView.class);
        target.mRecyclerProvince= Utils.findRequiredViewAsType(source, R.id.province_list,"field 'mRecyclerProvince'",RecyclerView.class);
        target.mRecyclerCity= Utils.findRequiredViewAsType(source, R.id.city_list,"field 'mRecyclerCity'",RecyclerView.class);
        target.mBackBtn= Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mBackBtn'", ImageView.class);
        target.mChooseLayout= Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'mChooseLayout'", LinearLayout.class);
        target.mChooseProvince= Utils.findRequiredViewAsType(source, R.id.choose_province, "field 'mChooseProvince'", LinearLayout.class);
        target.mChooseCity= Utils.findRequiredViewAsType(source, R.id.choose_city, "field 'mChooseCity'", LinearLayout.class);
        target.mTvProvinceName= Utils.findRequiredViewAsType(source, R.id.title_province_name, "field 'mTvProvinceName'", TextView.class);
        target.mTvCityName= Utils.findRequiredViewAsType(source, R.id.title_city_name, "field 'mTvCityName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind(){

        TerraceDetailsAllCarStoresActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so this binding no longer holds the activity once unbind
        // returns.
        this.target = null;

        target.mRecyclerView = null;
        target.mRecyclerProvince = null;
        target.mRecyclerCity = null;
        target.mBackBtn = null;
        target.mChooseLayout = null;
        target.mChooseProvince = null;
        target.mChooseCity = null;
        target.mTvProvinceName = null;
        target.mTvCityName = null;
    }
}
