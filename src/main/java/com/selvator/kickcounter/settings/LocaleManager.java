/*
 * Captures the JVM default locale once at construction. applyDeviceLocale then replaces it for
 * both the JVM and the context's resources: Ukrainian, Belarusian and Kazakh map to Russian, and
 * any language other than English or Russian maps to US English.
 */
package com.selvator.kickcounter.settings;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

@SuppressWarnings("unused")
public class LocaleManager {

    private static LocaleManager instance;

    private Context context;

    private Locale locale;

    public static LocaleManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocaleManager(context);
        }
        return instance;
    }

    private LocaleManager(Context context) {
        this.context = context;
        locale = Locale.getDefault();
    }

    /**
     * The checks always read the locale captured at construction, not one set here, so a repeated
     * call makes the same choice; a French device, for example, gets Locale.US each time.
     */
    public void applyDeviceLocale() {
        String deviceLanguage = locale.getLanguage();
        if (deviceLanguage.equals("uk")
                || deviceLanguage.equals("be")
                || deviceLanguage.equals("kk")) {
            // Ukrainian, Belarusian and Kazakh devices get the Russian locale
            setLocale(new Locale("ru"));
        } else if (!isSupportedLanguage()) {
            // set English locale for any other unsupported language device
            setLocale(Locale.US);
        }
    }

    public boolean isSupportedLanguage() {
        String deviceLanguage = locale.getLanguage();
        return  deviceLanguage.equals("en")
                || deviceLanguage.equals("ru");
    }

    /**
     * Changes the configuration from getResources and pushes it back through updateConfiguration,
     * which switches resource lookups for that context.
     */
    private void setLocale(Locale locale) {
        //noinspection deprecation
        Configuration config = context.getResources().getConfiguration();
        Locale.setDefault(locale);
        config.locale = locale;
        //noinspection deprecation
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }
}
