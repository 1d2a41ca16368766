/*
 * Copies frames from texture view b into a display-sized ARGB bitmap g when asked, and flag f
 * records whether a new frame has arrived since the last copy. The SurfaceTexture callbacks set f.
 * When the texture becomes available, they also wrap it in Surface c and call
 * onRenderTargetCreated on each listener added through a(b). Disposal posts e to the UI thread,
 * which removes b from layout e, drops g and releases c.
 */
package eldetia.game.browser.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public final class c implements TextureView.SurfaceTextureListener, a {
   AbsoluteLayout e = null;
   Bitmap g;
   Context d;
   int h;
   int i;
   // true while a new frame is available to be grabbed
   private boolean f;
   private ArrayList<b> a = new ArrayList<>();
   Surface c;
   TextureView b;

   public c(Context context, AbsoluteLayout layout) {
      this.d = context;
      this.e = layout;
      this.f = false;
      WindowManager windowManager = (WindowManager)this.d.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      this.h = metrics.widthPixels;
      this.i = metrics.heightPixels;
      // At 1080 by 1920 pixels this buffer takes 1080 × 1920 × 4 = 8,294,400 bytes.
      this.g = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
      ((Activity)this.d).runOnUiThread(new d(this, this));
   }

   @Override
   public final void a(b listener) {
      this.a.add(listener);
   }

   @Override
   public final void a() {
      Log.i("LayaVideo", "[Debug][Video] dispose");
      ((Activity)this.d).runOnUiThread(new e(this));
   }

   @Override
   public final Bitmap c() {
      // The flag is cleared before the copy, so an update that arrives during getBitmap leaves f
      // set for the next poll.
      this.f = false;
      // getBitmap scales the view content into g, so the result is h by i pixels whatever size the
      // view has.
      this.b.getBitmap(this.g);
      return this.g;
   }

   @Override
   public final Surface d(){
      return this.c;
   }

   @Override
   public final boolean b() {
      return this.f;
   }

   @Override
   public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
      this.c = new Surface(surfaceTexture);
      // Setting the flag here makes the first frame count as ready before any update callback
      // fires.
      this.f = true;

      for(int index = 0; index < this.a.size(); ++index) {
         b listener = this.a.get(index);
         listener.onRenderTargetCreated();
      }

   }

   @Override
   public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
      // Returning true lets the view release the SurfaceTexture.
      return true;
   }

   @Override
   public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
   }

   @Override
   public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
      this.f = true;
   }

   @Override
   public final void b(int height) {
      if(this.i != height) {
         this.i = height;
         // The bitmap is rebuilt only when the value really changes, and each setter keeps the
         // other current dimension, so changing width and then height allocates twice.
         this.g = Bitmap.createBitmap(this.h, this.i, Bitmap.Config.ARGB_8888);
      }

   }

   @Override
   public final void a(int width) {
      if(this.h != width) {
         this.h = width;
         this.g = Bitmap.createBitmap(this.h, this.i, Bitmap.Config.ARGB_8888);
      }

   }
}
