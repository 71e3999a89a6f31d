package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class DataSet<T extends Entry> {

  private final List<T> entries;
  private int[] colors = {Color.rgb(140, 234, 255)};
  private boolean drawValues = true;
  private ValueFormatter valueFormatter;
  private float valueTextSize = 17f;
  private boolean highlightEnabled = true;

  /** The label names the set in the legend, which is never drawn here. */
  public DataSet(List<T> entries, String label) {
    this.entries = entries;
  }

  public List<T> getYVals() {
    return entries;
  }

  public void setColors(int[] colors) {
    this.colors = colors;
  }

  /** Takes colour resource ids and resolves them with the context. */
  public void setColors(int[] colorIds, Context context) {
    int[] resolved = new int[colorIds.length];
    for (int i = 0; i < colorIds.length; i++) {
      resolved[i] = context.getResources().getColor(colorIds[i]);
    }
    this.colors = resolved;
  }

  /** Colours repeat when there are more entries than colours. */
  public int getColor(int index) {
    return colors[index % colors.length];
  }

  public void setDrawValues(boolean drawValues) {
    this.drawValues = drawValues;
  }

  public boolean isDrawValuesEnabled() {
    return drawValues;
  }

  public void setValueFormatter(ValueFormatter valueFormatter) {
    this.valueFormatter = valueFormatter;
  }

  public ValueFormatter getValueFormatter() {
    return valueFormatter;
  }

  /** The size is in dp. */
  public void setValueTextSize(float size) {
    this.valueTextSize = size;
  }

  public float getValueTextSize() {
    return valueTextSize;
  }

  /**
   * Stored but never read; the library uses it to allow tap highlighting.
   */
  public void setHighlightEnabled(boolean highlightEnabled) {
    this.highlightEnabled = highlightEnabled;
  }

  /**
   * Starts at 0, so data that is all negative gives 0 here, where the library gives the largest
   * value.
   */
  public float getYMax() {
    float max = 0;
    for (T entry : entries) {
      max = Math.max(max, entry.getVal());
    }
    return max;
  }
}
