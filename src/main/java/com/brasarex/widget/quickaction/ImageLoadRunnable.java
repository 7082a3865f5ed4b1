package com.brasarex.widget.quickaction;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/** Background thread method used to fetch bitmaps. */
class ImageLoadRunnable implements Runnable {

  final ImageCache cache;
  
  /**
   * Constructs a new image load runnable.
   * @param cache image cache to load bitmaps into
   */
  ImageLoadRunnable(ImageCache cache) {
    this.cache = cache;
  }

  @Override
  public void run() {
    // Runs of this same instance are serialized, and each run drains the queue until it is empty.
    synchronized (this) {
      while (cache.queue.size() > 0) {
        ImageRequest req = cache.queue.remove(0);
        // already cached
        if (cache.bitmaps.containsKey(req.url) && cache.bitmaps.get(req.url) != null) {
          // Delivery is posted to the handler so callbacks run on its thread, not on this
          // background thread.
          cache.handler.post(new CachedBitmapTask(this, req));
        } else {
          // load from url
          Bitmap b = ImageCache.loadBitmap(req.url);
          // A failed load drops the request, and no callback is ever posted for it.
          if (b != null) {
            // The cache holds the bitmap only softly, so it may be reclaimed under memory
            // pressure.
            cache.bitmaps.put(req.url.toString(), new SoftReference<Bitmap>(b));
            cache.handler.post(new BitmapDeliveryTask(this, req, b));
          }
        }
      }
    }
  }
}
