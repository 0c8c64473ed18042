// Small working replacement of the Android support library's ViewPager: shows the adapter's current page (no swiping); pages, once created, are kept.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewPager extends FrameLayout {
    private final HashMap<Integer, Object> mItems = new HashMap<>();
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private PageTransformer mTransformer;
    private int mCurItem;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        /** position: the page's place relative to the current page (0 current, -1 left, 1 right). */
        void transformPage(View page, float position);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the old adapter's pages and shows page 0 of the new one. */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            for (Map.Entry<Integer, Object> item : mItems.entrySet()) {
                mAdapter.destroyItem(this, item.getKey(), item.getValue());
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
        }
        mAdapter = adapter;
        mCurItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * The library smooth-scrolls here once it has been laid out, reporting onPageScrolled and
     * scroll-state changes; this stub switches at once and reports only onPageSelected.
     */
    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item != mCurItem) {
            mCurItem = item;
            populate();
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void clearOnPageChangeListeners() {
        mListeners.clear();
    }

    /**
     * reverseDrawingOrder is ignored here, unlike the library, where it sets the pages' drawing
     * order; the transformer only gets whole offsets of created pages, not the fractional
     * positions passed while scrolling.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mTransformer = transformer;
        for (int i = 0; i < getChildCount(); i++) {
            place(getChildAt(i));
        }
    }

    /** Pages are created when first shown and then kept, so there is no limit to apply. */
    public void setOffscreenPageLimit(int limit) {
    }

    private void populate() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        Object current = mItems.get(mCurItem);
        if (current == null) {
            current = mAdapter.instantiateItem(this, mCurItem);
            mItems.put(mCurItem, current);
        }
        mAdapter.setPrimaryItem(this, mCurItem, current);
        mAdapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            place(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        place(child);
    }

    /** Only the current page's view is visible. */
    private void place(View child) {
        Object current = mItems.get(mCurItem);
        child.setVisibility(current != null && mAdapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        for (Map.Entry<Integer, Object> item : mItems.entrySet()) {
            if (mTransformer != null && mAdapter.isViewFromObject(child, item.getValue())) {
                mTransformer.transformPage(child, item.getKey() - mCurItem);
            }
        }
    }
}
