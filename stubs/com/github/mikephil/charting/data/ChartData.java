package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class ChartData<T extends DataSet<? extends Entry>> {

  private final List<String> xVals;
  private final T dataSet;

  public ChartData(List<String> xVals, T dataSet) {
    this.xVals = xVals;
    this.dataSet = dataSet;
  }

  public List<String> getXVals() {
    return xVals;
  }

  public T getDataSet() {
    return dataSet;
  }

  public void setValueFormatter(ValueFormatter valueFormatter) {
    dataSet.setValueFormatter(valueFormatter);
  }
}
