package com.elratro.common.found.album;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** A ViewPager of zoomable pictures (MatrixImageView), one page per picture. */
public class AlbumViewPager extends ViewPager {

    // A single tap on a picture goes to the screen holding the pager when it implements
    // MatrixImageView.OnSingleTapListener.

    // Pictures keep their camera rotation (EXIF) and are cached
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image-loader address of a picture: a URL as it is, a file path as file://. */
    static String toImageUri(String path) {
        if (path == null) {
            return "";
        }
        return path.contains("://") ? path : "file://" + path;
    }

    /** The screen (or other context) around the pager that listens for single taps, or null. */
    MatrixImageView.OnSingleTapListener findSingleTapListener() {
        Context context = getContext();
        while (context != null) {
            if (context instanceof MatrixImageView.OnSingleTapListener) {
                return (MatrixImageView.OnSingleTapListener) context;
            }
            context = context instanceof ContextWrapper
                    ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /** Adds a page to container for the picture at uri (URL or file://) and returns it. */
    MatrixImageView addPage(ViewGroup container, String uri) {
        MatrixImageView image = new MatrixImageView(getContext());
        image.setOnSingleTapListener(findSingleTapListener());
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(uri, image, OPTIONS);
        return image;
    }

    /** Pages for a list of pictures; the list is read live, so callers edit it and notify. */
    public class LocalViewPagerAdapter extends PagerAdapter {
        private final List<LocalImageHelper.LocalFile> paths;

        public LocalViewPagerAdapter(List<LocalImageHelper.LocalFile> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return addPage(container, toImageUri(paths.get(position).getPath()));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Pages are rebuilt on notifyDataSetChanged, e.g. after a picture was deleted
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
