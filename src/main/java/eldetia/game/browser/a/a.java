package eldetia.game.browser.a;

import android.graphics.Bitmap;
import android.view.Surface;

// Video render target: listeners, dispose, frame bitmap, surface, new-frame flag and size
public interface a {
   void a(b listener);

   void a();

   Bitmap c();

   Surface d();

   boolean b();

   void b(int height);

   void a(int width);
}
