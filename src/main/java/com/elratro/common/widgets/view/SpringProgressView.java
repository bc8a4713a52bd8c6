package com.elratro.common.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal, rounded progress bar: the filled part is currentCount / maxCount of the width.
 */
public class SpringProgressView extends View {

    private static final int TRACK_COLOR = Color.parseColor("#E5E5E5");
    private static final int FILL_COLOR = Color.parseColor("#FF6600");

    private float maxCount = 100;
    private float currentCount = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The count of a full bar; 0 or less draws an empty bar.
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    /**
     * The count reached; values above the maximum draw a full bar.
     */
    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a wrap_content height the bar is 6dp high.
        int h = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        paint.setColor(TRACK_COLOR);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float ratio = maxCount <= 0 ? 0 : Math.max(0, Math.min(1, currentCount / maxCount));
        if (ratio > 0) {
            paint.setColor(FILL_COLOR);
            // A tiny share still shows as a dot as wide as the bar is high.
            float fillRight = Math.max(left + (right - left) * ratio, left + 2 * radius);
            rect.set(left, top, Math.min(fillRight, right), bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
