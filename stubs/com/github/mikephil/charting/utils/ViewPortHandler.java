package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class ViewPortHandler {

  private final RectF contentRect = new RectF();

  /** The area that the data is drawn in, in pixels. */
  public RectF getContentRect() {
    return contentRect;
  }
}
