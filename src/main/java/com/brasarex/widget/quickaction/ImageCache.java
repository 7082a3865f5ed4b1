package com.brasarex.widget.quickaction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bitmaps of the quick action popup: the queue of requests that ImageLoadRunnable drains, the
 * bitmaps it loaded (held softly, by url text) and the handler that delivers them on the UI thread.
 */
public class ImageCache {

  /** Requests waiting to be loaded. */
  final List<ImageRequest> queue = new ArrayList<ImageRequest>();

  /** Loaded bitmaps by url. */
  final Map<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

  /** Delivers loaded bitmaps on the UI thread. */
  final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Loads a bitmap from url.
   * @return the bitmap, or null when it cannot be read
   */
  static Bitmap loadBitmap(URL url) {
    try {
      InputStream in = url.openStream();
      try {
        return BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      return null;
    }
  }
}
