// Stand-in for the Umeng social SDK: a share picture, from a URL or an app resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;
    private final int imageResId;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.imageResId = 0;
    }

    public UMImage(Context context, int imageResId) {
        this.imageUrl = null;
        this.imageResId = imageResId;
    }

    /** The picture's URL, or null when it is a resource. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** The picture's resource id, or 0 when it is a URL. */
    public int getImageResId() {
        return imageResId;
    }
}
