/*
 * Stand-in for the Alibaba cloud push SDK, which is not served: only what the app calls.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new CloudPushService();
        }
    }

    /** The push service; null before init. */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
