package com.elratro.common.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView cropped to a circle, or to a rounded rectangle after setIsCircle(false).
 */
public class CircleImageView extends ImageView {

    // true: round crop; false: rectangle with roundRect corners
    private boolean isCircle = true;
    // corner radius in dp, used when not a circle
    private float roundRect = 0;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF bounds = new RectF();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Drawing the outside of the shape with DST_OUT clears the image there.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * true crops to a circle (the default); false crops to a rectangle with the corners of
     * setRoundRect.
     */
    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
        invalidate();
    }

    /**
     * Corner radius in dp, used when the view is not a circle.
     */
    public void setRoundRect(float roundRect) {
        this.roundRect = roundRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = roundRect * getResources().getDisplayMetrics().density;
        if (!isCircle && radius <= 0) {
            // A plain rectangle needs no mask.
            super.onDraw(canvas);
            return;
        }
        // Draws the image into a layer, then clears what lies outside the shape.
        int save = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        maskPath.reset();
        if (isCircle) {
            maskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            bounds.set(0, 0, w, h);
            maskPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // The inverse fill covers everything outside the shape.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(save);
    }
}
