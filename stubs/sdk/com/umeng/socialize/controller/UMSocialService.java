// Stand-in for the Umeng social SDK: shares are recorded and succeed; sign-ins answer with a user from system properties.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    /** Status code of a finished call. */
    private static final int OK = 200;

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Sets what the next postShare sends. */
    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    /** Records the share in UMServiceFactory.SHARED, then answers onStart and onComplete(platform, 200). */
    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        UMImage image = shareMedia != null ? shareMedia.getShareImage() : null;
        UMServiceFactory.SHARED.add(new UMServiceFactory.Share(platform,
                shareMedia != null ? shareMedia.getShareContent() : null,
                shareMedia != null ? shareMedia.getTitle() : null,
                shareMedia != null ? shareMedia.getTargetUrl() : null,
                image != null ? image.getImageUrl() : null,
                image != null ? image.getImageResId() : 0));
        answer(platform, listener);
    }

    /** Signs in: answers onStart, then onComplete with a bundle holding "uid" and "access_token". */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        UMServiceFactory.SIGNED_IN.add(platform);
        final String uid = uid();
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                Bundle value = new Bundle();
                value.putString("uid", uid);
                value.putString("access_token", "token-" + uid);
                listener.onComplete(value, platform);
            }
        });
    }

    /** Answers onStart, then onComplete(200, profile) with the signed-in user's keys for every platform. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> info = new HashMap<>();
        String uid = uid();
        String name = System.getProperty("umeng.oauth.name", "Oauth User");
        String pic = System.getProperty("umeng.oauth.pic", "");
        info.put("uid", uid);
        info.put("openid", uid);
        info.put("screen_name", name);
        info.put("nickname", name);
        info.put("profile_image_url", pic);
        info.put("headimgurl", pic);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart();
                listener.onComplete(OK, info);
            }
        });
    }

    /** Signs the platform out; a listener, if given, hears onStart and onComplete(platform, 200). */
    public void deleteOauth(Context context, SHARE_MEDIA platform,
                            SocializeListeners.SnsPostListener listener) {
        UMServiceFactory.SIGNED_IN.remove(platform);
        answer(platform, listener);
    }

    private void answer(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart();
                listener.onComplete(platform, OK, entity);
            }
        });
    }

    private static String uid() {
        return System.getProperty("umeng.oauth.uid", "oauth-uid-1");
    }

    /** Callers touch views in the listeners, so answers run on the main looper. */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
