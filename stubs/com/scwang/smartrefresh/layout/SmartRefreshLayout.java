// Stand-in for SmartRefreshLayout v1 SmartRefreshLayout: pull-to-refresh is androidx
// SwipeRefreshLayout's; load-more fires when the RecyclerView inside is scrolled to its end, unless
// no more data is set or a load is still running.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean noMoreData;
    private boolean loadingMore;
    private RecyclerView list;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1) && listener != null && !noMoreData && !loadingMore
                    && !isRefreshing()) {
                loadingMore = true;
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (listener != null) listener.onRefresh(this);
        });
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Only clears the flag; unlike the library, there is no footer to close.
     */
    public void finishLoadMore() {
        loadingMore = false;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Shows the refresh spinner without calling onRefresh. */
    public void autoRefreshAnimationOnly() {
        setRefreshing(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first RecyclerView found at attach time (depth first) is watched, unlike the
        // library, which also loads more from other scrollable content.
        list = findList(this);
        if (list != null) list.addOnScrollListener(endWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (list != null) list.removeOnScrollListener(endWatcher);
        super.onDetachedFromWindow();
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) return (RecyclerView) child;
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
