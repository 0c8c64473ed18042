// Small working replacement of TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): a FrameLayout around the list;
// a pull down at the list's top starts a refresh, a pull up at its end a load-more (also startRefresh / startLoadMore).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Over-scroll shows no header here, so there is nothing to switch. */
    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        if (!refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (enableLoadmore && !loading && listener != null) {
            loading = true;
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loading = false;
    }

    private float pull(MotionEvent ev) {
        return (ev.getY() - downY) / getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        View list = getChildCount() > 0 ? getChildAt(0) : null;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && list != null
                && (pull(ev) > 8 && !list.canScrollVertically(-1) || pull(ev) < -8 && !list.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // A release past 48 dp starts the refresh at once, and nothing is drawn while pulling,
            // unlike the library's animated header and footer.
            if (pull(ev) > 48) {
                startRefresh();
            } else if (pull(ev) < -48) {
                startLoadMore();
            }
        }
        return true;
    }
}
