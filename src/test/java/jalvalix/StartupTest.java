package jalvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.xw.h2bridge.Common.SdkBridge;

import eldetia.game.config.config;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Network and update checks, the game's address and the engine's start. */
public class StartupTest extends AppTestBase {
    /**
     * The game address that start-up loads when no usable router answer arrives.
     */
    private static final String RELEASE_URL = "http://127.0.0.1:18730/release/index.html";

    /**
     * Starts a mock server on the host and port of the given URL, so it answers where the app
     * sends its requests; the caller closes it.
     */
    static MockWebServer serverAt(String url) throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName(HttpUrl.get(url).host()), HttpUrl.get(url).port());
        return server;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, ...) reads the digest as positive, and %032x pads it to 32 digits, so a
        // digest with leading zero bytes still matches the two-digits-per-byte form.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void routerAnswerRoutesTheGame() throws Exception {
        try (MockWebServer router = serverAt("http://127.0.0.1:18731")) {
            router.enqueue(new MockResponse().setBody("{\"code\":200,\"result\":{"
                    + "\"time_ok\":\"http://127.0.0.1:18730/v2/index.html\",\"h2_log_url\":\"log\","
                    + "\"h2_release_api\":\"api\",\"h2_release_router\":\"router\"}}"));
            WebView engine = startGame();

            // The loaded address is time_ok with index.html replaced by index.js.
            assertEquals("http://127.0.0.1:18730/v2/index.js", shadowOf(engine).getLastLoadedUrl());
            assertEquals("log", SdkBridge.h2_log_url);
            assertEquals("api", SdkBridge.h2_release_api);
            assertEquals("router", SdkBridge.h2_release_router);
            // The request must use path /Package/synServerTime with oid=1.
            RecordedRequest request = router.takeRequest();
            HttpUrl url = request.getRequestUrl();
            assertEquals("/Package/synServerTime", url.encodedPath());
            assertEquals("1", url.queryParameter("oid"));
            // The md5 parameter is the hex MD5 of "router::YOUR_ROUTER_SALT" followed by the
            // request's own time value, so the test recomputes it from the time the request
            // carried.
            assertEquals(md5("router::YOUR_ROUTER_SALT" + url.queryParameter("time")), url.queryParameter("md5"));
        }
    }

    @Test
    public void routerDownOrRefusingGivesTheBundledAddress() throws Exception {
        // With no server on the router port the request fails, and the bundled address is loaded.
        assertEquals(RELEASE_URL, shadowOf(startGame()).getLastLoadedUrl());
        // Ends the first activity before a second start in the same test.
        endActivity();
        try (MockWebServer router = serverAt("http://127.0.0.1:18731")) {
            // Code 500 is refused even though a time_ok is present, so the address stays
            // RELEASE_URL.
            router.enqueue(new MockResponse().setBody("{\"code\":500,\"result\":{\"time_ok\":\"x.html\","
                    + "\"h2_release_router\":\"router\"}}"));
            assertEquals(RELEASE_URL, shadowOf(startGame()).getLastLoadedUrl());
        }
    }

    @Test
    public void noNetworkAsksForTheSettings() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, create shows the network dialog at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity declined = create();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Declining finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());
        endActivity();

        MainActivity accepted = create();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("否", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Accepting starts wireless settings for a result with request code 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(accepted).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);

        // The network is back before show, yet the engine stays absent until the settings result
        // arrives; receiving it resumes the start, which loads the bundled address.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        show();
        assertTrue(engineView(accepted) == null);
        shadowOf(accepted).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(RELEASE_URL, shadowOf(awaitEngine(accepted)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckAnswersByVersion() throws Exception {
        MainActivity activity = create();
        show();
        String updateUrl = config.GetInstance().getProperty("UpdateURL", "");
        // Rewrites the config with IsHandleUpdateAPK on and the same UpdateURL, so the mock server
        // below sits where the check sends its request.
        config.GetInstance().init(new ByteArrayInputStream(
                ("IsHandleUpdateAPK=1\nUpdateURL=" + updateUrl).getBytes(StandardCharsets.UTF_8)));
        List<Integer> answers = new ArrayList<>();
        try (MockWebServer updates = serverAt(updateUrl)) {
            // Answers are served in order, versionCode 2 then 1. The expected answers 0 then 1
            // mean the installed code is 1.
            updates.enqueue(new MockResponse().setBody("{\"versionCode\":2,\"url\":\"http://127.0.0.1/new.apk\"}"));
            updates.enqueue(new MockResponse().setBody("{\"versionCode\":1,\"url\":\"http://127.0.0.1/same.apk\"}"));
            for (int i = 0; i < 2; i++) {
                // Each round waits for the OkHttp thread's post and then runs it, so the answer
                // lands in the list.
                awaitPostFromBackground(() -> activity.checkApkUpdate(activity, answers::add));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(List.of(0, 1), answers);
        // Only the newer version started an activity: a view intent for new.apk.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/new.apk", download.getDataString());
        // An update answer alone does not close the activity.
        assertFalse(activity.isFinishing());
    }
}
