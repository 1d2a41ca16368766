package eldetia.game.browser.a;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

// Creates the owner's texture view at the display size and adds it to the owner's layout on the UI thread
final class d implements Runnable {
   private c a;
   private TextureView.SurfaceTextureListener b;

   d(c owner, TextureView.SurfaceTextureListener listener) {
      this.a = owner;
      this.b = listener;
   }

   @Override
   public final void run() {
      TextureView view = new TextureView(this.a.d);
      view.setLayoutParams(new AbsoluteLayout.LayoutParams(this.a.h, this.a.i, 0, 0));
      view.setSurfaceTextureListener(this.b);
      this.a.b = view;
      this.a.e.addView(view);
   }
}
