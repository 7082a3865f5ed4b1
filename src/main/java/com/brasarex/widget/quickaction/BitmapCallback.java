package com.brasarex.widget.quickaction;

import android.graphics.Bitmap;

/**
 * Used to notify a caller when a bitmap has been loaded.
 */
public interface BitmapCallback {

  /**
   * Called when a bitmap is loaded in the background.
   *
   * @param bitmap loaded bitmap
   */
  void onBitmapLoaded(Bitmap bitmap);
}
