/*
 * Decides when to ask the user to rate the app and drives the chain of dialogs that follows.
 * maybeShowRatePrompt checks stored settings, the network, past kick records and the date of the
 * last prompt, then shows a first dialog and records that it was shown. Its buttons lead either to
 * a feedback dialog or to a store dialog, built from the static listener classes below, which log
 * analytics actions tagged with the caller's source string. Choosing improvement in the first
 * dialog, or the store button in the second, marks the user as having rated, which stops later
 * prompts.
 */
package com.selvator.kickcounter.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.analytics.Analytics;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.database.base.KickDao;
import com.selvator.kickcounter.database.model.KickRecord;
import com.selvator.kickcounter.util.NetworkUtils;
import com.selvator.kickcounter.view.FeedbackSender;

import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class RateAppHelper {

    private final Context context;

    private AppSettings settings;

    private Analytics eventLog;

    /**
     * The same object as context, kept with its Activity type for the network check and the store
     * launch, which need an Activity.
     */
    private final Activity activity;

    private final KickDao kickDao;

    public RateAppHelper(Activity activity) {
        this.context = activity;
        this.settings = AppSettings.getInstance(context);
        this.eventLog = Analytics.getInstance(this.context);
        this.activity = activity;

        DatabaseManager database = DatabaseManager.getInstance(context);
        this.kickDao = database.getKickDao();

    }

    /**
     * Shows the first dialog only if the user has not rated, a network connection is active, a
     * prompt is due and fewer than three prompts have been shown; source is appended to the logged
     * action name.
     */
    public void maybeShowRatePrompt(String source) {
        if (settings.isUserRatedApp()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }

        if (!isRatePromptDue()) {
            return;
        }

        // The counter rises after each dialog, so counts 0, 1 and 2 allow a prompt and from count
        // 3 on no dialog appears again.
        if (settings.getRateAppDialogShownTimes() < 3) {
            showRateDialog(source);
            eventLog.trackAction("rate_app_dialog " + source);
            // Once a date is stored, later checks use the 14-day wait instead of the kick count.
            settings.setLastRateAppDialogDate(new LocalDate());
            settings.setRateAppDialogShownTimes(settings.getRateAppDialogShownTimes() + 1);
        }
    }

    /**
     * Being public, this can be called directly, which skips every check and leaves the date and
     * counter unchanged; the app name is inserted into the message with String.format.
     */
    public void showRateDialog(String source) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage(String.format(context.getString(R.string.rate_app_enjoy_app), context.getString(R.string.app_name_text)))
                .setNegativeButton(context.getString(R.string.rate_app_need_improve), new RateAppHelper.NeedImprovementListener(source, context))
                .setPositiveButton(context.getString(R.string.rate_app_like_app), new RateAppHelper.RateListener(source, context, activity))
                .create()
                .show();
    }

    /**
     * Before any prompt has been shown (no stored date) the decision rests on past kick records;
     * afterwards only on the time since the last prompt.
     */
    private boolean isRatePromptDue() {
        LocalDate lastRateDialogDate = settings.getLastRateAppDialogDate();
        if (lastRateDialogDate == null) {
            return hasEnoughKicks();
        } else {
            return hasWaitedLongEnough(lastRateDialogDate);
        }
    }

    /**
     * Counts records with at least 10 kicks and stops as soon as the third is found; for example,
     * amounts 12, 4, 10, 15 return true at the fourth record, while fewer than three such records,
     * or none at all, give false.
     */
    private boolean hasEnoughKicks() {
        List<KickRecord> kickRecords = kickDao.findAll();

        int count = 0;

        for (KickRecord kickRecord : kickRecords) {
            if (kickRecord.getKickAmount() >= 10) {
                count++;
            }
            if (count >= 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Days.daysBetween counts whole days from the last prompt to today; a prompt shown 13 days ago
     * gives 13 and false, 14 days ago gives true.
     */
    private boolean hasWaitedLongEnough(LocalDate lastRateDialogDate) {
        // two weeks
        int DUE_PERIOD = 14;

        LocalDate today = new LocalDate();
        Days daysBetween = Days.daysBetween(lastRateDialogDate, today);
        return daysBetween.getDays() >= DUE_PERIOD;
    }

    /**
     * Negative button of the first dialog: it logs the choice and opens a second dialog asking for
     * feedback.
     */
    public static class NeedImprovementListener implements DialogInterface.OnClickListener {

        private final Analytics eventLog;

        private final AppSettings settings;

        private final String source;

        private final Context context;

        public NeedImprovementListener(String source, Context context) {
            this.eventLog = Analytics.getInstance(context);
            this.settings = AppSettings.getInstance(context);
            this.source = source;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            showFeedbackPrompt();
            // Set whether or not feedback is then sent, so this answer alone ends all future
            // prompts.
            settings.setUserRatedApp(true);
        }

        private void showFeedbackPrompt() {
            eventLog.trackAction("rate_app_need_improve_dialog " + source);

            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.rate_app_give_feedback))
                    .setNegativeButton(context.getString(R.string.rate_app_feedback_no), new RateAppHelper.CloseListener(context, source))
                    .setPositiveButton(context.getString(R.string.app_send), new RateAppHelper.FeedbackListener(context, source))
                    .create()
                    .show();
        }
    }

    /**
     * Positive button of the first dialog: it opens a dialog pointing to the store and changes no
     * setting, so closing that dialog leaves later prompts possible within the three-prompt limit.
     */
    public static class RateListener implements DialogInterface.OnClickListener {

        private Activity activity;

        private final Analytics eventLog;

        private final String source;

        private final Context context;

        public RateListener(String source, Context context, Activity activity) {
            this.activity = activity;
            this.eventLog = Analytics.getInstance(context);
            this.source = source;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            showStorePrompt();
        }

        private void showStorePrompt() {
            eventLog.trackAction("rate_app_rate_dialog " + source);

            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.rate_app_message))
                    .setPositiveButton(context.getString(R.string.rate_app_5_star), new RateAppHelper.PlayStoreListener(activity, source))
                    .setNegativeButton(context.getString(R.string.app_close), new RateAppHelper.CloseListener(context, source))
                    .create()
                    .show();
        }

    }

    /**
     * Only logs the close action; the dialog closes itself when a button is pressed.
     */
    public static class CloseListener implements DialogInterface.OnClickListener {

        private final Analytics eventLog;

        private final String source;

        public CloseListener(Context context, String source) {
            this.eventLog = Analytics.getInstance(context);
            this.source = source;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            eventLog.trackAction("rate_app_close " + source);
        }


    }

    /**
     * Hands off to FeedbackSender; no analytics action is logged for this button.
     */
    public static class FeedbackListener implements DialogInterface.OnClickListener {

        private final Context context;

        private final String source;

        public FeedbackListener(Context context, String source) {
            this.context = context;
            this.source = source;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            new FeedbackSender(context).sendFeedback();
        }

    }

    /**
     * Store button of the second dialog: it tries to open the app's store listing and then marks
     * the user as having rated.
     */
    public static class PlayStoreListener implements DialogInterface.OnClickListener {

        private final Activity activity;

        private final Analytics eventLog;

        private final AppSettings settings;

        private final String source;

        public PlayStoreListener(Activity activity, String source) {
            this.activity = activity;
            this.eventLog = Analytics.getInstance(activity);
            this.settings = AppSettings.getInstance(activity);
            this.source = source;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            openPlayStore();
            // Runs even when the store could not be opened, since openPlayStore handles that
            // failure itself.
            settings.setUserRatedApp(true);
        }

        public void openPlayStore() {
            // The market scheme with this package name asks an installed store app to open the
            // app's listing.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // Logged before the launch, so the action is recorded even if no store app
                // answers.
                eventLog.trackAction("rate_app_five stars " + source);
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                eventLog.trackEvent("rate_app_google_play_error " + source, "text " + e.getMessage());
                Toast.makeText(activity, R.string.rate_app_unable, Toast.LENGTH_SHORT).show();
            }
        }

    }


}
