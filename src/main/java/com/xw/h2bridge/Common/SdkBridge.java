package com.xw.h2bridge.Common;

import jalvalix.Sdk.SDKImplementUser;

/**
 * Joins the game to the platform SDK. m_user exists from the first getInstance(), since the
 * activity's window callbacks reach it before SdkManager.Init runs.
 */
public class SdkBridge {
    /** The push service's device id, once registered. */
    public static String deviceId;
    /** Endpoints the game router hands out at start-up. */
    public static String h2_log_url;
    public static String h2_release_api;
    public static String h2_release_router;

    private static SdkBridge m_instance;
    public SdkInterface m_user = new SDKImplementUser();

    public static SdkBridge getInstance() {
        if (m_instance == null) {
            m_instance = new SdkBridge();
        }
        return m_instance;
    }
}
