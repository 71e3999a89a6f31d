package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class AxisBase extends ComponentBase {

  private boolean drawAxisLine = true;
  private boolean drawGridLines = true;
  private boolean drawLabels = true;

  public void setDrawAxisLine(boolean drawAxisLine) {
    this.drawAxisLine = drawAxisLine;
  }

  public boolean isDrawAxisLineEnabled() {
    return drawAxisLine;
  }

  public void setDrawGridLines(boolean drawGridLines) {
    this.drawGridLines = drawGridLines;
  }

  public boolean isDrawGridLinesEnabled() {
    return drawGridLines;
  }

  public void setDrawLabels(boolean drawLabels) {
    this.drawLabels = drawLabels;
  }

  public boolean isDrawLabelsEnabled() {
    return drawLabels;
  }
}
