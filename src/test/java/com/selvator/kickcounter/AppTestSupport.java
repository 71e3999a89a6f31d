/*
 * Base for the screen tests: each test seeds sessions and settings through the real DAO and
 * AppSettings, starts the app through AppLauncher, then drives the UI with helpers that idle the
 * main looper after acting, so posted updates land before assertions. The view helpers search the
 * activity window and the dialog windows that AppLauncher.windows lists.
 */
package com.selvator.kickcounter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.selvator.kickcounter.analytics.Analytics;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.database.base.KickDao;
import com.selvator.kickcounter.database.model.KickRecord;
import com.selvator.kickcounter.events.EventBus;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.settings.LocaleManager;

import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as AppLauncher does and drops the app's singletons after each test, since
 * Robolectric builds a new Application per test but keeps statics within one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

  protected final Application app = RuntimeEnvironment.getApplication();

  @After
  public void resetSingletons() throws Exception {
    // The database is closed before its manager's reference is dropped, so no open connection
    // outlives the test.
    DatabaseManager.getInstance(app).close();
    for (Class<?> type : new Class<?>[]{DatabaseManager.class, AppSettings.class, Analytics.class,
        LocaleManager.class, EventBus.class}) {
      // Each listed class must keep its singleton in a static field named exactly instance, or
      // getDeclaredField throws and teardown fails; the null receiver below works because the
      // field is static.
      Field instance = type.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  protected KickDao kicks() {
    return DatabaseManager.getInstance(app).getKickDao();
  }

  protected AppSettings settings() {
    return AppSettings.getInstance(app);
  }

  /** Saves a session of the given kicks from the given start, lasting the given minutes. */
  protected KickRecord saveSession(LocalDateTime from, int minutes, int amount) {
    KickRecord record = new KickRecord();
    record.setFromDate(from);
    // The end is the start plus the minutes; 9:15 with 25 gives 9:40.
    record.setToDate(from.plusMinutes(minutes));
    record.setKickAmount(amount);
    kicks().save(record);
    return record;
  }

  /** Starts the app from its launcher intent with the terms already accepted. */
  protected MainActivity startAccepted() {
    // Version 3 is the value StartTest reads back after the terms are accepted, so with it set the
    // terms dialog does not open.
    settings().setTermsAcceptedVersion(3);
    return (MainActivity) AppLauncher.launch();
  }

  /** Shows the pager's page and returns its view. */
  protected static View page(Activity main, int index) {
    ViewPager pager = main.findViewById(R.id.viewpager);
    pager.setCurrentItem(index);
    // Idling lets the pager settle on the page, so its view exists before it is read.
    ShadowLooper.idleMainLooper();
    return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
  }

  protected static Dialog latestDialog() {
    return ShadowDialog.getLatestDialog();
  }

  /** Taps a button of the latest dialog, which must be an AppCompat AlertDialog. */
  protected static void tapDialogButton(int which) {
    ((AlertDialog) latestDialog()).getButton(which).performClick();
    ShadowLooper.idleMainLooper();
  }

  /** Taps the item at the position in the popup menu that the last tap opened. */
  protected static void tapPopupItem(Activity activity, int position) {
    List<View> windows = AppLauncher.windows(activity);
    // The last window is the newest one, the popup opened by the previous tap.
    ListView list = find(windows.get(windows.size() - 1), ListView.class);
    // getChildAt counts on-screen rows, so the position must be visible in the list; the item id
    // comes from the adapter.
    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    ShadowLooper.idleMainLooper();
  }

  /** The first view of the type in the tree, depth first. */
  protected static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    // Null when nothing in the subtree matches; latestWebPage relies on that.
    return null;
  }

  /** The page that the latest dialog's web view loaded, or null when it holds none. */
  protected static String latestWebPage() {
    WebView webView = find(latestDialog().getWindow().getDecorView(), WebView.class);
    return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
  }

  protected static void tap(View view) {
    view.performClick();
    ShadowLooper.idleMainLooper();
  }
}
