package jalvalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import jalvalix.Sdk.SDKImplementUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Starts MainActivity as the app starts it, in a process state of its own (the SDK's statics are
 * those of a new process), and ends it after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;

    @Before
    public void newProcess() {
        SDKImplementUser.initSucc = false;
        SDKImplementUser.isReinit = false;
    }

    @After
    public void endActivity() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Creates MainActivity and returns before anything it posts has run. */
    protected MainActivity create() {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        return controller.get();
    }

    /** Takes a created activity to visible, running what it posted on the way. */
    protected MainActivity show() {
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** The app's start up to the engine view. */
    protected WebView startGame() throws InterruptedException {
        create();
        show();
        return awaitEngine(controller.get());
    }

    /** Runs the main looper until the engine's WebView is the content view. */
    protected static WebView awaitEngine(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 4000 && engineView(activity) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("engine view", engineView(activity) != null);
        return engineView(activity);
    }

    protected static WebView engineView(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(0) instanceof WebView ? (WebView) content.getChildAt(0) : null;
    }

    /**
     * Runs the trigger, then waits, without running anything on the main looper, until a background
     * thread has posted to it.
     */
    protected static void awaitPostFromBackground(Runnable trigger) throws InterruptedException {
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        int before = queue.internalGetSize();
        trigger.run();
        for (int i = 0; i < 4000 && queue.internalGetSize() == before; i++) {
            Thread.sleep(5);
        }
        assertTrue("posted from background", queue.internalGetSize() > before);
    }
}
