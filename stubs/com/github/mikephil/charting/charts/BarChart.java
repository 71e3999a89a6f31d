package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class BarChart extends Chart<BarData> {

  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis();
  private final YAxis axisRight = new YAxis();
  private boolean scaleEnabled = true;

  public BarChart(Context context) {
    super(context);
  }

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  /**
   * The flag is stored but never read, because this chart handles no touch; in MPAndroidChart it
   * turns pinch and double-tap zoom on or off.
   */
  public void setScaleEnabled(boolean enabled) {
    this.scaleEnabled = enabled;
  }

  /**
   * One bar per entry at its x index, scaled so the largest value fills the height, with its
   * value above it and the x labels beside the axis.
   */
  @Override
  protected void drawData(Canvas canvas) {
    BarDataSet dataSet = data.getDataSet();
    List<BarEntry> entries = dataSet.getYVals();
    List<String> labels = data.getXVals();
    boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
    float labelSpace = xLabels ? dp(xAxis.getTextSize()) + dp(6) : 0;
    float valueSpace = dataSet.isDrawValuesEnabled() ? dp(dataSet.getValueTextSize()) + dp(4) : 0;
    RectF content = viewPortHandler.getContentRect();
    boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
    content.top += valueSpace + (bottom ? 0 : labelSpace);
    content.bottom -= bottom ? labelSpace : 0;

    float min = axisLeft.getAxisMinValue() != null ? axisLeft.getAxisMinValue() : 0;
    // The largest value reaches the very top of the content area here, whereas the library leaves
    // extra space above the tallest bar, by default a percentage of the range.
    float range = Math.max(dataSet.getYMax() - min, 1e-6f);
    float slot = content.width() / Math.max(labels.size(), 1);

    drawGridAndAxes(canvas, content, labels.size(), slot, min, range);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    for (int i = 0; i < entries.size(); i++) {
      BarEntry entry = entries.get(i);
      float left = content.left + slot * entry.getXIndex() + slot * 0.1f;
      float top = content.bottom - (entry.getVal() - min) / range * content.height();
      paint.setColor(dataSet.getColor(i));
      canvas.drawRect(left, top, left + slot * 0.8f, content.bottom, paint);
      if (dataSet.isDrawValuesEnabled()) {
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(dataSet.getValueTextSize()));
        canvas.drawText(formatValue(dataSet, entry), left + slot * 0.4f, top - dp(4), paint);
      }
    }
    if (xLabels) {
      paint.setColor(xAxis.getTextColor());
      paint.setTextSize(dp(xAxis.getTextSize()));
      float y = bottom ? content.bottom + labelSpace - dp(2) : content.top - valueSpace - dp(4);
      for (int i = 0; i < labels.size(); i++) {
        canvas.drawText(labels.get(i), content.left + slot * (i + 0.5f), y, paint);
      }
    }
  }

  private void drawGridAndAxes(Canvas canvas, RectF content, int count, float slot, float min, float range) {
    paint.setColor(Color.GRAY);
    paint.setStrokeWidth(dp(1));
    if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
      for (int i = 0; i <= count; i++) {
        canvas.drawLine(content.left + slot * i, content.top, content.left + slot * i, content.bottom, paint);
      }
    }
    if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
      canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
    }
    for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
      if (!axis.isEnabled()) {
        continue;
      }
      float x = axis == axisLeft ? content.left : content.right;
      if (axis.isDrawGridLinesEnabled()) {
        for (int i = 0; i <= 4; i++) {
          float y = content.bottom - content.height() * i / 4f;
          canvas.drawLine(content.left, y, content.right, y, paint);
        }
      }
      if (axis.isDrawAxisLineEnabled()) {
        canvas.drawLine(x, content.top, x, content.bottom, paint);
      }
      if (axis.isDrawZeroLineEnabled() && min <= 0) {
        float y = content.bottom + min / range * content.height();
        canvas.drawLine(content.left, y, content.right, y, paint);
      }
      if (axis.isDrawLabelsEnabled()) {
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(axis == axisLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
        // Only the lowest and highest values are labelled here, while the library labels every
        // step of the axis.
        canvas.drawText(String.valueOf((int) (min + range)), x, content.top, paint);
        canvas.drawText(String.valueOf((int) min), x, content.bottom, paint);
      }
    }
  }
}
