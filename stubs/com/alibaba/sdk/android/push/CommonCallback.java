/*
 * Stand-in for the Alibaba cloud push SDK, which is not served: only what the app calls.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
