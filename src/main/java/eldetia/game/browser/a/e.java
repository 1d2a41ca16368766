package eldetia.game.browser.a;

// Removes the texture view and releases the frame bitmap and surface on the UI thread
final class e implements Runnable {
   private c a;

   e(c owner) {
      this.a = owner;
   }

   @Override
   public final void run() {
      // Runs on the UI thread because views may only be removed there.
      this.a.e.removeView(this.a.b);
      // After this the owner's c() and d() can no longer use the view or the surface.
      this.a.b = null;
      this.a.g = null;
      if(this.a.c != null) {
         this.a.c.release();
      }
      this.a.c = null;
   }
}
