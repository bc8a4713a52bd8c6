package com.elratro.common.widgets.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * View that plays a GIF, read from a raw or drawable resource or from a stream, in a loop.
 */
public class GifView extends View {

    private Movie movie;
    // Uptime when the current loop started
    private long movieStart;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie does not draw on a hardware canvas
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Plays the GIF held in the resource resId. */
    public void setGifResource(int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            setGifStream(in);
        } catch (IOException ignored) {
            // Nothing to recover if closing the stream fails
        }
    }

    /** Plays the GIF read from the stream. */
    public void setGifStream(InputStream in) {
        movie = Movie.decodeStream(in);
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = movie.width() + getPaddingLeft() + getPaddingRight();
        int h = movie.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // A one-frame GIF reports 0
        int time = duration > 0 ? (int) ((now - movieStart) % duration) : 0;
        movie.setTime(time);
        movie.draw(canvas, getPaddingLeft(), getPaddingTop());
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}
