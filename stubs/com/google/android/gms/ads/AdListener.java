package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener, which is not served: callbacks with empty defaults.
 */
public abstract class AdListener {

  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdOpened() {
  }

  public void onAdClosed() {
  }

  public void onAdClicked() {
  }
}
