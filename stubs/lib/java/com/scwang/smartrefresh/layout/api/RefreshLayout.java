// Stand-in for the outside library SmartRefreshLayout (interface com.scwang.smartrefresh.layout.api.RefreshLayout):
// the layout handed to OnRefreshLoadMoreListener, with the calls that end a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Ends the running refresh, so a new pull-down can start one. */
    void finishRefresh();

    /** Ends the running load-more, so reaching the end of the list can start another one. */
    void finishLoadMore();

    /** true: reaching the end of the list loads nothing more until a refresh starts or false is set. */
    void setNoMoreData(boolean noMoreData);
}
