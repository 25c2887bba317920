/*
 * Holder wrapping one Bitmap, which is set in the constructor and read through the getter; no
 * shown code reassigns it afterwards.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.models;

import android.graphics.Bitmap;

public class ModelbgImages {

  private Bitmap bitmap;

  public ModelbgImages(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
