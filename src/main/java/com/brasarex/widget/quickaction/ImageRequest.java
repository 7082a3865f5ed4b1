package com.brasarex.widget.quickaction;

import java.net.URL;

/** Request for a specific bitmap. */
final class ImageRequest {
  /** Callback for when this request is complete. May be null. */
  public BitmapCallback callback;

  /** URL of bitmap to load. */
  public URL url;
}
