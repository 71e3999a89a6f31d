package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/*
 * Stand-in for MPAndroidChart 2.x, which is not served: a small working replacement with only the
 * members that the kick counter and statistics pages call.
 */
public abstract class Chart<D extends ChartData<? extends DataSet<? extends Entry>>> extends View {

  protected D data;
  protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Legend legend = new Legend();
  /**
   * Empty by default, so no description is drawn until one is set; the library starts with a
   * default description text that it draws at the bottom right.
   */
  private String description = "";
  private String noDataTextDescription;

  public Chart(Context context) {
    super(context);
  }

  public Chart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setNoDataTextDescription(String text) {
    this.noDataTextDescription = text;
  }

  /** The legend is never drawn here; the pages switch it off. */
  public Legend getLegend() {
    return legend;
  }

  public void setData(D data) {
    this.data = data;
    invalidate();
  }

  public D getData() {
    return data;
  }

  /**
   * Only redraws; the library also recomputes axis ranges and data bounds here, which this stub
   * works out afresh on each draw.
   */
  public void notifyDataSetChanged() {
    invalidate();
  }

  protected float dp(float value) {
    return value * getResources().getDisplayMetrics().density;
  }

  /** Formats a value the way the data set asks, or as a whole number when it names no formatter. */
  protected String formatValue(DataSet<? extends Entry> dataSet, Entry entry) {
    if (dataSet.getValueFormatter() != null) {
      return dataSet.getValueFormatter().getFormattedValue(entry.getVal(), entry, 0, viewPortHandler);
    }
    return new DecimalFormat("###,###,##0").format(entry.getVal());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(dp(12));
    paint.setColor(Color.DKGRAY);
    if (data == null) {
      canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
      if (noDataTextDescription != null) {
        canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(16), paint);
      }
      return;
    }
    viewPortHandler.getContentRect().set(getPaddingLeft() + dp(8), getPaddingTop() + dp(8),
        getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - dp(8));
    drawData(canvas);
    if (description != null && !description.isEmpty()) {
      paint.setColor(Color.DKGRAY);
      paint.setTextSize(dp(9));
      paint.setTextAlign(Paint.Align.RIGHT);
      canvas.drawText(description, getWidth() - dp(8), getHeight() - dp(8), paint);
    }
  }

  protected abstract void drawData(Canvas canvas);
}
