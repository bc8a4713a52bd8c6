// Stand-in for the Umeng social SDK: the listeners for shares, sign-ins and user data.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public interface SocializeListeners {

    /** Told when a share (or a sign-out) starts and ends; 200 means done. */
    interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }

    /** Told how a sign-in goes; onComplete's bundle holds "uid" and "access_token". */
    interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Told the signed-in user's profile; 200 means the map is filled. */
    interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}
