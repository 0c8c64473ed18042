// Compile-only stand-in of PullToRefresh (com.handmark.pulltorefresh.library): BaseActivity references it, no code path drives it,
// so mode, labels and listener are taken and not used.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<V extends View> extends LinearLayout {
    public enum Mode {
        BOTH
    }

    public enum State {
        PULL_TO_REFRESH
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private static final ILoadingLayout LABELS = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
        }

        @Override
        public void setPullLabel(CharSequence label) {
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
        }
    };

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
    }

    public void setOnPullEventListener(OnPullEventListener<V> listener) {
    }

    /**
     * In the library this proxy relabels the pull header and footer; this stub draws no header or
     * footer, so the labels never appear.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return LABELS;
    }
}
