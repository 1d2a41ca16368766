package eldetia.game.Market;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import eldetia.game.IMarket.IPlugin;
import eldetia.game.IMarket.IPluginRuntimeProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game engine's runtime, which is not rebuilt here: its view is a platform
 * WebView with JavaScript on, which loads the "gameUrl" option on init. Resume, pause and destroy
 * pass on to the WebView.
 */
public class GameEngine implements IPlugin {
    private final WebView mWebView;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;

    public GameEngine(Context context) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        mWebView.loadUrl(mOptions.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return mWebView;
    }

    @Override
    public void game_plugin_onResume() {
        mWebView.onResume();
    }

    @Override
    public void game_plugin_onPause() {
        mWebView.onPause();
    }

    @Override
    public void game_plugin_onDestory() {
        mWebView.destroy();
    }
}
