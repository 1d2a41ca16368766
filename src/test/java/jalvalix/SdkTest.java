/*
 * Exercises the SDK implementation behind SdkBridge.m_user with a started MainActivity. One test
 * checks that every lifecycle and window callback reaches both the SDK and the engine's WebView.
 * Another checks that a Login made before the SDK is ready still reaches the game as OnLoginSuc.
 * Others check how SubmitGameData and Pay map their JSON onto the UCGameSdk fields the test reads,
 * and that cancelling exit keeps the activity. The last checks how the XBaseVo family converts
 * JSON.
 */
package jalvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xw.h2bridge.Common.SdkBridge;
import com.xw.h2bridge.Common.SdkInterface;
import com.xw.h2bridge.Vo.XBaseVo;
import com.xw.h2bridge.Vo.XExtParmsVo;
import com.xw.h2bridge.Vo.XLoginResultVo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The platform SDK through the bridge, and the JSON value objects. */
public class SdkTest extends AppTestBase {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the field on every call, since one test swaps it for a recording proxy.
     */
    private static SdkInterface user() {
        return SdkBridge.getInstance().m_user;
    }

    @Test
    public void lifecycleReachesTheSdkAndTheLoadedEngine() throws Exception {
        SdkInterface real = user();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each method name and then forwards the call to the real
        // implementation, so the SDK still behaves normally while the calls are collected.
        SdkBridge.getInstance().m_user = (SdkInterface) Proxy.newProxyInstance(SdkInterface.class.getClassLoader(),
                new Class<?>[] {SdkInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(real, args);
                });
        try {
            MainActivity activity = create();
            controller.start().postCreate(null).resume();
            // A pause and resume happen before the engine exists. The later wasOnPauseCalled check
            // shows that these calls did not reach the WebView.
            controller.pause().resume();
            WebView engine = awaitEngine(activity);
            assertFalse(shadowOf(engine).wasOnPauseCalled());
            controller.visible().pause().resume().newIntent(new Intent())
                    .configurationChange(activity.getResources().getConfiguration());
            // ActivityController has no step for key presses or permission results, so these are
            // called on the activity directly.
            activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            activity.onRequestPermissionsResult(3, new String[0], new int[0]);
            controller.saveInstanceState(new Bundle()).pause().stop().restart().start()
                    .restoreInstanceState(new Bundle()).resume().windowFocusChanged(true);
            shadowOf(activity).callOnActivityResult(2, 0, null);
            controller.pause().stop().destroy();
            assertTrue(shadowOf(engine).wasOnPauseCalled() && shadowOf(engine).wasOnResumeCalled());
            assertTrue(shadowOf(engine).wasDestroyCalled());
            // The 16 names cover every lifecycle and window method of SdkInterface.
            // onWindowAttributesChanged has no step of its own above and is expected from the
            // window changes those steps cause.
            for (String name : new String[] {"onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop",
                    "onDestroy", "onKeyDown", "onActivityResult", "onNewIntent", "onConfigurationChanged",
                    "onWindowAttributesChanged", "onSaveInstanceState", "onRestoreInstanceState",
                    "onWindowFocusChanged", "onRequestPermissionsResult"}) {
                assertTrue(name, calls.contains(name));
            }
        } finally {
            // Puts the real implementation back so the proxy does not stay in the SdkBridge
            // singleton for later tests.
            SdkBridge.getInstance().m_user = real;
        }
    }

