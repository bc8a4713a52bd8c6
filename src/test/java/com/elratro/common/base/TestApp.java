package com.elratro.common.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests and the start run host it (Robolectric takes Test + the manifest's
 * application class): the phone has a device id, as a phone has, before the app reads it.
 */
public class TestApp extends App {
    /** the phone's IMEI */
    public static final String DEVICE_ID = "861234567890123";

    @Override
    public void onCreate() {
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        super.onCreate();
    }
}
