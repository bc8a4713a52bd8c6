package com.elratro.common.found.album;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elratro.common.base.mode.NetworkConstants;

import java.util.List;

/** The picture pager for server pictures given by their paths (show-off posts, reviews). */
public class TheSunAlbumViewPager extends AlbumViewPager {

    // It is an AlbumViewPager, so a layout holding it serves the screens that cast to either.

    public TheSunAlbumViewPager(Context context) {
        super(context);
    }

    public TheSunAlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages for picture paths on the server (a full http address is used as it is). */
    public class LocalViewPagerAdapter extends PagerAdapter {
        private final List<String> paths;

        public LocalViewPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String path = paths.get(position);
            if (!path.startsWith("http")) {
                path = NetworkConstants.IMG_SERVE + path;
            }
            return addPage(container, path);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
