/*
 * Stand-in for the Alibaba cloud push SDK, which is not served: only what the app calls.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Registers this install: its device id is made on the first registration and kept in the app's
 * preferences, so later starts get the same id. The answer comes on the main thread.
 */
public class CloudPushService {
    private String deviceId;

    public void register(Context context, final CommonCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        String id = preferences.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("registered " + deviceId);
            }
        });
    }

    public String getDeviceId() {
        return deviceId;
    }
}
