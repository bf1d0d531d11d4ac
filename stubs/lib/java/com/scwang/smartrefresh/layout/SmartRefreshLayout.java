// Stand-in for the outside library SmartRefreshLayout (class com.scwang.smartrefresh.layout.SmartRefreshLayout):
// a vertical layout around one list, used in layout files (no custom XML attributes). Pulling the content
// down while it is at its top starts a refresh; scrolling the RecyclerView inside it to its end, or pulling
// the content up while it is at its end, starts a load-more. Each runs once until finishRefresh() or
// finishLoadMore(); setNoMoreData(true) stops load-more until a refresh starts or setNoMoreData(false).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    /** How far (dp) a finger must pull the content to start a refresh or a load-more. */
    private static final int TRIGGER_DP = 60;

    private final int touchSlop;
    private final int triggerDistance;

    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    /** The list inside this layout, whose scrolling to its end starts a load-more. */
    private RecyclerView list;

    private float downX;
    private float downY;
    /** 1 while the content is pulled down, -1 while it is pulled up, 0 otherwise. */
    private int dragDirection;

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findList();
    }

    private void findList() {
        if (list == null) {
            list = findRecyclerView(this);
            if (list != null) {
                list.addOnScrollListener(endListener);
            }
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the content (a child, or the list inside it) can still scroll: -1 up, 1 down. */
    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return list != null && list.isShown() && list.canScrollVertically(direction);
    }

    private void startRefresh() {
        if (listener == null || refreshing) {
            return;
        }
        // A refresh reloads from the first page, so an unfinished load-more and an earlier end of data
        // no longer hold.
        refreshing = true;
        loading = false;
        noMoreData = false;
        listener.onRefresh(this);
    }

    private void startLoadMore() {
        if (listener == null || loading || refreshing || noMoreData) {
            return;
        }
        loading = true;
        listener.onLoadMore(this);
    }

    /** Decides, from the finger's way since it went down, whether a pull starts: 1 down, -1 up, 0 none. */
    private int pullDirection(MotionEvent event) {
        float dy = event.getY() - downY;
        float dx = event.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return 0;
        }
        if (dy > 0 && !refreshing && !canContentScroll(-1)) {
            return 1;
        }
        if (dy < 0 && !loading && !noMoreData && !canContentScroll(1)) {
            return -1;
        }
        return 0;
    }

    private void offsetContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(event);
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(event);
                }
                if (dragDirection != 0) {
                    // The content follows the finger at half its speed, no farther than the trigger distance.
                    float offset = (event.getY() - downY) / 2;
                    if (dragDirection > 0) {
                        offset = Math.max(0, Math.min(offset, triggerDistance));
                    } else {
                        offset = Math.min(0, Math.max(offset, -triggerDistance));
                    }
                    offsetContent(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float pulled = event.getY() - downY;
                int direction = dragDirection;
                dragDirection = 0;
                offsetContent(0);
                if (direction > 0 && pulled >= triggerDistance) {
                    startRefresh();
                } else if (direction < 0 && -pulled >= triggerDistance) {
                    startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                offsetContent(0);
                return true;
            default:
                return true;
        }
    }
}
