/*
 * Runs the app headless under Robolectric the way the launcher would, for looking at it by hand
 * rather than checking it. launch resolves the launcher intent, lets SplashScreenActivity start,
 * and replays the intent the splash fired on MainActivity. windows lists the activity window first
 * and any dialog or popup windows after it, and printTexts and draw both walk that list. The test
 * classes reuse launch and windows.
 */
package com.selvator.kickcounter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, with Robolectric as the Android host: it sends the launcher
 * intent, follows the splash into MainActivity, prints the texts on the screen and saves
 * target/screen.png. It asserts nothing. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

  @Test
  public void start() throws Exception {
    Activity main = launch();
    for (View root : windows(main)) {
      printTexts(root);
    }
    Bitmap screen = draw(main);
    File png = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen saved to " + png.getAbsolutePath());
  }

  /** Starts the app as the launcher does and returns the activity that the splash opens. */
  static Activity launch() {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.selvator.kickcounter");
    ActivityController<SplashScreenActivity> splash =
        Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
    // The splash only records the intent it started; nothing runs it, so it is replayed by hand on
    // MainActivity below, keeping its extras.
    Intent next = shadowOf(splash.get()).getNextStartedActivity();
    if (splash.get().isFinishing()) {
      // Android destroys a finished activity and removes its window.
      splash.pause().stop().destroy();
    }
    // visible() attaches the window, giving views the sizes that draw and getGlobalVisibleRect
    // need; idling the looper runs posted work such as dialogs shown at start.
    Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    ShadowLooper.idleMainLooper();
    return main;
  }

  /** The activity's window, then every dialog window over it. */
  static List<View> windows(Activity activity) {
    List<View> views = new ArrayList<>(
        ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
    // Removing and reinserting the decor puts it first whatever order the window manager keeps,
    // without a duplicate; draw skips index 0, and tapPopupItem reads the last entry as the newest
    // window.
    views.remove(activity.getWindow().getDecorView());
    views.add(0, activity.getWindow().getDecorView());
    return views;
  }

  static void printTexts(View view) {
    // Views that are hidden or outside the window, such as the pager's neighbour pages, are skipped.
    if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  /** Draws the activity's window, then each dialog's card over a dimmed screen. */
  static Bitmap draw(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    // Needs the decor laid out by visible(); a zero width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    for (View window : windows(activity).subList(1, windows(activity).size())) {
      // Dims once per dialog, so stacked dialogs darken the screen further.
      canvas.drawColor(0x99000000);
      View card = ((ViewGroup) window).getChildAt(0);
      canvas.save();
      // Centres the dialog window: a 480-wide decor and a 400-wide window give an offset of 40.
      canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
      // Only the card's bounds are painted, so the rest of the dialog window leaves the dim
      // visible; restore drops this clip and the translation before the next dialog.
      canvas.clipRect(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
      window.draw(canvas);
      canvas.restore();
    }
    return bitmap;
  }
}

