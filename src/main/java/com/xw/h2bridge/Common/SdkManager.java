package com.xw.h2bridge.Common;

import android.app.Activity;

/**
 * Keeps the hosting activity for the SDK calls and starts the SDK.
 */
public class SdkManager {
    public static Activity m_mainActivity;

    public static void Init(Activity activity) {
        m_mainActivity = activity;
        SdkBridge.getInstance().m_user.onCreate();
    }
}
