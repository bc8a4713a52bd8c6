package com.elratro.common.widgets.view.NineGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Adapter of a picture grid (a GridView) that shows up to nine pictures as square cells.
 * Subclasses load each picture in onDisplayImage and handle taps in onImageItemClick.
 */
public abstract class NineGridViewAdapter<T> extends BaseAdapter {

    private static final int MAX_COUNT = 9;

    private final List<T> imageInfo;

    public NineGridViewAdapter(List<T> imageInfo) {
        this.imageInfo = imageInfo;
    }

    /**
     * Loads picture t into imageView.
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * A cell was tapped: index is its place in list. Does nothing here.
     */
    protected void onImageItemClick(Context context, int index, List<T> list) {
    }

    @Override
    public int getCount() {
        return imageInfo == null ? 0 : Math.min(imageInfo.size(), MAX_COUNT);
    }

    @Override
    public T getItem(int position) {
        return imageInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new SquareImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageItemClick(context, position, imageInfo);
            }
        });
        onDisplayImage(context, imageView, getItem(position));
        return imageView;
    }

    /**
     * A cell as tall as it is wide.
     */
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        SquareImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
