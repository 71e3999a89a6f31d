package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class YAxis extends AxisBase {

  private boolean drawZeroLine;
  private Float axisMinValue;

  public void setDrawZeroLine(boolean drawZeroLine) {
    this.drawZeroLine = drawZeroLine;
  }

  public boolean isDrawZeroLineEnabled() {
    return drawZeroLine;
  }

  public void setAxisMinValue(float min) {
    this.axisMinValue = min;
  }

  /** The lowest value the axis shows, or null to start at the data's lowest value or 0. */
  public Float getAxisMinValue() {
    return axisMinValue;
  }
}
