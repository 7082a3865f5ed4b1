package com.brasarex.widget.quickaction;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/** Bitmap task for previously cached bitmaps. */
class CachedBitmapTask implements Runnable {

  final ImageLoadRunnable loader;
  private final ImageRequest request;

  /**
   * Constructs new cached bitmap task.
   * @param loader the loader runnable from which this instance is called
   * @param request the request for this bitmap
   */
  CachedBitmapTask(ImageLoadRunnable loader, ImageRequest request) {
    this.loader = loader;
    this.request = request;
  }

  @Override
  public void run() {
    // dispatch image to caller, but on the handler's thread (the UI thread)
    if (request.callback != null) {
      // The soft reference may have been cleared since the task was posted. In that case get()
      // returns null and the callback receives null.
      SoftReference<Bitmap> bitmapRef = loader.cache.bitmaps.get(request.url);
      // If there is no entry at all, nothing is delivered.
      if (bitmapRef != null) {
        request.callback.onBitmapLoaded(bitmapRef.get());
      }
    }
  }
}
