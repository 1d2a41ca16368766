package jalvalix;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here: the Application and MainActivity are created from
 * the manifest as Android creates them, and the app runs until the engine view is the content.
 * Run it with the README's start command, which prints the app's log to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView engine = AppTestBase.awaitEngine(activity);
        System.out.println("content view: " + engine + ", game address: " + shadowOf(engine).getLastLoadedUrl());
    }
}
