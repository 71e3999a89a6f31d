package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public class PieChart extends Chart<PieData> {

  private float holeRadiusPercent = 50f;
  /**
   * Stored but never read: this stub draws no centre text, unlike the library.
   */
  private float centerTextSize = 12f;
  /**
   * Both flags are stored but never read, because this chart handles no touch; the library lets
   * the user turn the pie by dragging and highlights a slice when it is tapped.
   */
  private boolean rotationEnabled = true;
  private boolean highlightPerTapEnabled = true;

  public PieChart(Context context) {
    super(context);
  }

  public PieChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** The hole's radius in percent of the pie's radius. */
  public void setHoleRadius(float percent) {
    this.holeRadiusPercent = percent;
  }

  public void setCenterTextSize(float size) {
    this.centerTextSize = size;
  }

  public void setRotationEnabled(boolean enabled) {
    this.rotationEnabled = enabled;
  }

  public void setHighlightPerTapEnabled(boolean enabled) {
    this.highlightPerTapEnabled = enabled;
  }

  /** Slices in proportion to the entries' values, clockwise from the top, in the set's colours. */
  @Override
  protected void drawData(Canvas canvas) {
    PieDataSet dataSet = data.getDataSet();
    List<Entry> entries = dataSet.getYVals();
    RectF content = viewPortHandler.getContentRect();
    float radius = Math.min(content.width(), content.height()) / 2f;
    float cx = content.centerX();
    float cy = content.centerY();
    RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    float total = 0;
    for (Entry entry : entries) {
      total += Math.abs(entry.getVal());
    }
    if (total == 0) {
      return;
    }
    float angle = 270f;
    for (int i = 0; i < entries.size(); i++) {
      float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
      paint.setColor(dataSet.getColor(i));
      canvas.drawArc(box, angle, sweep, true, paint);
      if (dataSet.isDrawValuesEnabled() && sweep > 0) {
        double middle = Math.toRadians(angle + sweep / 2);
        float textRadius = radius * (1 + holeRadiusPercent / 100f) / 2f;
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(dataSet.getValueTextSize()));
        canvas.drawText(formatValue(dataSet, entries.get(i)),
            cx + (float) Math.cos(middle) * textRadius, cy + (float) Math.sin(middle) * textRadius, paint);
      }
      angle += sweep;
    }
    paint.setColor(Color.WHITE);
    canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
  }
}
