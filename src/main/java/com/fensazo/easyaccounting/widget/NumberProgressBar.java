/*
 * Draws a thin horizontal bar split at the current percentage: the reached part, then the label
 * "N%", then the unreached part up to the right padding. setProgress clamps the value and asks for
 * a redraw. onMeasure sizes the height to fit the taller of the bar and one line of text. onDraw
 * recomputes the three pieces from the padded width on every pass.
 */
package com.fensazo.easyaccounting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal bar with the percentage written at the end of its reached part, e.g. for a download.
 */
public class NumberProgressBar extends View {
    /**
     * The value is a percentage, so the reached length is the bar width scaled by progress / 100.
     */
    private static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp in pixels, computed once in the constructor from the display density.
     */
    private final float barHeight;
    /**
     * 4 dp in pixels, left between the label and the bar on each side.
     */
    private final float textGap;

    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textGap = 4 * density;
        reachedPaint.setColor(Color.parseColor("#f36040"));
        unreachedPaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setColor(Color.parseColor("#f36040"));
        // 12 sp rather than dp, so the label follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the progress in percent, kept within 0 to 100.
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Height is the larger of the bar and the text's ascent-to-descent span, rounded up, plus
        // vertical padding; the width takes what the parent offers.
        int desiredHeight = (int) Math.ceil(Math.max(barHeight, metrics.descent - metrics.ascent))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Space left for the bar once the label and a gap on each side are taken out; never
        // negative on a narrow view.
        float barWidth = Math.max(0, right - left - textWidth - 2 * textGap);
        // E.g. 300 px of bar at 40 % ends the reached part 120 px right of the left padding.
        float reachedEnd = left + barWidth * progress / MAX;

        // At 0 % there is no reached part, so no empty rectangle is drawn.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0 % the label starts right at the left edge with no gap before it.
        float textStart = reachedEnd + (progress > 0 ? textGap : 0);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // This baseline centres the text vertically on centerY, since ascent is negative and
        // descent positive.
        canvas.drawText(text, textStart, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        // Near 100 % the label can reach the right edge, leaving no room for an unreached part.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
