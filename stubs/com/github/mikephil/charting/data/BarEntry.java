package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class BarEntry extends Entry {

  public BarEntry(float val, int xIndex) {
    super(val, xIndex);
  }
}
