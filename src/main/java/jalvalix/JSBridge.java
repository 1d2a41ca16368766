package jalvalix;

import android.app.Activity;

/**
 * Where the game's calls find the hosting activity.
 */
public class JSBridge {
    public static Activity mMainActivity;
}
