/*
 * Shrinks ViewPager pages and turns them about the Y axis by how far they sit from center.
 */
package amaq.tinymed.common.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 家人卡片翻页: 两侧卡片缩小并转向
 */
public class RotationPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_ROTATION = 30f;

    @Override
    public void transformPage(View page, float position) {
        float p = Math.max(-1f, Math.min(1f, position));
        // Example: at position 0.5 the scale is 1 - 0.15 * 0.5 = 0.925 and the rotation is -15
        // degrees. Beyond ±1 the clamp holds the scale at 0.85 and the rotation at ∓30.
        float scale = 1 - (1 - MIN_SCALE) * Math.abs(p);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setRotationY(-MAX_ROTATION * p);
    }
}
