// Small working replacement of MagicIndicator (net.lucode.hackware.magicindicator): a rounded line under the selected tab
// (the tab's width, or lineWidth in MODE_EXACTLY); it moves without animation.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private View title;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The line jumps to the selected tab, so the interpolators are not used. */
    public void setStartInterpolator(Interpolator interpolator) {
    }

    public void setEndInterpolator(Interpolator interpolator) {
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; the library changes between the listed colours by page as
        // pages scroll.
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageSelected(View title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) {
            return;
        }
        float center = (title.getLeft() + title.getRight()) / 2f;
        // MODE_WRAP_CONTENT takes the whole tab width here, as MODE_MATCH_EDGE does; the library
        // sizes it to the title's content.
        float half = mode == MODE_EXACTLY ? lineWidth / 2 : title.getWidth() / 2f;
        canvas.drawRoundRect(center - half, getHeight() - lineHeight, center + half, getHeight(), roundRadius, roundRadius, paint);
    }
}
