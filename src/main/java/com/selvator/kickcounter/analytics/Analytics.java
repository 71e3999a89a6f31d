/*
 * Funnels screen, action and event calls down a chain of overloads into trackTiming, whose body is
 * empty, so nothing is recorded anywhere. recordInstall checks the first-run flag held by
 * AppSettings and clears it after passing on the install action.
 */
package com.selvator.kickcounter.analytics;

import android.content.Context;

import com.selvator.kickcounter.settings.AppSettings;

@SuppressWarnings("unused")
public class Analytics {

    private static Analytics instance;

    private static AppSettings settings;

    /**
     * Lazily creates the single instance on the first call; later calls ignore the context they
     * pass.
     */
    public static Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    private Analytics(Context context) {
        settings = AppSettings.getInstance(context);
    }


    public void trackScreen(String screenName) {
        trackAction(screenName);
    }

    public void trackScreen(Screen screen) {
        trackScreen(screen.name());
    }

    public void trackAction(String eventName) {
        trackEvent(eventName, eventName);
    }

    public void trackEvent(String eventCategory, String eventName) {
        trackTiming(eventCategory, eventName, 0);
    }

    public void trackTiming(String eventCategory, String eventName, long timeMillis) {
        // does nothing
    }

    public void recordInstall() {
        if (settings.isFirstRun()) {
            trackAction("app_installed");
            settings.setFirstRun(false);
        }
    }
}
