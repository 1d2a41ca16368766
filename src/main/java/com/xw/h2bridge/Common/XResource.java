/*
 * Looks up resource ids and strings by name in the hosting activity's package. Every method reads
 * SdkManager.m_mainActivity, so SdkManager.Init must have run first.
 */
package com.xw.h2bridge.Common;

import android.content.Context;

/**
 * Resource ids and strings by name, in the app's package.
 */
public class XResource {
    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStyleByName(String name) {
        return getIdentifier(name, "style");
    }

    public static String getStringByName(String name) {
        return SdkManager.m_mainActivity.getString(getIdentifier(name, "string"));
    }

    /**
     * Resources.getIdentifier answers 0 when no resource of that name and type exists.
     */
    private static int getIdentifier(String name, String type) {
        Context context = SdkManager.m_mainActivity;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
