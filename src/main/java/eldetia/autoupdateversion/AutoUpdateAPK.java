/*
 * Checks a version endpoint once, starting from the constructor, and reports 0 or 1 to a callback.
 * The constructor reads UpdateURL from the config singleton and starts an asynchronous OkHttp GET.
 * Both the failure path and the response path lead into answer, which posts to the main looper, so
 * checkVersion and the callback run on the UI thread. checkVersion compares the returned
 * versionCode with the installed one and opens the returned url only when the returned code is
 * higher.
 */
package eldetia.autoupdateversion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import eldetia.game.config.config;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks UpdateURL of config.ini for the newest version, {"versionCode": N, "url": "..."}. A newer
 * version than the installed one opens its url and answers 0; otherwise, or when the ask fails,
 * it answers 1. The answer comes on the UI thread.
 */
public class AutoUpdateAPK {
    private static final String TAG = "AutoUpdateAPK";
    private final Context mContext;
    private final ValueCallback<Integer> mCallback;
    /**
     * Bound to the main looper, so the callback and startActivity run on the UI thread whichever
     * OkHttp thread answered.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        mContext = context;
        mCallback = callback;
        String url = config.GetInstance().getProperty("UpdateURL", "");
        try {
            new OkHttpClient().newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "update check failed: " + e);
                    answer(null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    answer(response.body().string());
                }
            });
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws IllegalArgumentException for an address OkHttp cannot
            // parse; that case answers 1 through the same main-looper path.
            Log.e(TAG, "no usable UpdateURL: " + url);
            answer(null);
        }
    }

    private int checkVersion(String body) {
        try {
            JsonObject version = JsonParser.parseString(body).getAsJsonObject();
            long installed = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).getLongVersionCode();
            // Only a strictly higher code opens the url. With an installed code of 1, an answer of
            // 2 gives 0 and an answer of 1 gives 1.
            if (version.get("versionCode").getAsLong() > installed) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.get("url").getAsString()));
                // NEW_TASK lets startActivity work when the context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return 0;
            }
        } catch (RuntimeException | PackageManager.NameNotFoundException e) {
            Log.e(TAG, "unreadable version answer: " + body);
        }
        return 1;
    }

    private void answer(final String body) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null body marks a failed or impossible request and answers 1 without parsing.
                mCallback.onReceiveValue(body == null ? 1 : checkVersion(body));
            }
        });
    }
}
