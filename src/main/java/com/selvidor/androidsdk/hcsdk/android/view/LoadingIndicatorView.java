/*
 * Draws an indeterminate spinner as a 270-degree arc whose start angle is taken from the system
 * uptime. Every draw asks for another frame, so it keeps moving without an animator. The stroke is
 * set once in the constructor; only the colour can change afterwards.
 */
package com.selvidor.androidsdk.hcsdk.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: a rotating arc, redrawn every frame while it is drawn.
 */
public class LoadingIndicatorView extends View {
    /**
     * One full turn per second.
     */
    private static final long TURN_MS = 1000;
    /**
     * The desired content size before padding, in dp.
     */
    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The 3 dp stroke becomes pixels, for example 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * The name of an indicator style; every name draws the same arc.
     */
    public void setIndicator(String indicatorName) {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this size unless the parent gives an exact size or a smaller maximum.
        // At density 2 with no padding it asks for 80 by 80 px.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the round stroke from being clipped at the edges.
        float inset = paint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The arc sits in a square of the smaller side, centered in the padded area; a view too
        // small for the stroke draws nothing.
        float side = Math.min(width, height) - 2 * inset;
        if (side <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - side) / 2;
        float top = getPaddingTop() + (height - side) / 2;
        oval.set(left, top, left + side, top + side);
        // For example, an uptime of 12250 ms leaves 250, which gives a start angle of 90 degrees.
        float angle = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        // Sweeping 270 degrees leaves a quarter-circle gap that shows the turning.
        canvas.drawArc(oval, angle, 270, false, paint);
        // Keeps turning only while the view is being drawn.
        postInvalidateOnAnimation();
    }
}
