/*
 * Stand-in for the Alibaba cloud push SDK, which is not served: only what the app calls.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

/** The Meizu push channel: registration is only logged here. */
public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.d("MeizuRegister", "channel registered for " + appId);
    }
}
