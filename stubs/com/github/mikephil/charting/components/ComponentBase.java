package com.github.mikephil.charting.components;

import android.graphics.Color;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class ComponentBase {

  private boolean enabled = true;
  private float textSize = 10f;
  private int textColor = Color.BLACK;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** The size is in dp. */
  public void setTextSize(float textSize) {
    // Not clamped here; the library keeps sizes between 6 and 24.
    this.textSize = textSize;
  }

  public float getTextSize() {
    return textSize;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public int getTextColor() {
    return textColor;
  }
}
