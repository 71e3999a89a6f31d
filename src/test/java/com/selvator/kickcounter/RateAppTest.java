/*
 * Covers the rate-app prompt shown when leaving the history page: both answers and where they
 * lead, the three sessions needed before a first prompt, the fourteen-day gap before the next, and
 * the cap of three showings. leaveHistoryWith seeds sessions and the stored prompt state,
 * launches, then moves the pager to history and on to statistics.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RateAppTest extends AppTestSupport {

  @Test
  public void promptAfterHistoryLeadsToFeedbackAndCountsAsRated() {
    Activity main = leaveHistoryWith(3, null, 0);
    assertEquals("Do you enjoy Kick counter?", message());
    tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
    assertEquals("Would you tell us what to improve?", message());
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    // Declining leads to feedback; with no mail app installed the tap only shows a toast, yet the
    // app still counts as rated.
    assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    assertTrue(settings().isUserRatedApp());
    assertEquals(1, settings().getRateAppDialogShownTimes());
  }

  @Test
  public void likeLeadsToTheStorePage() {
    Activity main = leaveHistoryWith(3, null, 0);
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    assertEquals("Please rate the app in the store.", message());
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals("market://details?id=com.selvator.kickcounter", store.getDataString());
    assertTrue(settings().isUserRatedApp());
  }

  @Test
  public void promptWaitsForThreeLongSessions() {
    leaveHistoryWith(2, null, 0);
    assertNull(latestDialog());
    assertFalse(settings().isUserRatedApp());
  }

  @Test
  public void promptReturnsFourteenDaysAfterTheLastOne() {
    // No sessions are added here, so only the gap decides: 13 days gives no prompt, while 14 days
    // shows it and the count goes from 1 to 2.
    leaveHistoryWith(0, new LocalDate().minusDays(13), 1);
    assertNull(latestDialog());
    resetAndLeaveHistory(new LocalDate().minusDays(14), 1);
    assertEquals("Do you enjoy Kick counter?", message());
    assertEquals(2, settings().getRateAppDialogShownTimes());
  }

  @Test
  public void promptShowsAtMostThreeTimes() {
    // Three earlier showings keep it away even with enough sessions and a 30-day gap.
    leaveHistoryWith(3, new LocalDate().minusDays(30), 3);
    assertNull(latestDialog());
  }

  private void resetAndLeaveHistory(LocalDate lastShown, int shownTimes) {
    settings().setLastRateAppDialogDate(lastShown);
    settings().setRateAppDialogShownTimes(shownTimes);
    leaveHistory(startAccepted());
  }

  private Activity leaveHistoryWith(int longSessions, LocalDate lastShown, int shownTimes) {
    for (int i = 0; i < longSessions; i++) {
      saveSession(new LocalDateTime(2026, 12, 10 + i, 9, 0), 30, 10);
    }
    // Each case also gets one earlier 30-minute session with 9 kicks; with two 10-kick sessions
    // beside it the prompt still stays away, so this one does not make the third.
    saveSession(new LocalDateTime(2026, 12, 1, 9, 0), 30, 9);
    if (lastShown != null) {
      settings().setLastRateAppDialogDate(lastShown);
    }
    settings().setRateAppDialogShownTimes(shownTimes);
    return leaveHistory(startAccepted());
  }

  private static Activity leaveHistory(Activity main) {
    page(main, 1);
    page(main, 2);
    return main;
  }

  private static String message() {
    return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
  }
}
