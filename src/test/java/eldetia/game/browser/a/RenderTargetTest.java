/*
 * Drives the c render target through one life over an AbsoluteLayout. Creation adds a display-wide
 * TextureView to the layout through the main looper. A surface arriving tells the listener and
 * marks a new frame. Sizing and then reading a frame gives a bitmap of that size and clears the
 * flag. Dispose removes the view and drops the surface.
 */
package eldetia.game.browser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video render target over an activity's AbsoluteLayout. */
@RunWith(RobolectricTestRunner.class)
public class RenderTargetTest {
    @Test
    public void textureViewSurfaceFramesAndDispose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        c target = new c(activity, layout);
        // The view is added by a posted runnable, so the looper must run before the layout has a
        // child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layout.getChildCount());
        TextureView view = (TextureView) layout.getChildAt(0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, view.getLayoutParams().width);

        boolean[] told = {false};
        target.a(() -> told[0] = true);
        assertNull(target.d());
        // The test calls the view's listener directly to deliver a 64x32 surface texture.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 64, 32);
        assertTrue(told[0]);
        assertTrue(target.d() != null && target.b());

        target.a(64);
        target.b(32);
        Bitmap frame = target.c();
        assertEquals(64, frame.getWidth());
        assertEquals(32, frame.getHeight());
        // Reading the frame clears the new-frame flag that the arriving surface set.
        assertFalse(target.b());

        target.a();
        // Disposal also goes through the main looper, so the looper is run again before the layout
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layout.getChildCount());
        assertNull(target.d());
    }
}
