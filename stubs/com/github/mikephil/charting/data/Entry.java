package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class Entry {

  private final float val;
  private final int xIndex;

  public Entry(float val, int xIndex) {
    this.val = val;
    this.xIndex = xIndex;
  }

  public float getVal() {
    return val;
  }

  public int getXIndex() {
    return xIndex;
  }
}
