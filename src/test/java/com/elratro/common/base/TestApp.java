package com.elratro.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import java.nio.ByteBuffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests and the start run host it (Robolectric takes Test + the manifest's
 * application class): the phone has a device id, as a phone has, before the app reads it.
 * Under NATIVE graphics, Robolectric's native runtime looks up its JNI classes (java.io.FileDescriptor,
 * java.nio buffers) lazily with the JNIEnv of whichever thread came last; two threads decoding first
 * at once (the app's photo uploads) abort the JVM ("JniConstants: Class not found: java/nio/...").
 * A pixel copy into a buffer here makes that lookup once, on the main thread.
 */
public class TestApp extends App {
    /** the phone's IMEI */
    public static final String DEVICE_ID = "861234567890123";

    @Override
    public void onCreate() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        super.onCreate();
    }
}
