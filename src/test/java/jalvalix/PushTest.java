/*
 * Checks what the Application does at start, before any activity exists. It creates notification
 * channel "1" with high importance, lights and vibration. After the main looper runs, a non-empty
 * push device id is stored under deviceId in the cloud_push preferences, and the same id is in
 * SdkBridge.deviceId.
 */
package jalvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.xw.h2bridge.Common.SdkBridge;

import jalvalix.Sdk.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void appStartMakesTheChannelAndRegistersForPush() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this confirms that
        // MyApplication is the one running.
        assertTrue(app instanceof MyApplication);
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertEquals("消息通知", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights() && channel.shouldVibrate());

        // The stored id is checked only after the main looper has run what start-up posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        String kept = app.getSharedPreferences("cloud_push", Context.MODE_PRIVATE).getString("deviceId", null);
        assertTrue(kept != null && !kept.isEmpty());
        assertEquals(kept, SdkBridge.deviceId);
    }
}
