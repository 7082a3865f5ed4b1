package com.brasarex.widget.quickaction;

import android.graphics.Bitmap;

/**
 * Task delivering newly loaded bitmaps.
 */
class BitmapDeliveryTask implements Runnable {

  final ImageLoadRunnable loader;
  private final ImageRequest request;
  /**
   * This strong reference keeps the bitmap alive until delivery, even though the cache holds it
   * only softly.
   */
  private final Bitmap bitmap;

  /**
   * Constructs bitmap delivery task.
   * @param loader background task for loading bitmap
   * @param request original request
   * @param bitmap loaded bitmap
   */
  BitmapDeliveryTask(ImageLoadRunnable loader, ImageRequest request, Bitmap bitmap) {
    this.loader = loader;
    this.request = request;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    // dispatch image load to caller, but on the handler's thread (the
    // UI thread)
    if (request.callback != null) {
      // With no callback the bitmap is still cached; only the notification is skipped.
      request.callback.onBitmapLoaded(bitmap);
    }
  }
}
