/*
 * Covers the history page: the empty state, newest-first rows that update as sessions are saved,
 * and the add button hidden while a session runs. It also covers the manual editor with its date,
 * time and amount pickers and its checks, editing in place, and deletion by long press or from the
 * editor. The pickers are driven directly: the date picker's listener is called with the chosen
 * values, and the time picker's clock is set and confirmed.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selvator.kickcounter.database.model.KickRecord;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class KickHistoryTest extends AppTestSupport {

  private static final LocalDateTime MONDAY = new LocalDateTime(2026, 12, 14, 9, 15);

  @Test
  public void historyListsSessionsNewestFirstAndFollowsChanges() {
    Activity main = startAccepted();
    View history = page(main, 1);
    assertEquals(View.VISIBLE, history.findViewById(R.id.no_data_view).getVisibility());
    assertEquals("No sessions yet", ((TextView) history.findViewById(R.id.no_data_text)).getText().toString());

    saveSession(MONDAY, 25, 12);
    // The next day at 14:15 for 40 minutes; being newest it is row 0, shown as 2:15 PM and 40min.
    saveSession(MONDAY.plusDays(1).withHourOfDay(14), 40, 10);
    RecyclerView list = history.findViewById(R.id.recycle_view);
    assertEquals(2, list.getAdapter().getItemCount());
    View first = row(list, 0);
    assertEquals("15 Dec", text(first, R.id.kick_date));
    assertEquals("2:15 PM", text(first, R.id.kick_start_time));
    assertEquals("40min", text(first, R.id.kicks_duration));
    assertEquals("10", text(first, R.id.kicks_amount));
    assertEquals(View.VISIBLE, history.findViewById(R.id.add_kicks_fab).getVisibility());
    // 25 * 60 = 1500 minutes shows as 25h with a trailing space rather than as days; starting
    // three days earlier, it sorts last, to row 2.
    saveSession(MONDAY.minusDays(3), 25 * 60, 4);
    assertEquals("25h ", text(row(list, 2), R.id.kicks_duration));

    settings().setKickSessionInProgress(true);
    // With the flag set and a session starting now, the list reaches 4 rows without reloading and
    // the add button goes.
    saveSession(new LocalDateTime(), 0, 1);
    assertEquals(4, list.getAdapter().getItemCount());
    assertEquals(View.GONE, history.findViewById(R.id.add_kicks_fab).getVisibility());
  }

  @Test
  public void editorSavesFromItsPickersAndRefusesEmptyOrBackwardSessions() {
    Activity main = startAccepted();
    View history = page(main, 1);
    assertTrue(history.findViewById(R.id.add_kicks_fab).isShown());
    tap(history.findViewById(R.id.add_kicks_fab));
    AlertDialog editor = (AlertDialog) latestDialog();
    assertEquals("Add kicks", text(editor.getWindow().getDecorView(), R.id.dialog_title));

    // Saving with nothing filled shows a toast and leaves the editor open.
    tap(editor.getButton(AlertDialog.BUTTON_POSITIVE));
    assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
    assertTrue(editor.isShowing());

    // The month argument is zero-based here: 11 is saved as month 12 below.
    pickDate(main, editor, R.id.start_date_edit_text, 2026, 11, 14);
    pickTime(editor, R.id.start_time_edit_text, 10, 0);
    pickDate(main, editor, R.id.end_date_edit_text, 2026, 11, 14);
    // The 9:30 end falls before the 10:00 start, to trigger the order check.
    pickTime(editor, R.id.end_time_edit_text, 9, 30);
    // Tapping the amount field opens a number-picker dialog, and its positive button carries 12
    // back.
    tap(editor.findViewById(R.id.manual_kicks_amount_edit_text));
    ((NumberPicker) latestDialog().findViewById(R.id.kick_picker)).setValue(12);
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);

    tap(editor.getButton(AlertDialog.BUTTON_POSITIVE));
    assertEquals("The end must not be before the start", ShadowToast.getTextOfLatestToast());
    assertTrue(editor.isShowing());
    assertTrue(kicks().findAll().isEmpty());

    // Only the end time changes; 10:00 to 10:25 passes and lists as 25min.
    pickTime(editor, R.id.end_time_edit_text, 10, 25);
    tap(editor.getButton(AlertDialog.BUTTON_POSITIVE));
    KickRecord saved = kicks().findLatest();
    assertEquals(new LocalDateTime(2026, 12, 14, 10, 0), saved.getFromDate());
    assertEquals(new LocalDateTime(2026, 12, 14, 10, 25), saved.getToDate());
    assertEquals(12, saved.getKickAmount());
    RecyclerView list = history.findViewById(R.id.recycle_view);
    assertEquals("25min", text(row(list, 0), R.id.kicks_duration));

    tap(row(list, 0));
    AlertDialog edit = (AlertDialog) latestDialog();
    assertEquals("Edit kicks", text(edit.getWindow().getDecorView(), R.id.dialog_title));
    pickTime(edit, R.id.start_time_edit_text, 10, 5);
    tap(edit.getButton(AlertDialog.BUTTON_POSITIVE));
    // Moving the start, which is the table key, still leaves one row: the edit replaces the record
    // instead of adding one.
    assertEquals(1, kicks().findAll().size());
    assertEquals(new LocalDateTime(2026, 12, 14, 10, 5), kicks().findLatest().getFromDate());
  }

  @Test
  public void removingTheRunningSessionEndsIt() {
    saveSession(MONDAY, 25, 12);
    saveSession(new LocalDateTime().minusMinutes(5), 5, 3);
    settings().setKickSessionInProgress(true);
    RecyclerView list = page(startAccepted(), 1).findViewById(R.id.recycle_view);
    // Row 0 is the running session, the newest; deleting it by long press and confirming also ends
    // the session.
    row(list, 0).performLongClick();
    ShadowLooper.idleMainLooper();
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    assertEquals(1, kicks().findAll().size());
    assertEquals(false, settings().isKickSessionInProgress());

    tap(row(list, 0));
    Dialog editor = latestDialog();
    tap(editor.findViewById(R.id.remove_button));
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    assertTrue(kicks().findAll().isEmpty());
    assertEquals(false, editor.isShowing());
  }

  private static void pickDate(Activity main, Dialog editor, int field, int year, int month, int day) {
    tap(editor.findViewById(field));
    main.getFragmentManager().executePendingTransactions();
    // The date picker is a platform fragment tagged datePicker; pending transactions run first so
    // the lookup finds it.
    DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("datePicker");
    // Calling the listener skips the calendar UI; dismiss then removes the picker.
    picker.getOnDateSetListener().onDateSet(picker, year, month, day);
    picker.dismiss();
  }

  private static void pickTime(Dialog editor, int field, int hour, int minute) {
    tap(editor.findViewById(field));
    TimePickerDialog picker = (TimePickerDialog) latestDialog();
    TimePicker clock = find(picker.getWindow().getDecorView(), TimePicker.class);
    // setHour takes a 24-hour value.
    clock.setHour(hour);
    clock.setMinute(minute);
    picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  private static View row(RecyclerView list, int position) {
    ShadowLooper.idleMainLooper();
    // The list is measured and laid out at 480 by 800 pixels so its holders get bound; a position
    // with no bound holder returns null, and the line below then throws.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }
}
