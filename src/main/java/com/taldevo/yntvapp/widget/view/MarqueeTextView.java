/*
 * A TextView that draws its one line itself at a moving x position instead of through the normal
 * text layout. init measures the text and places it at the given right edge. startScroll then
 * posts scrollStep, which shifts the text left and redraws on every run until the text has left
 * the view, then clears isScrolling and calls the listener. Both init and stopScroll cancel any
 * pending step, so only one step chain is ever queued.
 */
package com.taldevo.yntvapp.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 滚动公告：把一条公告从右向左滚过整个宽度，滚完后通知 ScrollTextStatus.onChange(true)。
 * The scroll steps are posted on the view's own handler, one step per frame interval.
 */
public class MarqueeTextView extends AppCompatTextView {
    /** Milliseconds between two scroll steps. */
    private static final long STEP_DELAY = 16L;
    /** Pixels moved per step. */
    private static final float STEP = 3f;

    /**
     * The width passed to init, which can differ from the view's measured width; it only sets
     * where each scroll starts.
     */
    private int viewWidth;
    private String text = "";
    private float textWidth;
    /** Left edge of the text; starts at the right edge of the view. */
    private float textX;
    private boolean isScrolling;
    private ScrollTextStatus scrollTextStatus;

    /**
     * Each run moves the text 3 px, about 187 px per second at 16 ms a step. With a width of 1920
     * and a text 300 px wide, the scroll takes (1920 + 300) / 3 = 740 steps, about 11.8 s.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            textX -= STEP;
            invalidate();
            // The notice ends once its right edge, textX + textWidth, reaches 0 and no glyph is
            // left on screen.
            if (textX + textWidth <= 0) {
                isScrolling = false;
                if (scrollTextStatus != null) {
                    scrollTextStatus.onChange(true);
                }
            } else {
                postDelayed(this, STEP_DELAY);
            }
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the notice to scroll and places it just beyond the right edge.
     *
     * @param width the width to scroll across
     * @param color the text colour, e.g. "#FFFFFF"
     * @param text  the notice
     */
    public void init(int width, String color, String text) {
        // Cancelling first stops an older scroll from going on from the new text's start position.
        stopScroll();
        this.viewWidth = width;
        this.text = text == null ? "" : text;
        // Color.parseColor throws IllegalArgumentException on a malformed string, so color must be
        // in a form it accepts.
        setTextColor(Color.parseColor(color));
        setText(this.text);
        textWidth = getPaint().measureText(this.text);
        textX = viewWidth;
        invalidate();
    }

    public void startScroll() {
        // Removing a pending step first means repeated calls never run two step chains at once,
        // which would double the speed.
        removeCallbacks(scrollStep);
        isScrolling = true;
        postDelayed(scrollStep, STEP_DELAY);
    }

    public void stopScroll() {
        isScrolling = false;
        removeCallbacks(scrollStep);
    }

    /**
     * @return true while a notice is scrolling
     */
    public boolean getStatus() {
        return isScrolling;
    }

    public void setScrollTextStatus(ScrollTextStatus scrollTextStatus) {
        this.scrollTextStatus = scrollTextStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Sets the baseline so the box from ascent to descent is centred in the view height;
        // ascent is negative, so the baseline lands below the middle.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, textX, baseline, paint);
    }

    public interface ScrollTextStatus {
        void onChange(boolean isFinished);
    }
}
