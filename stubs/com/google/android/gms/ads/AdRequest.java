package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AdMob SDK's ad request, which is not served: it keeps what the builder is given.
 */
public final class AdRequest {

  /**
   * Never read here; the SDK uses both when it fetches an ad.
   */
  private final List<String> testDevices;
  private final Map<Class<?>, Bundle> networkExtras;

  private AdRequest(Builder builder) {
    testDevices = builder.testDevices;
    networkExtras = builder.networkExtras;
  }

  public static final class Builder {
    private final List<String> testDevices = new ArrayList<>();
    private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public Builder addTestDevice(String deviceId) {
      testDevices.add(deviceId);
      return this;
    }

    public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
      networkExtras.put(adapterClass, extras);
      return this;
    }

    public AdRequest build() {
      return new AdRequest(this);
    }
  }
}
