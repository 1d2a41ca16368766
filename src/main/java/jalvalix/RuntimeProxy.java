package jalvalix;

import android.app.Activity;

import eldetia.game.IMarket.IPluginRuntimeProxy;

/**
 * Receives the engine runtime's callbacks for the hosting activity.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
