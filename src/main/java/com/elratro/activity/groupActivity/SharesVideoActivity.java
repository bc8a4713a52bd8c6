package com.elratro.activity.groupActivity;

import com.umeng.socialize.media.UMImage;

/**
 * Share panel of a video post ("bean", CommunityDetailsBean); as the GIF panel, with the video's
 * picture.
 */
public class SharesVideoActivity extends SharesGifActivity {

    @Override
    protected UMImage shareImage() {
        return VideoPopWindowActivity.videoImage(this, bean);
    }
}
