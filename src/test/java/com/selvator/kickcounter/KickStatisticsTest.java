/*
 * Checks the statistics page's totals and its bar chart of kicks by time of day, then how the
 * total duration is shown when it exceeds a day.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.joda.time.LocalDateTime;
import org.junit.Test;

public class KickStatisticsTest extends AppTestSupport {

  @Test
  public void statisticsSumSessionsAndBarThemByStartPeriod() {
    View statistics = page(startAccepted(), 2);
    assertEquals(View.VISIBLE, statistics.findViewById(R.id.no_data_view).getVisibility());

    LocalDateTime monday = new LocalDateTime(2026, 12, 14, 9, 15);
    saveSession(monday, 25, 12);
    saveSession(monday.withHourOfDay(11), 10, 5);
    saveSession(monday.withHourOfDay(14), 40, 10);
    assertEquals(View.VISIBLE, statistics.findViewById(R.id.statistics_view).getVisibility());
    // 12 + 5 + 10 = 27 kicks; 25 + 10 + 40 = 75 minutes, shown as 1h 15min; 27 kicks over 3
    // sessions gives 9 per session.
    assertEquals("27", text(statistics, R.id.kick_value));
    assertEquals("1h 15min", text(statistics, R.id.duration_value));
    assertEquals("3", text(statistics, R.id.total_session_value));
    assertEquals("9", text(statistics, R.id.kicks_per_session_value));

    BarData data = ((BarChart) statistics.findViewById(R.id.kicks_chart)).getData();
    BarDataSet bars = data.getDataSet();
    // Six bars, one per four-hour period of start time: the 9:15 and 11:00 sessions fall in index
    // 2, 8am-12pm, with 12 + 5 = 17, and the 14:00 one falls in index 3 with 10.
    float[] expected = {0, 0, 17, 10, 0, 0};
    for (int i = 0; i < 6; i++) {
      BarEntry bar = bars.getYVals().get(i);
      assertEquals(i, bar.getXIndex());
      assertEquals(expected[i], bar.getVal(), 0f);
    }
    assertEquals("8am-12pm", data.getXVals().get(2));
    assertEquals(app.getResources().getColor(R.color.kick_statistics_chart_color), bars.getColor(0));
    // The value formatter groups thousands.
    assertEquals("1,234", bars.getValueFormatter().getFormattedValue(1234f, bars.getYVals().get(0), 0, null));
  }

  @Test
  public void totalDurationKeepsWholeDaysAndMonthEndsInTheHours() {
    View statistics = page(startAccepted(), 2);
    // 780 plus 725 minutes is 1505, shown as 25h 5min, even though the first session runs past
    // midnight and across a month end.
    saveSession(new LocalDateTime(2026, 11, 30, 23, 0), 13 * 60, 12);
    saveSession(new LocalDateTime(2026, 12, 10, 8, 0), 12 * 60 + 5, 10);
    assertEquals("25h 5min", text(statistics, R.id.duration_value));
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }
}
