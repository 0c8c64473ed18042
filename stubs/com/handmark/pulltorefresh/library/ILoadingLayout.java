// Compile-only stand-in of PullToRefresh (com.handmark.pulltorefresh.library), referenced only by BaseActivity: the header/footer labels.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
