/*
 * Shows one dialog for adding a kick record by hand or editing an existing one, plus a
 * confirmation dialog for deleting a record. Start and end date and time and the kick amount are
 * chosen through pickers only; each picker callback writes both a field of this class and the text
 * box that displays it. The save button checks that every box is filled and that the start is not
 * after the end, then stores a new record, first deleting the edited one if there is one. Editing
 * or deleting the record of a running session also clears the session-in-progress flag in
 * AppSettings, so the counter screen stops treating it as active.
 */
package com.selvator.kickcounter.fragments.kicks;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.database.base.KickDao;
import com.selvator.kickcounter.database.model.KickRecord;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.analytics.Analytics;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class KickEditorDialog {

    /**
     * Short day and month format for the date boxes, and 24-hour time for the time boxes, whatever
     * clock style the picker uses.
     */
    private final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd MMM");
    private final DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");

    /**
     * Working values shown in the dialog; they are copied from the record in showEditor and
     * replaced by each picker callback, and saveKick builds the stored times from them.
     */
    private LocalDate startDate;
    private LocalDate endDate;
    private LocalTime startTime;
    private LocalTime endTime;
    private Integer kicksAmount;
    /**
     * Record being edited, or null when the dialog adds a new one; fillFields, saveKick and the
     * kick picker all switch on it.
     */
    private KickRecord editedKick;

    private TextView dialogTitle;
    private View removeButton;

    private TextInputEditText startTimeEdit;
    private TextInputEditText startDateEdit;
    private TextInputEditText endTimeEdit;
    private TextInputEditText endDateEdit;
    private TextInputEditText kicksEdit;

    private androidx.appcompat.app.AlertDialog dialog;

    private LayoutInflater inflater;
    private Activity activity;
    private Analytics analytics;
    private KickDao kickRepository;
    private final AppSettings preferences;


    public KickEditorDialog(Activity activity) {
        this.activity = activity;
        analytics = Analytics.getInstance(activity);
        kickRepository = DatabaseManager.getInstance(activity).getKickDao();
        preferences = AppSettings.getInstance(activity);

        inflater = LayoutInflater.from(activity);
    }

    /**
     * Splits the record's start and end into separate date and time parts so each can be changed
     * through its own picker.
     */
    public void showEditor(KickRecord kick) {
        this.editedKick = kick;
        startDate = kick.getFromDate().toLocalDate();
        startTime = kick.getFromDate().toLocalTime();
        endDate = kick.getToDate().toLocalDate();
        endTime = kick.getToDate().toLocalTime();
        kicksAmount = kick.getKickAmount();
        showDialog();
    }

    public void showDialog() {
        View dialogView = createView();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // The positive button gets a null listener here and a real one after show(), because a
        // listener set through the builder would close the dialog on every tap. SaveClickListener
        // instead dismisses only after a successful save, so invalid input keeps the dialog open.
        builder.setPositiveButton(activity.getString(R.string.app_ok), null);
        builder.setNegativeButton(activity.getString(R.string.app_cancel), new CancelClickListener());

        dialog = builder.create();
        dialog.show();
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new SaveClickListener());
        // In add mode the boxes are left empty, which makes the save button refuse until every
        // value has been picked.
        fillFields();
        if (editedKick == null) {
            analytics.trackAction("kick_add_manually_dialog_show");
        } else {
            analytics.trackAction("kick_editor_show");
        }
    }

    private void fillFields() {
        String title;
        if (editedKick != null) {
            startTimeEdit.setText(timeFormat.print(startTime));
            startDateEdit.setText(dateFormat.print(startDate));
            endTimeEdit.setText(timeFormat.print(endTime));
            endDateEdit.setText(dateFormat.print(endDate));
            kicksEdit.setText(String.valueOf(kicksAmount));
            title = activity.getString(R.string.tools_kick_edit_kicks);
            removeButton.setVisibility(View.VISIBLE);
        } else {
            title = activity.getString(R.string.tools_kick_add_kicks);
            removeButton.setVisibility(View.GONE);
        }
        dialogTitle.setText(title);
    }

    private View createView() {
        View dialogView = inflater.inflate(R.layout.kick_editor, null, false);

        TextInputLayout startTimeTil = dialogView.findViewById(R.id.start_time);
        startTimeEdit = dialogView.findViewById(R.id.start_time_edit_text);
        startTimeEdit.addTextChangedListener(new ErrorClearingWatcher(startTimeTil));
        startTimeEdit.setOnClickListener(new StartTimePickerListener());
        // TYPE_NULL keeps the keyboard from editing the box, so its text only comes from the
        // picker opened on click. The same holds for the four boxes below.
        startTimeEdit.setInputType(InputType.TYPE_NULL);

        TextInputLayout tilStartDate = dialogView.findViewById(R.id.start_date);
        startDateEdit = dialogView.findViewById(R.id.start_date_edit_text);
        startDateEdit.addTextChangedListener(new ErrorClearingWatcher(tilStartDate));
        startDateEdit.setOnClickListener(new StartDatePickerListener());
        startDateEdit.setInputType(InputType.TYPE_NULL);

        TextInputLayout tilEndTime = dialogView.findViewById(R.id.end_time);
        endTimeEdit = dialogView.findViewById(R.id.end_time_edit_text);
        endTimeEdit.addTextChangedListener(new ErrorClearingWatcher(tilEndTime));
        endTimeEdit.setOnClickListener(new EndTimePickerListener());
        endTimeEdit.setInputType(InputType.TYPE_NULL);

        TextInputLayout tilEndDate = dialogView.findViewById(R.id.end_date);
        endDateEdit = dialogView.findViewById(R.id.end_date_edit_text);
        endDateEdit.addTextChangedListener(new ErrorClearingWatcher(tilEndDate));
        endDateEdit.setOnClickListener(new EndDatePickerListener());
        endDateEdit.setInputType(InputType.TYPE_NULL);

        TextInputLayout tilKicks = dialogView.findViewById(R.id.manual_kicks_amount);
        kicksEdit = dialogView.findViewById(R.id.manual_kicks_amount_edit_text);
        kicksEdit.addTextChangedListener(new ErrorClearingWatcher(tilKicks));
        kicksEdit.setOnClickListener(new KickPickerOpener());
        kicksEdit.setInputType(InputType.TYPE_NULL);

        dialogTitle = dialogView.findViewById(R.id.dialog_title);
        removeButton = dialogView.findViewById(R.id.remove_button);
        removeButton.setOnClickListener(new RemoveClickListener());

        return dialogView;
    }

    /**
     * An edit is done as delete plus insert rather than an in-place update, so the stored record
     * is always a new object built from the dialog's values.
     */
    private void saveKick() {
        if (editedKick != null) {
            // Must run before the delete, since it compares the record with the newest stored one,
            // which the delete would remove.
            stopSessionIfCurrent(editedKick);
            kickRepository.delete(editedKick);
        }
        KickRecord kick = new KickRecord();
        kick.setFromDate(startDate.toLocalDateTime(startTime));
        kick.setToDate(endDate.toLocalDateTime(endTime));
        // The amount comes from the box text, not from kicksAmount; the box only ever holds a
        // number written by fillFields or the picker, from 1 to 200.
        kick.setKickAmount(Integer.parseInt(kicksEdit.getText().toString()));
        kickRepository.save(kick);
    }

    /**
     * Only acts while a session is flagged as running. Records are matched by start time: a
     * session begun at 09:00 whose newest stored record also starts at 09:00 is taken to be this
     * record, so the flag is cleared.
     */
    private void stopSessionIfCurrent(KickRecord kick) {
        if (preferences.isKickSessionInProgress() && kick != null) {
            KickRecord lastRecord = kickRepository.findLatest();
            // kick session is in progress, check if latest kick is the same
            if (kick.getFromDate().equals(lastRecord.getFromDate())) {
                preferences.setKickSessionInProgress(false);
            }
        }
    }

    /**
     * Start equal to end is accepted as a zero-length record. A start of 10:30 on the 5th with an
     * end of 09:00 on the same day fails, while an end of 09:00 on the 6th passes, because the
     * dates are joined to the times before comparing.
     */
    private boolean isRangeValid() {
        LocalDateTime from = startDate.toLocalDateTime(startTime);
        LocalDateTime to = endDate.toLocalDateTime(endTime);
        return !from.isAfter(to);
    }

    private boolean isEmpty(EditText edit) {
        return edit.getText().toString().isEmpty();
    }

    /**
     * Can be called without the editor being open; the editor dialog is only dismissed if one has
     * been created.
     */
    public void confirmRemove(final KickRecord selectedKick) {
        analytics.trackEvent("kick_editor_remove_dialog", selectedKick.toString());
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.delete_item))
                .setPositiveButton(activity.getString(R.string.app_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopSessionIfCurrent(selectedKick);
                        kickRepository.delete(selectedKick);
                        if (KickEditorDialog.this.dialog != null) {
                            KickEditorDialog.this.dialog.dismiss();
                        }
                        analytics.trackAction("kick_editor_remove_dialog_remove");
                    }
                })
                .setNegativeButton(activity.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        analytics.trackAction("kick_editor_remove_dialog_cancel");
                    }
                })
                .create().show();
    }

    /**
     * Clears any error shown on a box's layout as soon as its text changes, so a new value from a
     * picker hides the old message.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private TextInputLayout layout;

        public ErrorClearingWatcher(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            layout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class RemoveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            confirmRemove(editedKick);
        }
    }

    private class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // All five boxes must be non-empty before the range check, because isRangeValid reads
            // startDate, startTime, endDate and endTime, which stay unset until their pickers have
            // run in add mode.
            if (!(isEmpty(startTimeEdit)
                || isEmpty(startDateEdit)
                || isEmpty(endTimeEdit)
                || isEmpty(endDateEdit)
                || isEmpty(kicksEdit)
            )) {
                if (!isRangeValid()) {
                    Toast.makeText(activity, R.string.kicks_edit_dialog_duration_positive, Toast.LENGTH_SHORT).show();
                } else {
                    saveKick();
                    analytics.trackAction("kick_editor_ok");
                    dialog.dismiss();
                }
            } else {
                Toast.makeText(activity, R.string.kicks_edit_dialog_set_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            analytics.trackAction("kick_editor_close");
        }
    }

    private class StartTimePickerListener implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {

        /**
         * Unlike the date pickers, the time pickers always open at the current time, not at the
         * value already in the box.
         */
        @Override
        public void onClick(View v) {
            LocalDateTime now = new LocalDateTime();
            int hour = now.getHourOfDay();
            int minute = now.getMinuteOfHour();
            // false gives a 12-hour picker, while the chosen time is still shown in the box as
            // HH:mm.
            boolean is24HourView = false;

            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, this, hour, minute, is24HourView);
            timePickerDialog.show();
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            startTime = new LocalTime(hourOfDay, minute);
            String time = timeFormat.print(startTime);
            startTimeEdit.setText(time);
            analytics.trackEvent("kick_editor_set_start_time", time);
        }
    }

    private class StartDatePickerListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

        @Override
        public void onClick(View view) {
            // Opens on the date already chosen, or today when none has been picked yet.
            LocalDate date = startDate != null ? startDate : new LocalDate();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    this,
                    date.getYear(),
                    date.getMonthOfYear() - 1,
                    date.getDayOfMonth());
            datePickerDialog.setAccentColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primary));
            datePickerDialog.show(activity.getFragmentManager(), "datePicker");
        }

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            startDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
            String dateStr = dateFormat.print(startDate);
            startDateEdit.setText(dateStr);
            analytics.trackEvent("kick_editor_set_start_date", dateStr);
        }
    }

    private class EndTimePickerListener implements TimePickerDialog.OnTimeSetListener, View.OnClickListener{

        @Override
        public void onClick(View v) {
            LocalDateTime now = new LocalDateTime();
            int hour = now.getHourOfDay();
            int minute = now.getMinuteOfHour();
            boolean is24HourView = false;

            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, this, hour, minute, is24HourView);
            timePickerDialog.show();
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            endTime = new LocalTime(hourOfDay, minute);
            String time = timeFormat.print(endTime);
            endTimeEdit.setText(time);
            analytics.trackEvent("kick_editor_set_end_time", time);
        }
    }

    private class EndDatePickerListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

        @Override
        public void onClick(View view) {
            // Same rule as the start date: the stored end date, or today when unset, with the
            // month moved to the picker's 0-based count.
            LocalDate date = endDate != null ? endDate : new LocalDate();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    this,
                    date.getYear(),
                    date.getMonthOfYear() - 1,
                    date.getDayOfMonth());
            datePickerDialog.setAccentColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primary));
            datePickerDialog.show(activity.getFragmentManager(), "datePicker");
        }

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Adds 1 back to the picker's 0-based month, so the value fits Joda's 1-to-12 range.
            endDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
            String date = dateFormat.print(endDate);
            endDateEdit.setText(date);
            analytics.trackEvent("kick_editor_set_end_date", date);
        }
    }

    private class KickPickerOpener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            showKickPicker();
        }
    }

    /**
     * The picker allows 1 to 200 kicks and starts at 10, or at the edited record's amount when
     * editing; the amount already typed in the box is not used.
     */
    private void showKickPicker() {
        View dialogView = inflater.inflate(R.layout.kicks_number_picker, null, false);
        final NumberPicker picker = dialogView.findViewById(R.id.kick_picker);
        picker.setMaxValue(200);
        picker.setMinValue(1);
        picker.setValue(10);
        if (editedKick != null) {
            picker.setValue(editedKick.getKickAmount());
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setPositiveButton(activity.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = String.valueOf(picker.getValue());
                // Writing the box both sets the value saveKick will parse and, through
                // ErrorClearingWatcher, clears any error on that field.
                kicksEdit.setText(value);
                analytics.trackEvent("kick_editor_set_kick_value", value);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }
}
