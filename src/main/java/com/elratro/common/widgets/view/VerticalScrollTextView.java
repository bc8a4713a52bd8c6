/*
 * Text view that paints its text as a column of 12-character lines scrolling upward in a loop.
 * onMeasure requires an exact width and splits getText() into those lines. onDraw never calls the
 * TextView drawing; it paints the lines with its own 40-pixel Paint, advances step by 0.3 and
 * invalidates itself, so it redraws every frame.
 */
package com.elratro.common.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个自定义垂直文本滚动的文本控件
 */

public class VerticalScrollTextView extends TextView {

    /**
     * Upward scroll offset in pixels. It grows each frame and wraps to 0 in onDraw.
     */
    private float step = 0f;
    private float width;
    private String text;
    private Paint mPaint = new Paint();
    private List<String> textList = new ArrayList<>();

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        text = this.getText().toString();
        if (text == null | text.length() == 0) {
            textList.clear();
            return;
        }

        // Example: a 27-character text closes chunks 0–11 and 12–23 when i % 12 == 11, and the
        // check after the loop adds 24–26, giving 3 lines. A 24-character text gives exactly 2
        // lines with no extra add.
        textList.clear();
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); i++) {
            if (i % 12 == 0) {
                sb = new StringBuilder();
            }
            if (i % 12 <= 11) {//每12个字符为一行
                sb.append(text.charAt(i));
            }
            if (i % 12 == 11) {
                textList.add(sb.toString());//添加到集合中
            }
        }
        // 不足12个字符的最后一行
        if (text.length() % 12 != 0) {
            textList.add(sb.toString());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (textList.size() == 0) {
            return;
        }
        mPaint.setTextSize(40);//设置文本显示大小

        for (int i = 0; i < textList.size(); i++) {

            // Baseline y = height + (i+1)*40 - step + 30. At step 0 every line sits below the
            // bottom edge, and the lines rise into view as step grows.
            canvas.drawText(
                    textList.get(i), 0,
                    getHeight() + (i + 1) * mPaint.getTextSize() - step + 30, mPaint);

        }
        invalidate();

        step = step + 0.3f;//每帧滚动的距离
        // Example: with a height of 200 and 3 lines, step resets at 320, about 1067 frames. At
        // that point the last line's baseline is 200+120-320+30 = 30 and the first line's is -50,
        // above the top.
        if (step>= getHeight() + textList.size() * mPaint.getTextSize()) {
            step = 0f;
        }
    }

}
