/*
 * Draws 28 index labels, two text labels then A to Z, each in an equal slice of the view's height.
 * It maps each touch to the slice under the finger. While the finger is down, it puts that label
 * in the optional overlay TextView and passes it to the listener. On lift or cancel, it hides the
 * overlay.
 */
package amaq.tinymed.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条
 */
public class SideLetterBar extends View {
    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView overlay;

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets one slice: on a 560px bar a slice is 20px, the text is 12px, and the
        // baseline sits 0.8 down its slot, so "A" (slot 2) is drawn at 56px.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setColor(Color.GRAY);
        paint.setTextSize(cell * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Proportional mapping: y 100 on a 560px bar gives 100/560*28 = 5, which is "D". The cast
        // truncates toward zero, so a finger just above the top still counts as slot 0. Positions
        // farther out give indexes the check below skips.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        if (overlay != null) {
            overlay.setVisibility(up ? GONE : VISIBLE);
        }
        if (!up && i >= 0 && i < LETTERS.length) {
            if (overlay != null) overlay.setText(LETTERS[i]);
            if (listener != null) listener.onLetterChanged(LETTERS[i]);
        }
        // Claiming every event keeps the rest of the gesture, its moves and the lift, coming to
        // this view.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
