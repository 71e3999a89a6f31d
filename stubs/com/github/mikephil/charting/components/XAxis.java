package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class XAxis extends AxisBase {

  /**
   * The library also has BOTH_SIDED and inside positions.
   */
  public enum XAxisPosition {
    TOP, BOTTOM
  }

  private XAxisPosition position = XAxisPosition.TOP;

  public void setPosition(XAxisPosition position) {
    this.position = position;
  }

  public XAxisPosition getPosition() {
    return position;
  }
}
