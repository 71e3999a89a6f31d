package com.github.mikephil.charting.data;

import java.util.List;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class PieDataSet extends DataSet<Entry> {

  public PieDataSet(List<Entry> entries, String label) {
    super(entries, label);
  }
}
