/*
 * Draws a custom progress bar in three passes on every invalidate: a rounded outline, a rounded
 * fill whose width tracks mProgress, then either the percentage text or a tick mark. setProgress
 * and finishLoad only store state and request a redraw; all of the geometry is derived from the
 * view's current width and height in onDraw.
 */
package com.caldazo.s1.UI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download bar: a rounded outline filled up to the progress (0..100) with the percentage in the
 * middle; after finishLoad() it is full, green, and shows a tick.
 */
public class FlikerProgressBar extends View {

    /**
     * One shared Paint is reused for all three passes, so each pass must set its own colour, style
     * and stroke before drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused rectangle. The fill pass narrows its right edge after the outline pass has used it.
     */
    private final RectF mRect = new RectF();
    private float mProgress;
    private boolean mFinished;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void finishLoad() {
        mFinished = true;
        mProgress = 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corner radius is half the height, which gives fully rounded ends.
        float w = getWidth(), h = getHeight(), r = h / 2, stroke = 2;
        int color = mFinished ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0x21, 0x96, 0xF3);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // The rectangle is inset by the stroke width on every side so the outline is not clipped
        // at the view edges.
        mRect.set(stroke, stroke, w - stroke, h - stroke);
        canvas.drawRoundRect(mRect, r, r, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // The fill width scales with progress. For example, with w = 200 and stroke = 2 at 50%,
        // right = 2 + 196 × 0.5 = 100.
        mRect.right = stroke + (w - 2 * stroke) * mProgress / 100;
        canvas.drawRoundRect(mRect, r, r, mPaint);

        mPaint.setColor(mFinished ? Color.WHITE : Color.DKGRAY);
        if (mFinished) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(h / 10);
            // The two strokes form the tick: one goes down from (w/2 − h/4, h/2) to (w/2 − h/12,
            // 2h/3), and the other goes up from there to (w/2 + h/4, h/3).
            canvas.drawLine(w / 2 - h / 4, h / 2, w / 2 - h / 12, h * 2 / 3, mPaint);
            canvas.drawLine(w / 2 - h / 12, h * 2 / 3, w / 2 + h / 4, h / 3, mPaint);
        } else {
            mPaint.setTextSize(h / 2);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Subtracting half of (ascent + descent) from h/2 centres the digits vertically. The
            // cast to int truncates, so 99.9 shows as 99%.
            canvas.drawText((int) mProgress + "%", w / 2, h / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
