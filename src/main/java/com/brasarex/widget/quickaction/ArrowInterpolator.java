package com.brasarex.widget.quickaction;

import android.view.animation.Interpolator;

/**
 * Interpolator of the quick action popup's opening animation: it runs past the end a little and
 * settles back, so the actions spring into place.
 */
class ArrowInterpolator implements Interpolator {

  final QuickActionPopup popup;

  ArrowInterpolator(QuickActionPopup popup) {
    this.popup = popup;
  }

  @Override
  public float getInterpolation(float t) {
    // 0 at the start, 1 at the end, about 1.07 at two thirds of the way
    float s = t - 1f;
    return s * s * (2.5f * s + 1.5f) + 1f;
  }
}
