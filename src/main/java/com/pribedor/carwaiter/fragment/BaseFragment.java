package com.pribedor.carwaiter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 懒加载Fragment
 * The tabs of the main screen are all created at once (offscreen page limit 4), so a tab loads
 * its data in lazyLoad, which runs each time the tab becomes the shown page of the ViewPager,
 * and only while its view exists. A fragment outside a ViewPager counts as shown.
 */
public abstract class BaseFragment extends Fragment {

    // The view is created and bound; cleared again in onDestroyView
    private boolean isPrepared = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        onVisible();
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }

    private void onVisible() {
        if (isPrepared && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    //页面可见时加载数据
    protected abstract void lazyLoad();
}