    @Test
    public void loginBeforeInitIsRetriedAndReachesTheGame() throws Exception {
        // Holds the router's reply until Login has been called, so start-up is still waiting on
        // the router while the SDK is not yet ready.
        CountDownLatch routerAnswers = new CountDownLatch(1);
        try (MockWebServer router = StartupTest.serverAt("http://127.0.0.1:18731")) {
            router.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    routerAnswers.await();
                    return new MockResponse().setResponseCode(404);
                }
            });
            create();
            user().Login();
            // Counting down lets the router reply. The wait returns once start-up's background
            // thread has posted to the main looper, without running that post.
            awaitPostFromBackground(routerAnswers::countDown);
        }
        // Only now does the main looper run, taking the start through to the engine view; the
        // login result is the last script the engine evaluated.
        WebView engine = awaitEngine(show());
        String script = shadowOf(engine).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("OnLoginSuc(") && script.endsWith(")"));
        // 11 is the length of "OnLoginSuc(", so the substring is the JSON argument between the
        // parentheses.
        JsonObject login = JsonParser.parseString(script.substring(11, script.length() - 1)).getAsJsonObject();
        assertEquals("", login.get("userId").getAsString());
        assertTrue(login.get("sessionId").getAsString().length() > 0);

        user().Logout();
        idle();
        // A null vo gives an empty argument list, so logout reaches the game as OnLogoutSuc().
        assertEquals("OnLogoutSuc()", shadowOf(engine).getLastEvaluatedJavascript());
    }

    @Test
    public void roleDataGoesToTheSdkForCreateAndLevelUpOnly() throws Exception {
        startGame();
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        for (String action : new String[] {"ACTION_CREATE_ROLE", "ACTION_ROLE_LEVELUP"}) {
            // Cleared on each round so that a value left from the previous action cannot satisfy
            // the checks.
            sdk.roleData = null;
            user().SubmitGameData("{\"action\":\"" + action + "\",\"roleId\":\"r1\",\"roleName\":\"Ann\","
                    + "\"roleLv\":\"12\",\"roleCTime\":\"1700000000\",\"serverId\":\"s9\",\"serverName\":\"East\"}");
            SDKParams role = sdk.roleData;
            assertEquals(action, "r1", role.get("roleId"));
            assertEquals("Ann", role.get("roleName"));
            // The strings roleLv "12" and roleCTime arrive as longs, and serverId and serverName
            // are renamed zoneId and zoneName.
            assertEquals(12L, role.get("roleLevel"));
            assertEquals(1700000000L, role.get("roleCTime"));
            assertEquals("s9", role.get("zoneId"));
            assertEquals("East", role.get("zoneName"));
        }
        sdk.roleData = null;
        // A login action, here with an unreadable level, and an unknown action both leave roleData
        // unset, so only create and level-up are forwarded.
        user().SubmitGameData("{\"action\":\"ACTION_ROLE_LOGIN\",\"roleId\":\"r1\",\"roleLv\":\"x\"}");
        user().SubmitGameData("{\"action\":\"OTHER\"}");
        assertNull(sdk.roleData);
    }

    @Test
    public void payTakesAccountAndSignFromExtrainfo() throws Exception {
        startGame();
        // extrainfo is split on '|': of "zone|acc-7|sig-x", the second part becomes accountId and
        // the third becomes sign, while money and order pass through as amount and cpOrderId.
        user().Pay("{\"money\":\"6.00\",\"order\":\"o-1\",\"extrainfo\":\"zone|acc-7|sig-x\"}");
        SDKParams payment = UCGameSdk.defaultSdk().payment;
        assertEquals("6.00", payment.get("amount"));
        assertEquals("o-1", payment.get("cpOrderId"));
        assertEquals("MD5", payment.get("signType"));
        assertEquals("acc-7", payment.get("accountId"));
        assertEquals("sig-x", payment.get("sign"));
    }

    @Test
    public void exitCancelledLeavesTheAppRunning() throws Exception {
        startGame();
        user().ExecuteSDKFunc("exit");
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // The negative button cancels the exit. The dialog closes and the activity is not
        // finishing.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(question.isShowing());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void valueObjectsConvertJson() {
        // A new XBaseVo reads "" for an unknown key and serialises as "null". After insertValue,
        // an unknown key reads null, so the "" answer holds only while nothing is stored.
        XBaseVo empty = new XBaseVo();
        assertEquals("", empty.getValueByKey("a"));
        assertEquals("null", empty.parseJsonStr());
        empty.insertValue("a", "1");
        assertNull(empty.getValueByKey("b"));
        // parseStrToJson replaces the stored content rather than merging it, so the earlier "a" is
        // gone.
        empty.parseStrToJson("{\"b\":\"2\"}");
        assertNull(empty.getValueByKey("a"));

        XExtParmsVo role = new XExtParmsVo();
        // setJsonData fills the matching public fields and leaves absent ones null.
        role.setJsonData("{\"action\":\"ACTION_CREATE_ROLE\"}");
        assertEquals("ACTION_CREATE_ROLE", role.action);
        assertNull(role.roleId);

        XLoginResultVo login = new XLoginResultVo();
        login.setUserId("u");
        login.setSessionId("s");
        // Setting sessionId twice keeps one key with the last value, so the JSON has exactly two
        // keys.
        login.setSessionId("t");
        JsonObject json = JsonParser.parseString(login.parseJsonStr()).getAsJsonObject();
        assertEquals(2, json.size());
        assertEquals("u", json.get("userId").getAsString());
        assertEquals("t", json.get("sessionId").getAsString());
    }
}
