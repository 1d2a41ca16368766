/*
 * Full-screen activity that shows a splash, loads assets/config.ini, may run an APK update check,
 * and then starts the game engine plugin with a game URL. In debug mode that URL comes from
 * XResource strings. In release mode an OkHttp GET with an MD5 signature to the router's
 * synServerTime path may replace the URL and set SdkBridge's static log, API and router URLs. A
 * failed call, a non-200 reply or an empty router in the reply falls back to the configured
 * release URL. isLoad keeps lifecycle calls away from the plugin until it exists, and a missing
 * network leads through a settings dialog back to the update check.
 */
package jalvalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xw.h2bridge.Common.SdkBridge;
import com.xw.h2bridge.Common.SdkManager;
import com.xw.h2bridge.Common.XResource;
import com.xw.h2bridge.Util.Md5Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import eldetia.autoupdateversion.AutoUpdateAPK;
import eldetia.game.IMarket.IPlugin;
import eldetia.game.IMarket.IPluginRuntimeProxy;
import eldetia.game.Market.GameEngine;
import eldetia.game.config.config;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hosts the EldeTia engine view and passes each lifecycle and system callback on to
 * SdkBridge.getInstance().m_user after calling super.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Public and static, replaced in each onCreate; it is the splash fragment shown while the
     * update check and engine start are pending.
     */
    public static ProgressDialog mDialogFragment;

	/**
	 * Both stay null until _initEngine runs, which may be long after onCreate.
	 */
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
    /**
     * Request code for the settings screen opened by settingNetwork; onActivityResult reruns the
     * update check when it sees this code.
     */
    public static final int AR_CHECK_UPDATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //全屏 (隐藏状态栏)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕长明
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                ,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hideBottomUIMenu();
        // JSBridge gets a static handle to this activity, and SdkManager is set up, before
        // anything can start the engine.
        JSBridge.mMainActivity = this;
        SdkManager.Init(this);
        mDialogFragment = new ProgressDialog();
        mDialogFragment.show(getSupportFragmentManager(),"dialog");

        {
            // Loads config.ini and checks for updates; on success this leads to initEngine,
            // otherwise the activity finishes.
            checkApkUpdate(this);
        }
    }

    /**
     * For API 12 to 18 the decor view hides the navigation bar. From 19 on, sticky immersive
     * mode hides both bars, and from 28 on the layout also extends into a short-edge display
     * cutout. onResume calls this again because the system can bring the bars back.
     */
    private void hideBottomUIMenu() {

        //隐藏虚拟按键，并且全屏, 横屏
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){ // low api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){// for new api versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Short-edges mode lets the window draw into a display cutout on the screen's
                // short edges instead of leaving that band empty.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            View decorView = getWindow().getDecorView();

            // With the sticky flag a swipe shows the bars only for a while, and these flags stay
            // set.
            decorView.setSystemUiVisibility(
                            // Hide the nav bar and status bar
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // 支持初始化引擎
    public void initEngine(){
        // Only the exact text true selects the debug URL and skips the router request entirely.
        if(XResource.getStringByName("h2_debugMode").equals("true")){
            String gameUrl = XResource.getStringByName("h2_debug_game_url");
           _initEngine(gameUrl);
        }
        else{
            // Final because every fallback in the callbacks below captures it.
            final String gameUrl = XResource.getStringByName("h2_release_game_url");
            String router  = XResource.getStringByName("h2_release_router");
            // For a router value R the request path is R/Package/synServerTime.
            String releaseRouter = router + "/Package/synServerTime";

            // 链接包含的参数
            String oid = XResource.getStringByName("h2_oid");
            // Milliseconds since the epoch; the same text is hashed and sent as the time
            // parameter.
            long timestamp = new Date().getTime();
            String timestampStr = String.valueOf(timestamp);

            String salt = "YOUR_ROUTER_SALT";
            // Hashes router:: followed by the salt and then the timestamp digits, in that order;
            // the query carries the same timestampStr, so the two cannot drift apart.
            String md5Sign = Md5Util.getMd5("router::" + salt + timestampStr);

            // Resulting shape: releaseRouter?oid=O&time=T&md5=M, with T the exact text that was
            // hashed.
            String routerURL = releaseRouter + "?oid="+oid+"&time="+timestampStr+"&md5="+md5Sign;

            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().get().url(routerURL)
                    .build();
            // enqueue runs the request off the UI thread and delivers onFailure or onResponse on
            // an OkHttp worker thread, so every engine start below is posted back with
            // runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network or connection failure the engine starts with the configured
                    // release URL.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _initEngine(gameUrl);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body into memory and closes it; the body cannot be
                    // read again.
                    String responseStr = response.body().string();
                    // Malformed JSON makes parseJsonWithBaseBean return null, which lands in the
                    // fallback branch below.
                    ResponseBean responseBean = parseJsonWithBaseBean(responseStr,new TypeToken<ResponseBean>(){});
                    // Only code 200 with a non-empty h2_release_router switches to the server's
                    // URL; for example code 500, or code 200 with an empty router, both start
                    // gameUrl.
                    if(responseBean != null && responseBean.getCode()==200){
                        ResponseBean.ResultBean resultBean = responseBean.getResult();
                        String time_ok = resultBean.getTime_ok();
                        String h2_log_url = resultBean.getH2_log_url();
                        String h2_release_api = resultBean.getH2_release_api();
                        String h2_release_router = resultBean.getH2_release_router();
                        if(TextUtils.isEmpty(h2_release_router)){
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _initEngine(gameUrl);
                                }
                            });

                        }
                        else{
                            // Every .html in time_ok becomes .js, so a/index.html turns into
                            // a/index.js as the game URL.
                            final String realURL = time_ok.replace(".html",".js");
                            // The SdkBridge fields are written before _initEngine is posted, so
                            // they hold the server values once the engine starts.
                            SdkBridge.h2_log_url = h2_log_url;
                            SdkBridge.h2_release_api=h2_release_api;
                            SdkBridge.h2_release_router = h2_release_router;

                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _initEngine(realURL);
                                }
                            });

                        }
                    }
                    else{
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _initEngine(gameUrl);
                            }
                        });
                    }
                }
            });
        }
    }

    //Gson解析
    public static  <T> T parseJsonWithBaseBean(String json, TypeToken<T> typeToken){
        // Any exception from Gson is printed and turned into null, so every caller must check for
        // null.
        try{
            Gson gson = new Gson();
            return gson.fromJson(json,typeToken.getType());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a fresh proxy and engine on each call, sets the localize and gameUrl options,
     * initialises the plugin and makes its view the activity's content; it must run on the UI
     * thread because it calls setContentView.
     */
    private void _initEngine(String gameUrl){
        // 设置 Runtime Proxy这是你所写的一个类，继承自IPluginRuntimeProxy，用于接收运行时回调消息
        mProxy = new RuntimeProxy(this);
        // 创建Layabox 插件
        mPlugin = new GameEngine( this ); //new runtime android plugin.
        // 设置 Runtime Proxy
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        // 可选，设置参数，自动更新版本。在开发阶段可选择禁用
        mPlugin.game_plugin_set_option("localize", "false");

        // gameUrl is whichever initEngine chose: the debug URL, the release fallback, or the one
        // derived from time_ok.
        mPlugin.game_plugin_set_option("gameUrl", gameUrl );
        // 初始化
        mPlugin.game_plugin_init(5);
        // 将Layabox 插件的渲染视图设置为Activity视图
        setContentView( mPlugin.game_plugin_get_view() );
        // Set only after the view is in place, so onResume, onPause and onDestroy reach the plugin
        // only once it is fully set up.
        isLoad = true;
    }

    /**
     * With m_bCheckNetwork false the check is skipped and the network counts as open; otherwise an
     * active network must exist, be available and be connected.
     */
    public boolean isOpenNetwork(Context context) {
        if(config.GetInstance().m_bCheckNetwork == false)
            return true;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return !(connManager.getActiveNetworkInfo() == null
                || !connManager.getActiveNetworkInfo().isAvailable()
                || !connManager.getActiveNetworkInfo().isConnected());
    }

    public void settingNetwork(final Context context, final int p_nType) {

        // Modal prompt that touches outside do not close; yes opens wireless settings for result
        // p_nType, and no finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        try {
                            // Build.VERSION.SDK is the API level as text; above 10 the public
                            // wireless-settings action is used, and at 10 or below the settings
                            // component is named directly.
                            if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName comp = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(comp);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            ((Activity)context).startActivityForResult(intent,p_nType);
                        } catch (Exception e) {
                            // Any failure to open settings, including a context that is not an
                            // Activity, is only printed; the dialog has already closed.
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ((Activity)context).finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * The callback gets 1 to go on; with no network it is not called and the settings dialog takes
     * over. An IsHandleUpdateAPK value other than 0 hands the decision to AutoUpdateAPK, which
     * passes on whatever integer it reports.
     */
    public void checkApkUpdate(final Context activity, final ValueCallback<Integer> callback) {
        if(isOpenNetwork(activity)) {
            // Defaults to "0", so a config without the key skips the update and reports 1 at once.
            if(!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0")))
            {
                Log.e("0","==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(activity, new ValueCallback<Integer>()
                {
                    @Override
                    public void onReceiveValue(Integer i)
                    {
                        Log.e("",">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(i);
                    }
                });
            }
            else
            {
                Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        }
        else {
            settingNetwork(activity, AR_CHECK_UPDATE);
        }
    }

    /**
     * Reloads assets/config.ini from the classpath on each call, since isOpenNetwork and the
     * IsHandleUpdateAPK lookup read that config; result 1 starts the engine, and anything else,
     * such as 0, closes the activity.
     */
    public void checkApkUpdate(final Context activity) {
        InputStream inStream = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(inStream);

        checkApkUpdate(activity, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer result) {
                if (1 == result) {
                    initEngine();
                }
                else {
                    finish();
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle callbacks already run on the UI thread, where runOnUiThread executes the task
        // at once, so each forward here and below still follows super's work.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onStart();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onRestart();
            }
        });
    }

    /**
     * Set by _initEngine; until then mPlugin is null, so resume, pause and destroy skip the
     * plugin.
     */
    boolean isLoad = false;
    @Override
    protected void onResume() {
        super.onResume();
        hideBottomUIMenu();
        // The first resumes can come while the update check or router request is still pending,
        // before any plugin exists.
        if(isLoad){
            mPlugin.game_plugin_onResume();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onResume();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isLoad){
            mPlugin.game_plugin_onPause();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onPause();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onStop();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isLoad){
            mPlugin.game_plugin_onDestory();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onDestroy();
            }
        });
    }


    boolean isExit = false;
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The return value comes from super alone, so the SDK forward cannot consume the key.
        boolean retVal = super.onKeyDown(keyCode, event);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onKeyDown(keyCode, event);
            }
        });
        return retVal;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Coming back from the screen opened by settingNetwork reruns the whole check, config load
        // included, whatever resultCode is.
        if(requestCode == AR_CHECK_UPDATE)
        {
            checkApkUpdate(this);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    SdkBridge.getInstance().m_user.onActivityResult(requestCode, resultCode, intent);
            }
        });
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onNewIntent( intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onConfigurationChanged( newConfig);
            }
        });
    }

    @Override
    public void onWindowAttributesChanged(final WindowManager.LayoutParams params)
    {
        super.onWindowAttributesChanged(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    SdkBridge.getInstance().m_user.onWindowAttributesChanged(params);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        // Forwarded after super has written the view state into outState.
        super.onSaveInstanceState(outState);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onSaveInstanceState(outState);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onRestoreInstanceState( savedInstanceState);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onWindowFocusChanged(hasFocus);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().m_user.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }
}
