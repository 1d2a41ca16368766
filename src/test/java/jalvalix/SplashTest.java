/*
 * Checks the splash that MainActivity.mDialogFragment shows once the game starts. Its views exist,
 * it hides the navigation and status bars, and back presses do not close it. The tips line rotates
 * each second with the percent appended, and the progress bar's width is that percent of the
 * screen width. A dismissal is held until the splash has shown for two seconds, measured on the
 * main looper's clock.
 */
package jalvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

/** The splash as the game drives it through MainActivity.mDialogFragment. */
public class SplashTest extends AppTestBase {
    /**
     * Advances the main looper's clock by the given time and runs whatever falls due, so timed
     * steps are checked without real waiting.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Dialog splash() {
        Dialog dialog = MainActivity.mDialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private View view(String id) {
        return splash().findViewById(controller.get().getResources().getIdentifier(id, "id", "jalvalix.game"));
    }

    @Test
    public void splashShowsWithItsViewsAndBarsHidden() throws Exception {
        startGame();
        for (String id : new String[] {"layout", "iv_photo", "iv_pg_bg", "iv_pg", "tipsView"}) {
            assertTrue(id, view(id) != null);
        }
        int flags = splash().getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
        // Both halves of a back press are consumed, and after the looper runs the splash is still
        // showing.
        assertTrue(splash().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        wait(0);
        assertTrue(splash().isShowing());
    }

    @Test
    public void tipsRotateEachSecondWithThePercent() throws Exception {
        startGame();
        ProgressDialog progress = MainActivity.mDialogFragment;
        progress.setTips(new String[] {"A", "B"});
        progress.setPercent(40);
        progress.showTextInfo(true);
        int screenWidth = controller.get().getWindowManager().getDefaultDisplay().getWidth();
        // A 480-pixel-wide screen at 40% would give a bar 192 pixels wide.
        assertEquals(screenWidth * 40 / 100, view("iv_pg").getLayoutParams().width);
        TextView tips = (TextView) view("tipsView");
        // With two tips the text cycles A, B, A, one step per second, each followed by the percent
        // in brackets.
        for (String expected : new String[] {"A(40%)", "B(40%)", "A(40%)"}) {
            wait(1000);
            assertEquals(expected, tips.getText().toString());
        }
        // showTipStr sets the text at once and makes the line visible.
        progress.showTipStr("loading");
        assertEquals("loading", tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    @Test
    public void dismissalWaitsForTwoSecondsOfShowing() throws Exception {
        startGame();
        Dialog dialog = splash();
        MainActivity.mDialogFragment.dismissSplash();
        // On the looper's clock, the splash is still showing 1900 ms after the dismissal and gone
        // at 2000 ms.
        wait(1900);
        assertTrue(dialog.isShowing());
        wait(100);
        assertFalse(dialog.isShowing());
    }
}
