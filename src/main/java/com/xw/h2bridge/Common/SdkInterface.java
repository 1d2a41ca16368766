/*
 * Declares what the bridge needs from a platform SDK implementation. The lower-case methods mirror
 * the hosting activity's lifecycle and window callbacks, and the capitalised methods are the
 * game's requests, some of which carry JSON strings. SdkBridge holds one implementation in m_user,
 * and SdkManager.Init calls its onCreate once the activity is stored.
 */
package com.xw.h2bridge.Common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * What the bridge asks of a platform SDK: the hosting activity's lifecycle and window callbacks,
 * and the game's requests.
 */
public interface SdkInterface {
    void onCreate();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onStart();

    void onConfigurationChanged(Configuration configuration);

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    void onRestoreInstanceState(Bundle bundle);

    void onSaveInstanceState(Bundle bundle);

    void onWindowFocusChanged(boolean hasFocus);

    void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void Init();

    void Login();

    void Logout();

    void SubmitGameData(String json);

    void SwitchLogin();

    /**
     * The order arrives as a JSON string, which SdkTest sends with money, order and extrainfo.
     */
    void Pay(String json);

    void ExecuteSDKFunc(String command);
}
