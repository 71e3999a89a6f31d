/*
 * Hosts the main screen: onCreate builds the layout, then setupFragments may show an update dialog
 * before adding the kick counter and banner fragments. Later intents carrying a data string open a
 * bundled terms or privacy page in a dialog. The analytics tracker set in onCreate is reused when
 * back is pressed.
 */
package com.selvator.kickcounter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selvator.kickcounter.analytics.Analytics;
import com.selvator.kickcounter.fragments.BannerFragment;
import com.selvator.kickcounter.fragments.kicks.NewKickCounterFragment;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.view.UrlDialog;
import com.selvator.kickcounter.view.terms.DialogAction;
import com.selvator.kickcounter.view.terms.DialogView;

public class MainActivity extends AppCompatActivity {
  /**
   * Assigned in onCreate, so onBackPressed relies on onCreate having run first.
   */
  private Analytics tracker;


  @Override
  protected void onNewIntent(Intent intent) {
    // Only intents delivered to an existing instance are checked here; the launch intent seen in
    // onCreate never reaches handleDataUri.
    super.onNewIntent(intent);
    String dataUri = intent.getDataString();
    if (dataUri != null) {
      handleDataUri(dataUri);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = Analytics.getInstance(this);
    setContentView(R.layout.activity_main);
    setupFragments();
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public void setupFragments() {
    // Runs before the fragments are committed, so the dialog opens as the screen is first built.
    showUpdateIfNeeded();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.kick_counter_container, new NewKickCounterFragment());
    transaction.add(R.id.banner_container, new BannerFragment());
    transaction.commit();
  }

  /**
   * With no super call, nothing is written to outState, so the fragments added in onCreate are the
   * only ones after recreation.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Skips the default state saving.
  }

  private void showUpdateIfNeeded() {
    AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
    // A stored version of 2 shows the update dialog; 3 or higher shows nothing.
    if (appSettings.getTermsAcceptedVersion() < 3) {
      showDialog(DialogAction.ACTION_UPDATE);
    }
  }

  private void handleDataUri(String dataUri) {
    // Matched by prefix only; any other data string is ignored without feedback.
    if (dataUri.startsWith("terms_kicks_counter:")) {
      openWebPage("file:///android_asset/terms.html");
    } else if (dataUri.startsWith("privacy_kicks_counter:")) {
      openWebPage("file:///android_asset/privacy.html");
    }
  }

  private void openWebPage(String url) {
    new UrlDialog(this, url).show();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Recorded after super, so the action is still tracked when back closes the activity.
    tracker.trackAction("hardware_back_pressed");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.action_bar_menu, menu);
    return true;
  }

  private void showDialog(DialogAction dialogAction) {
    new DialogView(this, dialogAction).show();
  }
}
