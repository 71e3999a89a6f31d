/*
 * Shows the current kick-counting session as a ring chart, a count, first and last kick times and
 * a status message, and lets the user start, extend, complete or reset it. The session is held in
 * two places that must agree: the in-progress flag in AppSettings and the newest KickRecord in
 * KickDao. loadActiveKick rebuilds activeKick from both, and updateViews redraws every widget from
 * activeKick alone. Each kick tap adds one to that record and saves it, while starting, resetting
 * and completing go through confirmation dialogs. Completing posts kicks_updated on the shared
 * EventBus, and this fragment, registered for that event from onCreateView until onDestroyView,
 * reloads when it arrives.
 */
package com.selvator.kickcounter.fragments.kicks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.database.base.KickDao;
import com.selvator.kickcounter.database.model.KickRecord;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.analytics.Analytics;
import com.selvator.kickcounter.events.EventBus;
import com.selvator.kickcounter.events.EventListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class KickCounterFragment extends androidx.fragment.app.Fragment implements EventListener {

    private PieChart pieChart;
    private TextView statusText;
    private TextView firstKickText;
    private TextView lastKickText;
    private TextView kicksValue;
    private View buttonsGroup;

    private KickDao repository;
    private AppSettings preferences;
    private Context context;
    private Analytics analytics;

    /**
     * Record of the running session, or null when none is active; the same object is changed and
     * saved again on every kick, so it always mirrors the stored newest record.
     */
    private KickRecord activeKick;
    private EventBus eventBus;

    private View existingDataView;
    private View noDataView;
    private TextView noDataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = Analytics.getInstance(getContext());
        preferences = AppSettings.getInstance(getContext());
        repository = DatabaseManager.getInstance(getContext()).getKickDao();
        context = getContext();
        eventBus = EventBus.getInstance();
        // Pairs with the unregister call in onDestroyView().
        eventBus.register("kicks_updated", this);

        View root = inflater.inflate(R.layout.kick_counter_core_fragment, container, false);

        root.findViewById(R.id.kick_button).setOnClickListener(createKickListener());
        root.findViewById(R.id.complete_button).setOnClickListener(createCompleteListener());
        root.findViewById(R.id.reset_button).setOnClickListener(createResetListener());

        statusText = root.findViewById(R.id.kick_status);
        pieChart = root.findViewById(R.id.chart);
        kicksValue = root.findViewById(R.id.kicks_value);
        firstKickText = root.findViewById(R.id.first_kick_value);
        lastKickText = root.findViewById(R.id.last_kick_value);
        buttonsGroup = root.findViewById(R.id.buttons_group);

        existingDataView =  root.findViewById(R.id.existing_data);
        noDataView = root.findViewById(R.id.no_data_view);
        noDataText = root.findViewById(R.id.no_data_text);
        // Chart styling is applied once here, before any data is set, so each later updatePieChart
        // call only swaps the data.
        setupChart();

        // activeKick must be loaded before updateViews, since every branch of updateViews and
        // buildStatusText reads it.
        loadActiveKick();
        updateViews();

        return root;
    }

    /**
     * Clears activeKick first, so it stays null unless the flag is set and a recent record exists.
     * Hours.hoursBetween counts whole hours only: a last kick 2 h 59 min ago gives 2 and the
     * session resumes, while one 3 h ago gives 3, so the flag is cleared and the stored record is
     * left as a finished entry.
     */
    private void loadActiveKick() {
        activeKick = null;
        if (preferences.isKickSessionInProgress()) {
            KickRecord kickRecord = repository.findLatest();
            LocalDateTime now = new LocalDateTime();
            // the session is resumed only if its last kick is recent enough
            if (kickRecord != null && Hours.hoursBetween(kickRecord.getToDate(), now).getHours() <= 2) {
                activeKick = kickRecord;
            } else {
                preferences.setKickSessionInProgress(false);
            }
        }
    }

    /**
     * The tap that confirms the new session counts as the first kick, so the record starts with
     * amount 1 and from and to both set to the same moment.
     */
    private void startSession() {
        preferences.setKickSessionInProgress(true);
        activeKick = new KickRecord();
        LocalDateTime now = new LocalDateTime();
        activeKick.setFromDate(now);
        activeKick.setToDate(now);
        activeKick.setKickAmount(1);
        // Saved at once, so findLatest returns this record if the fragment is rebuilt and
        // loadActiveKick runs again.
        repository.save(activeKick);
    }

    /**
     * With no session, the chart shows an empty ring, the stats show dashes and the buttons are
     * made INVISIBLE rather than GONE, so the layout keeps their space.
     */
    private void updateViews() {
        existingDataView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (activeKick == null) {
            updatePieChart(0);
            showKickStats(activeKick);
            buttonsGroup.setVisibility(View.INVISIBLE);
        } else {
            updatePieChart(activeKick.getKickAmount());
            showKickStats(activeKick);
            buttonsGroup.setVisibility(View.VISIBLE);
        }
        statusText.setText(buildStatusText());
    }

    private void showKickStats(KickRecord activeKick) {
        if (activeKick == null) {
            kicksValue.setText("-");
            firstKickText.setText("-");
            lastKickText.setText("-");
        } else {
            kicksValue.setText(Integer.toString(activeKick.getKickAmount()));
            firstKickText.setText(KickFormatUtils.formatStartTime(context, activeKick.getFromDate()));
            lastKickText.setText(KickFormatUtils.formatStartTime(context, activeKick.getToDate()));
        }
    }

    // the chart shows progress towards 10 kicks
    private void updatePieChart(int amount) {
        ArrayList<Entry> yVals  = new ArrayList<>();
        // Amounts above 10 are capped, so the two slices always add up to 10: amount 4 gives
        // slices 4 and 6, and amount 13 gives 10 and 0, a full ring.
        amount = amount > 10 ? 10 : amount;
        int restAmount = 10 - amount;
        // Each entry's second argument is its x index, which must match the position of a label in
        // xVals below; both labels are empty, so no text is drawn on the slices.
        yVals.add(new Entry(amount,0));
        yVals.add(new Entry(restAmount,1));
        PieDataSet dataSet = new PieDataSet(yVals, " ");
        Resources res = getContext().getResources();
        dataSet.setColors(new int[]{
                res.getColor(R.color.primary),
                res.getColor(R.color.week_info_second_color)}
        );
        dataSet.setDrawValues(false);
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add(0, "");
        xVals.add(1, "");
        PieData data = new PieData(xVals, dataSet);
        pieChart.setData(data);
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
    }

    private void setupChart() {
        pieChart.setDescription("");
        // A hole of 90 percent of the radius turns the pie into a thin ring around the centre.
        pieChart.setHoleRadius(90f);
        pieChart.setCenterTextSize(18f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * Without a session, the message depends on whether any records exist for today: none gives
     * the prompt to start, otherwise today's total kicks and total minutes are formatted into it.
     * During a session, the message switches to the ready-to-complete text once the amount reaches
     * 10, the same target the chart fills up to.
     */
    private String buildStatusText() {
        if (activeKick == null) {
            List<KickRecord> kicks = repository.findByDay(new LocalDate());
            if (kicks.size() == 0) {
                return getString(R.string.tools_kicks_status_click_on_food);
            } else {
                return String.format(
                        getContext().getString(R.string.tools_kicks_status_good_job),
                        KickFormatUtils.totalKicks(kicks),
                        KickFormatUtils.totalDuration(kicks).toStandardMinutes().getMinutes()
                );
            }
        } else {
            if (activeKick.getKickAmount() < 10) {
                return getString(R.string.tools_kicks_status_kicks_in_progress);
            } else {
                return String.format(
                        getContext().getString(R.string.tools_kicks_status_ready_complete),
                        activeKick.getKickAmount()
                );
            }
        }
    }

    private View.OnClickListener createKickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no active session only offers to start one; the tap itself is counted
                // inside startSession after confirmation.
                if (activeKick != null) {
                    analytics.trackAction("kick_plus_1");
                    activeKick.setKickAmount(activeKick.getKickAmount() + 1);
                    // Moving the end time forward on each kick is what keeps the session alive in
                    // loadActiveKick, because the two-hour check measures from this time.
                    activeKick.setToDate(new LocalDateTime());
                    repository.save(activeKick);
                    updateViews();
                } else {
                    showSessionDialog();
                }
            }

            private void showSessionDialog() {
                analytics.trackAction("kick_session_dialog");
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.tools_kicks_new_session))
                        .setPositiveButton(getString(R.string.app_start), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.trackAction("kick_session_dialog_start");
                                // startSession sets activeKick, so updateViews must run after it
                                // to show the new count of 1 and the buttons.
                                startSession();
                                updateViews();
                            }
                        })
                        .setNegativeButton(getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                    @Override
                        public void onClick(DialogInterface dialog, int which) {
                        analytics.trackAction("kick_session_dialog_cancel");
                    }
                })
                        .create().show();
            }
        };
    }

    private View.OnClickListener createResetListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackAction("kick_session_reset_dialog");
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.tools_kicks_reset_session))
                        .setPositiveButton(getString(R.string.app_reset), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.trackAction("kick_session_reset_dialog_reset");
                                // The flag is cleared and the record deleted, so loadActiveKick
                                // cannot pick the session up again.
                                preferences.setKickSessionInProgress(false);
                                repository.delete(activeKick);
                                activeKick = null;
                                updateViews();
                            }
                        })
                        .setNegativeButton(getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.trackAction("kick_session_reset_dialog_cancel");
                            }
                        })
                        .create().show();
            }
        };
    }

    private View.OnClickListener createCompleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackAction("kick_session_complete_dialog");
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.tools_kicks_complete_session))
                        .setPositiveButton(getString(R.string.app_complete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.trackAction("kick_session_complete_dialog_complete");
                                // Unlike reset, the record is kept as a finished entry; only the
                                // flag and activeKick are cleared.
                                preferences.setKickSessionInProgress(false);
                                activeKick = null;
                                // No updateViews call here; the screen is redrawn by onDataChanged
                                // when the kicks_updated event reaches this registered fragment,
                                // and other listeners of that event are told too.
                                eventBus.post("kicks_updated");
                            }
                        })
                        .setNegativeButton(getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.trackAction("kick_session_complete_dialog_cancel");
                            }
                        })
                        .create().show();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep calling onDataChanged on a fragment whose views are
        // gone.
        eventBus.unregister("kicks_updated", this);
    }

    @Override
    public void onDataChanged(String eventName) {
        // Only kicks_updated is handled, and only while isAdded() holds. loadActiveKick reads the flag
        // again, so a completed session shows as ended.
        if (isAdded() && "kicks_updated".equals(eventName)) {
            loadActiveKick();
            updateViews();
        }
    }
}
