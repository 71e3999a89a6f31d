package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's banner size, which is not served: a width in dp (-1 for the full
 * width) and a banner height of 50 dp.
 */
public final class AdSize {

  public static final AdSize SMART_BANNER = new AdSize(-1, 50);

  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
    // Always 50 dp high; the SDK computes the height from the width.
    return new AdSize(width, 50);
  }

  public int getHeightInPixels(Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }
}
