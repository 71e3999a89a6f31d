/*
 * Process-wide setup: applies the device locale, records the install, and opens the shared
 * database once, closing it when the app terminates.
 */
package com.selvator.kickcounter;

import androidx.multidex.MultiDexApplication;

import com.selvator.kickcounter.analytics.Analytics;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.settings.LocaleManager;

public class MyApplication extends MultiDexApplication {
  private DatabaseManager databaseManager;


  @Override
  public void onCreate() {
    super.onCreate();
    // Locale is applied first so later setup works under the device language.
    LocaleManager.getInstance(getBaseContext()).applyDeviceLocale();
    Analytics.getInstance(getApplicationContext()).recordInstall();
    databaseManager = DatabaseManager.getInstance(this);
    databaseManager.open();
  }

  @Override
  public void onTerminate() {
    // Closed before super so the database is released while the application is still intact.
    databaseManager.close();
    super.onTerminate();
  }
}
