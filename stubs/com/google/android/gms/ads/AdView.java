package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob SDK's banner view, which is not served and has no ad network here:
 * loadAd shows a blank light-grey ad and tells the listener that it loaded.
 */
public class AdView extends FrameLayout {

  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    setBackgroundColor(Color.LTGRAY);
    if (adListener != null) {
      // Called at once inside loadAd; the SDK calls it later, after a network load.
      adListener.onAdLoaded();
    }
  }

  public void resume() {
  }

  public void pause() {
  }

  public void destroy() {
    removeAllViews();
  }
}
