package jalvalix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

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
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 500 && !(content.getChildAt(0) instanceof android.webkit.WebView); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("content view: " + content.getChildAt(0) + ", game address: "
                + shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
