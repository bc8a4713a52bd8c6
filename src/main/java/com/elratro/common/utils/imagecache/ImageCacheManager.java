package com.elratro.common.utils.imagecache;

import android.widget.ImageView;

import com.elratro.common.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads network images into views through the shared, cached image loader (set up in App).
 */
public class ImageCacheManager {

    /**
     * Shows url in view; placeholderRes shows while loading and when loading fails.
     */
    public static void CacheImage(String url, ImageView view, int placeholderRes) {
        ImageLoader.getInstance().displayImage(url, view, ImageLoaderUtils.createOptions(placeholderRes));
    }
}
