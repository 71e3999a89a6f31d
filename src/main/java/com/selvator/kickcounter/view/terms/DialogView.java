/*
 * Builds and shows the terms and privacy dialog, with its wording and button chosen by
 * DialogAction: ACTION_UPDATE asks the user to accept and then stores the accepted terms version,
 * while ACTION_VIEW just informs. Buttons open the bundled terms and privacy pages in a UrlDialog.
 * A link in the second paragraph starts a two-step confirmation that clears settings, calls
 * deleteAll on the kick DAO and relaunches the app. Everything is built in the constructor; show
 * only tracks an analytics event and displays the dialog.
 */
package com.selvator.kickcounter.view.terms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.analytics.Analytics;
import com.selvator.kickcounter.view.UrlDialog;

public class DialogView {

  private Context context;
  private DialogAction action;
  private androidx.appcompat.app.AlertDialog dialog;
  private Analytics analytics;
  private AppSettings settings;

  /**
   * The context must be an Activity, since restartApp casts it back to finish it.
   */
  public DialogView(Activity context, DialogAction action) {
    this.context = context;
    this.action = action;
    analytics = Analytics.getInstance(context);
    settings = AppSettings.getInstance(context);
    setUpView();
  }

  private void setUpView() {
    View view = LayoutInflater.from(context).inflate(R.layout.terms_and_privacy_dialog, null, false);
    createDialog(view);

    // Wires the page buttons; the second paragraph also needs LinkMovementMethod, set below, or
    // its ClickableSpan would never receive taps.
    view.findViewById(R.id.read_terms_button).setOnClickListener(new OpenTermsListener());
    view.findViewById(R.id.read_privacy_button).setOnClickListener(new OpenPrivacyListener());
    ((TextView) view.findViewById(R.id.title)).setText(getTitleText());
    ((TextView) view.findViewById(R.id.first_paragraph_view)).setText(getFirstParagraphText());
    ((TextView) view.findViewById(R.id.second_paragraph_view)).setText(getSecondParagraphText());
    ((TextView) view.findViewById(R.id.second_paragraph_view)).setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void createDialog(View view) {
    // Not cancelable, so the dialog closes only through its single positive button.
    dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
        .setPositiveButton(getPositiveText(), new AcceptListener())
        .setView(view)
        .setCancelable(false)
        .create();
  }

  class AcceptListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      saveAcceptedVersion();
    }
  }

  private void saveAcceptedVersion() {
    if (action == DialogAction.ACTION_UPDATE) {
      // Records version 3 as accepted; ACTION_VIEW saves nothing.
      settings.setTermsAcceptedVersion(3);
    }
  }

  public void show() {
    // Tracked on every show, before the dialog appears.
    analytics.trackEvent("termsAndPrivacyDialog", "open");
    dialog.show();
  }

  private String getPositiveText() {
    if (action == DialogAction.ACTION_UPDATE) {
      return context.getString(R.string.app_accept);
    }
    return context.getString(R.string.app_ok);
  }

  private String getFirstParagraphText() {
    if (action == DialogAction.ACTION_UPDATE) {
      return context.getString(R.string.terms_data_policy_first_pharagraph_updated);
    }
    return context.getString(R.string.terms_data_policy_first_pharagraph_open);
  }

  private String getTitleText() {
    if (action == DialogAction.ACTION_UPDATE) {
      return context.getString(R.string.terms_update);
    }
    return context.getString(R.string.terms_privacy);
  }

  /**
   * Builds the second paragraph with a clickable span over the highlight that opens the delete
   * question.
   */
  private Spannable getSecondParagraphText() {
    String secondParagraph = context.getString(R.string.terms_data_policy_second);
    String highlightedText = context.getString(R.string.terms_data_policy_second_highlight);
    Spannable spannable = Spannable.Factory.getInstance().newSpannable(secondParagraph);

    // The highlight must appear verbatim in the paragraph in every translation; e.g. the paragraph
    // "You can delete your data" with highlight "delete your data" gives start 8 and end 24, and a
    // missing highlight makes the constructor throw.
    int start = secondParagraph.indexOf(highlightedText);
    int end = start + highlightedText.length();
    int notFoundIndex = -1;
    if (start != notFoundIndex) {
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
          showDeleteQuestion();
        }
      };
      spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      return spannable;
    } else {
      throw new IllegalStateException("Unable to highlight text");
    }
  }

  class OpenTermsListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      openTerms();
    }
  }

  private void openTerms() {
    // Loads the bundled asset page; the event is tracked after the dialog is shown.
    showUrl("file:///android_asset/terms.html");
    analytics.trackEvent("terms", "open");
  }

  class OpenPrivacyListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      openPrivacy();
    }
  }

  private void openPrivacy() {
    showUrl("file:///android_asset/privacy.html");
    analytics.trackEvent("privacy", "open");
  }

  private void showDeleteQuestion() {
    // The first question puts Cancel on the positive button and delete on the negative one.
    androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
        .setMessage(context.getString(R.string.terms_delete_all_data_question))
        .setPositiveButton(context.getString(R.string.app_cancel), null)
        .setNegativeButton(context.getString(R.string.terms_delete_all_data), new DeleteQuestionListener())
        .create();
    dialog.show();
  }

  class DeleteQuestionListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      showDeleteConfirmation();
    }
  }

  private void showDeleteConfirmation() {
    // The confirmation swaps them, so delete is the positive button here.
    androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
        .setMessage(context.getString(R.string.terms_delete_all_data_confirmation))
        .setNegativeButton(context.getString(R.string.app_cancel), null)
        .setPositiveButton(context.getString(R.string.terms_delete_all_data), new DeleteAllDataListener())
        .create();
    dialog.show();
  }

  class DeleteAllDataListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      deleteAllData();
    }
  }

  private void deleteAllData() {
    // Dismisses the main terms dialog held in the field; the question dialogs close themselves on
    // a button press.
    dialog.dismiss();
    settings.clear();
    // Runs after the settings are cleared, calling deleteAll on the kick DAO.
    DatabaseManager.getInstance(context).getKickDao().deleteAll();
    restartApp();
  }

  private void restartApp() {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // Relaunches through the package's launch intent with CLEAR_TOP, finishing this activity first
    // and showing a done toast.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Toast.makeText(context, context.getString(R.string.app_done), Toast.LENGTH_LONG).show();
    Activity activity = (Activity) context;
    activity.finish();
    context.startActivity(intent);
  }

  private void showUrl(String url) {
    new UrlDialog(context, url).show();
  }

}
