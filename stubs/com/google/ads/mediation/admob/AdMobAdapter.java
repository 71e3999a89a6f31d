package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob SDK's adapter class, which is not served: BannerFragment names it only
 * as the key of its network extras.
 */
public final class AdMobAdapter {
}
