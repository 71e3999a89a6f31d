/*
 * Keeps app preferences in the private "storage" SharedPreferences file, loading every value into
 * fields once when the single instance is created and answering getters from those cached fields.
 * Most setters update the field and write the value back with apply, which queues the disk write
 * asynchronously. A random user id is generated and saved at creation when none is stored. clear
 * wipes the file and drops the instance, so the next getInstance reloads the defaults.
 */
package com.selvator.kickcounter.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvator.kickcounter.util.LocalDateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.LocalDate;

@SuppressWarnings("unused")
public class AppSettings {

	private static AppSettings instance;

	private SharedPreferences preferences;

	private String userId;

	private LocalDate lastRateAppDialogDate;

	private boolean firstRun;

	private boolean userRatedApp;

	private int rateAppDialogShownTimes;

	private boolean kickSessionInProgress;

	private int termsAcceptedVersion;

	private List<Object> observers = new ArrayList<>();

	private AppSettings() {
		// avoid direct instantiation
	}

	/**
	 * The context is used only on the first call, to open the preferences file.
	 */
	public static AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = create(context);
		}
		return instance;
	}

	/**
	 * Callers still holding the old instance keep its cached fields and preferences handle; only
	 * later getInstance calls see the reset values.
	 */
	public void clear() {
		preferences.edit().clear().apply();
		instance = null;
	}

	public LocalDate getLastRateAppDialogDate() {
		return lastRateAppDialogDate;
	}

	public void setLastRateAppDialogDate(LocalDate lastRateAppDialogDate) {
		this.lastRateAppDialogDate = lastRateAppDialogDate;
		saveLastRateAppDialogDate();
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	/**
	 * Only the stored preference changes; isFirstRun keeps returning the value read when this
	 * instance was created, until the instance is rebuilt.
	 */
	public void setFirstRun(boolean firstRun) {
		preferences.edit().putBoolean("firstRun", firstRun).apply();
	}

	public boolean isUserRatedApp() {
		return userRatedApp;
	}

	public void setUserRatedApp(boolean userRatedApp) {
		this.userRatedApp = userRatedApp;
		preferences.edit().putBoolean("isUserRatedApp", userRatedApp).apply();
	}

	public int getRateAppDialogShownTimes() {
		return rateAppDialogShownTimes;
	}

	public void setRateAppDialogShownTimes(int rateAppDialogShownTimes) {
		this.rateAppDialogShownTimes = rateAppDialogShownTimes;
		preferences.edit().putInt("rateAppDialogShownTimes", rateAppDialogShownTimes).apply();
	}

	private void saveLastRateAppDialogDate() {
		preferences.edit().putString("lastRateAppDialogDate", LocalDateUtils.format(lastRateAppDialogDate)).apply();
	}

	private void saveUserId() {
		preferences.edit().putString("userId", userId).apply();
	}

	/**
	 * When a key is absent the defaults are: firstRun true, the other flags false, counts 0 and
	 * the date null.
	 */
	private static AppSettings create(Context context) {
		AppSettings settings = new AppSettings();
		SharedPreferences preferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
		settings.preferences = preferences;
		settings.userId = preferences.getString("userId", null);
		if (settings.userId == null) {
			settings.userId = generateUserId();
			settings.saveUserId();
		}
		settings.lastRateAppDialogDate = readDate(preferences, "lastRateAppDialogDate", null);
		settings.firstRun = preferences.getBoolean("firstRun", true);
		settings.userRatedApp = preferences.getBoolean("isUserRatedApp", false);
		settings.rateAppDialogShownTimes = preferences.getInt("rateAppDialogShownTimes", 0);
		settings.kickSessionInProgress = preferences.getBoolean("kickSessionInProgress", false);
		settings.termsAcceptedVersion = preferences.getInt("termsAcceptedVersion", 0);
		return settings;
	}

	/**
	 * A missing key and a value LocalDateUtils cannot parse both yield null instead of an
	 * exception.
	 */
	private static LocalDate readDate(SharedPreferences preferences, String key, String defaultValue) {
		try {
			String savedDate = preferences.getString(key, defaultValue);
			if (savedDate == null) {
				return null;
			}
			return LocalDateUtils.parse(savedDate);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds 20 lowercase letters: nextInt(26) picks an offset from 'a', so 0 gives 'a' and 25
	 * gives 'z'.
	 */
	private static String generateUserId() {
		Random random = new Random();
		StringBuilder userId = new StringBuilder();
		for (int i = 0; i < 20; ++i) {
			char symbol = (char) ('a' + random.nextInt('z' - 'a' + 1));
			userId.append(symbol);
		}
		return userId.toString();
	}

	public boolean isKickSessionInProgress() {
		return kickSessionInProgress;
	}

	public void setKickSessionInProgress(boolean kickSessionInProgress) {
		this.kickSessionInProgress = kickSessionInProgress;
		preferences.edit().putBoolean("kickSessionInProgress", kickSessionInProgress).apply();
	}

	public int getTermsAcceptedVersion() {
		return termsAcceptedVersion;
	}

	public void setTermsAcceptedVersion(int termsAcceptedVersion) {
		this.termsAcceptedVersion = termsAcceptedVersion;
		preferences.edit().putInt("termsAcceptedVersion", termsAcceptedVersion).apply();
	}

}
