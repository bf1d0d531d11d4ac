// Stand-in for the outside library SmartRefreshLayout (interface
// com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener): told when the user pulls the list down
// (refresh) and when the list reaches its end (load more).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
