/*
 * Checks that the banner slot stays hidden with no ad request until the terms are accepted, and
 * that once they are accepted the ad view shows with its unit id and a listener. The tests take a
 * set listener as the sign of a request. The last test rebuilds the banner fragment's view and
 * expects the listener again.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class BannerTest extends AppTestSupport {

  @Test
  public void bannerIsHiddenAndNotRequestedBeforeTermsAreAccepted() {
    Activity main = AppLauncher.launch();
    View slot = main.findViewById(R.id.bannerContainer);
    assertEquals(View.GONE, slot.getVisibility());
    assertNull(find(slot, AdView.class).getAdListener());
  }

  @Test
  public void bannerIsRequestedAndShownOnceTermsAreAcceptedAndOnline() {
    Activity main = startAccepted();
    View slot = main.findViewById(R.id.bannerContainer);
    assertEquals(View.VISIBLE, slot.getVisibility());
    AdView ad = find(slot, AdView.class);
    assertNotNull(ad.getAdListener());
    assertEquals("placeholder-banner-unit", ad.getAdUnitId());
  }

  @Test
  public void bannerLoadsAgainWhenItsViewIsRebuilt() {
    FragmentManager fragments = ((FragmentActivity) startAccepted()).getSupportFragmentManager();
    Fragment banner = fragments.findFragmentById(R.id.banner_container);
    // commitNow runs each step at once; detaching destroys the fragment's view and attaching
    // creates a new one.
    fragments.beginTransaction().detach(banner).commitNow();
    fragments.beginTransaction().attach(banner).commitNow();
    assertNotNull(find(banner.requireView(), AdView.class).getAdListener());
  }
}
