/*
 * Robolectric tests of the terms and privacy dialog: opening it from the overflow menu in view
 * mode, erasing all data from its link, and deep links delivered to an already running
 * MainActivity. The tests drive the UI through helpers inherited from AppTestSupport and read
 * results back from the latest dialog and web page shown. deliver feeds an intent through
 * onNewIntent and idles the main looper, so any dialog it opens exists before it is checked.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class TermsTest extends AppTestSupport {

  @Test
  public void privacyMenuShowsTermsInViewModeWithBothPages() {
    Activity main = startAccepted();
    tap(main.findViewById(R.id.moreMenuButton));
    tapPopupItem(main, 1);
    AlertDialog terms = (AlertDialog) latestDialog();
    assertEquals("Terms and privacy", ((TextView) terms.findViewById(R.id.title)).getText().toString());
    assertEquals("OK", terms.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

    tap(terms.findViewById(R.id.read_terms_button));
    assertEquals("file:///android_asset/terms.html", latestWebPage());
    tap(terms.findViewById(R.id.read_privacy_button));
    assertEquals("file:///android_asset/privacy.html", latestWebPage());
  }

  @Test
  public void deleteAllDataErasesEverythingAndRestarts() {
    saveSession(new LocalDateTime().minusDays(1), 20, 12);
    settings().setUserRatedApp(true);
    Activity main = AppLauncher.launch();
    TextView paragraph = latestDialog().findViewById(R.id.second_paragraph_view);
    Spanned text = (Spanned) paragraph.getText();
    // The span is invoked directly rather than tapped, so the test relies on the delete link being
    // the first clickable span in that paragraph.
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(paragraph);
    // Runs what the click posted, so the next dialog is showing before its button is tapped.
    ShadowLooper.idleMainLooper();
    tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);

    assertTrue(kicks().findAll().isEmpty());
    assertFalse(settings().isUserRatedApp());
    assertTrue(main.isFinishing());
    // Robolectric records the restart intent instead of starting the activity, so it is read back
    // here.
    Intent restart = shadowOf(main).getNextStartedActivity();
    assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
  }

  @Test
  public void linksSentToTheRunningAppOpenTheirPage() {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("privacy_kicks_counter:open"));
    // Checks that the manifest routes the scheme to MainActivity before any activity is running.
    assertEquals(MainActivity.class.getName(),
        app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    Activity main = startAccepted();
    assertEquals("file:///android_asset/terms.html", deliver(main, "terms_kicks_counter:open"));
    assertEquals("file:///android_asset/privacy.html", deliver(main, "privacy_kicks_counter:open"));
    // Clears the recorded dialogs, so the null below proves that the unknown scheme opened
    // nothing.
    ShadowDialog.reset();
    deliver(main, "other_scheme:open");
    assertNull(latestDialog());
  }

  private static String deliver(Activity main, String data) {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, view);
    ShadowLooper.idleMainLooper();
    return latestDialog() == null ? null : latestWebPage();
  }
}
