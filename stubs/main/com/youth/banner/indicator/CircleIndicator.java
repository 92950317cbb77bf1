// Stand-in for com.youth.banner.indicator.CircleIndicator, which no registry reachable here serves;
// only the members this project calls.
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per banner page, with the current page's dot highlighted.
 */
public class CircleIndicator extends View {
    private static final int NORMAL_COLOR = 0xFFBBBBBB;
    private static final int SELECTED_COLOR = 0xFF555555;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float space;
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        space = 6 * density;
    }

    public void setCount(int count) {
        this.count = Math.max(count, 0);
        if (current >= this.count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One page or none shows no dots.
        int width = 0;
        int height = 0;
        if (count > 1) {
            width = (int) Math.ceil(count * 2 * radius + (count - 1) * space) + getPaddingLeft() + getPaddingRight();
            height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * space;
        float left = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(left + radius + i * (2 * radius + space), cy, radius, paint);
        }
    }
}
