/*
 * Drives the counter page: starting a session with a confirmed first kick, counting, the progress
 * pie, completing and resetting. It also checks whether a session left in progress is resumed at
 * launch, which depends on how long ago its last kick was.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.joda.time.LocalDateTime;
import org.junit.Test;

public class KickCounterTest extends AppTestSupport {

  @Test
  public void sessionStartsCountsCompletesAndResets() {
    View counter = page(startAccepted(), 0);
    View kick = counter.findViewById(R.id.kick_button);
    tap(kick);
    // The first tap asks to start; confirming starts the session and that tap counts, so two more
    // taps give 3.
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    tap(kick);
    tap(kick);
    assertEquals("3", text(counter, R.id.kicks_value));
    assertEquals("Counting in progress", text(counter, R.id.kick_status));
    assertEquals(View.VISIBLE, counter.findViewById(R.id.buttons_group).getVisibility());
    PieDataSet pie = ((PieChart) counter.findViewById(R.id.chart)).getData().getDataSet();
    assertEquals(3f, pie.getYVals().get(0).getVal(), 0f);
    // The pie splits 3 done against 7 still to go, for a goal of 10.
    assertEquals(7f, pie.getYVals().get(1).getVal(), 0f);
    assertEquals(app.getResources().getColor(R.color.primary), pie.getColor(0));
    assertEquals(app.getResources().getColor(R.color.week_info_second_color), pie.getColor(1));
    for (int i = 0; i < 7; i++) {
      tap(kick);
    }
    assertEquals("10 kicks: you can complete the session", text(counter, R.id.kick_status));

    tap(counter.findViewById(R.id.complete_button));
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    assertFalse(settings().isKickSessionInProgress());
    assertEquals(10, kicks().findLatest().getKickAmount());
    assertEquals("-", text(counter, R.id.kicks_value));
    // 0 min because no time passes between taps in the test.
    assertEquals("Good job! Today: 10 kicks in 0 min", text(counter, R.id.kick_status));

    tap(kick);
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    // The new session's row is stored as soon as it starts, so there are two.
    assertEquals(2, kicks().findAll().size());
    tap(counter.findViewById(R.id.reset_button));
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    // Reset deletes only the running session's row and leaves the completed one.
    assertEquals(1, kicks().findAll().size());
    assertEquals(View.INVISIBLE, counter.findViewById(R.id.buttons_group).getVisibility());
  }

  @Test
  public void sessionWithARecentLastKickIsResumed() {
    // Started 90 minutes ago and lasting 30, its last kick was 60 minutes ago, inside two hours,
    // so the counter shows its 4 kicks.
    saveSession(new LocalDateTime().minusMinutes(90), 30, 4);
    settings().setKickSessionInProgress(true);
    View counter = page(startAccepted(), 0);
    assertEquals("4", text(counter, R.id.kicks_value));
    assertTrue(settings().isKickSessionInProgress());
  }

  @Test
  public void sessionWhoseLastKickIsOverTwoHoursOldIsNotResumed() {
    // Started 4 hours ago and lasting 30 minutes, its last kick is 3.5 hours old, so the flag is
    // cleared and the counter shows a dash.
    saveSession(new LocalDateTime().minusHours(4), 30, 6);
    settings().setKickSessionInProgress(true);
    View counter = page(startAccepted(), 0);
    assertEquals("-", text(counter, R.id.kicks_value));
    assertFalse(settings().isKickSessionInProgress());
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }
}
