package com.elratro.common.found.album;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/** The picture pager for pictures that may be animated GIFs (loaded and played by Glide). */
public class AlbumViewPagerGif extends AlbumViewPager {

    public AlbumViewPagerGif(Context context) {
        super(context);
    }

    public AlbumViewPagerGif(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages for a list of pictures (URLs or file paths), loaded for the given screen. */
    public class LocalViewPagerAdapter extends PagerAdapter {
        private final List<LocalImageHelper.LocalFile> paths;
        private final Activity activity;

        public LocalViewPagerAdapter(List<LocalImageHelper.LocalFile> paths, Activity activity) {
            this.paths = paths;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(activity);
            // The screen given hears the single taps when it listens for them
            image.setOnSingleTapListener(activity instanceof MatrixImageView.OnSingleTapListener
                    ? (MatrixImageView.OnSingleTapListener) activity : findSingleTapListener());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The source is cached as it is, so a GIF keeps its frames
            Glide.with(activity).load(paths.get(position).getPath())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Glide.clear((View) object);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
