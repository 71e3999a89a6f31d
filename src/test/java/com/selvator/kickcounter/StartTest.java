/*
 * Checks the main screen after start, the terms dialog shown at each launch until it is accepted,
 * and how LocaleManager maps device locales onto the two supported languages.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.selvator.kickcounter.settings.LocaleManager;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestSupport {

  @Test
  public void launcherOpensMainScreenWithBarTabsAndCounter() {
    Activity main = startAccepted();
    assertEquals("Kick counter", ((TextView) main.findViewById(R.id.actionBarHeaderTitle)).getText().toString());
    TabLayout tabs = main.findViewById(R.id.tabs);
    assertEquals(4, tabs.getTabCount());
    for (int i = 0; i < 4; i++) {
      assertNotNull(tabs.getTabAt(i).getIcon());
    }
    View counter = page(main, 0);
    assertEquals("Tap Kick when your baby kicks", ((TextView) counter.findViewById(R.id.kick_status)).getText().toString());
    assertNotNull(main.findViewById(R.id.bannerContainer));
  }

  @Test
  public void termsDialogOpensAtEachStartUntilAccepted() {
    AppLauncher.launch();
    AlertDialog first = (AlertDialog) latestDialog();
    assertTrue(first.isShowing());
    assertEquals("Terms update", ((TextView) first.findViewById(R.id.title)).getText().toString());

    // ShadowDialog.reset forgets earlier dialogs, so latestDialog sees only the one from this
    // launch.
    ShadowDialog.reset();
    AppLauncher.launch();
    assertTrue(latestDialog().isShowing());
    tapDialogButton(AlertDialog.BUTTON_POSITIVE);
    assertEquals(3, settings().getTermsAcceptedVersion());

    ShadowDialog.reset();
    AppLauncher.launch();
    // Once the terms are accepted, a further launch shows no dialog at all.
    assertNull(latestDialog());
  }

  @Test
  public void localeManagerKeepsEnglishAndRussianOnly() throws Exception {
    Locale saved = Locale.getDefault();
    try {
      // Ukrainian maps to Russian, British English stays as it is, and German falls back to US
      // English.
      assertEquals(new Locale("ru"), applyFrom(new Locale("uk", "UA")));
      assertEquals(new Locale("en", "GB"), applyFrom(new Locale("en", "GB")));
      assertEquals(Locale.US, applyFrom(new Locale("de", "DE")));
    } finally {
      // Locale.setDefault is JVM-wide, so the starting default is put back for later tests.
      Locale.setDefault(saved);
    }
  }

  private Locale applyFrom(Locale device) throws Exception {
    // The singleton is cleared first so each call does not reuse the previous LocaleManager and
    // works from the locale just set.
    Field instance = LocaleManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    Locale.setDefault(device);
    LocaleManager.getInstance(app).applyDeviceLocale();
    return Locale.getDefault();
  }
}
