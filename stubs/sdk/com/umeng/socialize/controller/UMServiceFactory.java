// Stand-in for the Umeng social SDK: hands out the share and sign-in service and keeps what it did.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class UMServiceFactory {

    /** Every share posted, oldest first; a run or test reads (and may clear) it. */
    public static final List<Share> SHARED = new CopyOnWriteArrayList<>();

    /** The platforms signed in through doOauthVerify and not signed out by deleteOauth. */
    public static final Set<SHARE_MEDIA> SIGNED_IN = new CopyOnWriteArraySet<>();

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }

    /** One posted share: the platform and what the share content held at posting time. */
    public static final class Share {
        public final SHARE_MEDIA platform;
        public final String text;
        public final String title;
        public final String targetUrl;
        /** The picture's URL, or null. */
        public final String imageUrl;
        /** The picture's resource id, or 0. */
        public final int imageResId;

        Share(SHARE_MEDIA platform, String text, String title, String targetUrl,
              String imageUrl, int imageResId) {
            this.platform = platform;
            this.text = text;
            this.title = title;
            this.targetUrl = targetUrl;
            this.imageUrl = imageUrl;
            this.imageResId = imageResId;
        }

        @Override
        public String toString() {
            return "Share{" + platform + ", text=" + text + ", title=" + title + ", url=" + targetUrl
                    + ", image=" + (imageUrl != null ? imageUrl : imageResId) + "}";
        }
    }
}
