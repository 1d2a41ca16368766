package com.xw.h2bridge.Common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xw.h2bridge.Vo.XBaseVo;

/**
 * Hands an SDK result to the game: on the UI thread, the engine's view (the activity's content)
 * runs the JavaScript call name(json), with no argument for a null vo.
 */
public class SdkCallBack {
    public static void onResultCallback(String name, XBaseVo vo) {
        final Activity activity = SdkManager.m_mainActivity;
        final String script = name + "(" + (vo == null ? "" : vo.parseJsonStr()) + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                View engineView = content.getChildAt(0);
                if (engineView instanceof WebView) {
                    ((WebView) engineView).evaluateJavascript(script, null);
                }
            }
        });
    }
}
