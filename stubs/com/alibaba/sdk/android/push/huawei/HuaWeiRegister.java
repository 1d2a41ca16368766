/*
 * Stand-in for the Alibaba cloud push SDK, which is not served: only what the app calls.
 */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

/** The Huawei push channel: registration is only logged here. */
public class HuaWeiRegister {
    public static void register(Application application) {
        Log.d("HuaWeiRegister", "channel registered for " + application.getPackageName());
    }
}
