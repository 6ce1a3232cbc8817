package com.elberex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.elberex.peres.R;

import java.util.Locale;

/**
 * Settings kept in the "peres_preferences" file: the login identity, the paired device's state,
 * the slides version, the chosen language and the first-run flag.
 */
public final class AppPreferences {
    private static final String PREFERENCES_NAME = "peres_preferences";
    private static final String KEY_API_URL = "api_url";
    private static final String KEY_LOGIN_IDENTITY = "login_identity";
    private static final String KEY_DEVICE_FW_VERSION = "device_fw_version";
    private static final String KEY_DEVICE_NOZZLE = "device_nozzle";
    private static final String KEY_SLIDES_VERSION = "slides_version";
    private static final String KEY_USER_LANGUAGE = "user_language";
    private static final String KEY_FIRST_RUN_DONE = "first_run_done";

    /**
     * Kept for the built-in server and manual addresses read from string resources.
     */
    private Context context;
    private SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a settings object for the given context; all of them read and write the same file.
     */
    public static AppPreferences getInstance(Context context) {
        // A new object each call is cheap, since the platform caches one SharedPreferences per
        // file name within the process.
        return new AppPreferences(context);
    }

    /**
     * A stored "api_url" preference wins over the built-in server address.
     */
    public String getApiUrl() {
        String url = this.preferences.getString(KEY_API_URL, null);
        return url != null ? url : this.context.getString(R.string.api_url);
    }

    public String getManualUrl() {
        return this.context.getString(R.string.manual_url);
    }

    /**
     * Null while nobody is signed in.
     */
    public String getLoginIdentity() {
        return this.preferences.getString(KEY_LOGIN_IDENTITY, null);
    }

    public void setLoginIdentity(String identity) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        this.preferences.edit().putString(KEY_LOGIN_IDENTITY, identity).apply();
    }

    public void clearLoginIdentity() {
        this.preferences.edit().remove(KEY_LOGIN_IDENTITY).apply();
    }

    public void setDeviceFwVersion(String version) {
        this.preferences.edit().putString(KEY_DEVICE_FW_VERSION, version).apply();
    }

    public void clearDeviceFwVersion() {
        this.preferences.edit().remove(KEY_DEVICE_FW_VERSION).apply();
    }

    public boolean isDeviceNozzle() {
        return this.preferences.getBoolean(KEY_DEVICE_NOZZLE, false);
    }

    public void setDeviceNozzle() {
        // Only ever stores true; clearDeviceNozzle removes the key so isDeviceNozzle falls back to
        // false.
        this.preferences.edit().putBoolean(KEY_DEVICE_NOZZLE, true).apply();
    }

    public void clearDeviceNozzle() {
        this.preferences.edit().remove(KEY_DEVICE_NOZZLE).apply();
    }

    /**
     * 0 until a slides version has been shown.
     */
    public int getSlidesVersion() {
        return this.preferences.getInt(KEY_SLIDES_VERSION, 0);
    }

    public void setSlidesVersion(int version) {
        this.preferences.edit().putInt(KEY_SLIDES_VERSION, version).apply();
    }

    /**
     * The chosen language code such as "de" or "zh_CN", or null when none was chosen.
     */
    public String getUserLanguage() {
        return this.preferences.getString(KEY_USER_LANGUAGE, null);
    }

    public void setUserLanguage(String language) {
        this.preferences.edit().putString(KEY_USER_LANGUAGE, language).apply();
    }

    public boolean isFirstRunDone() {
        return this.preferences.getBoolean(KEY_FIRST_RUN_DONE, false);
    }

    public void setFirstRunDone() {
        this.preferences.edit().putBoolean(KEY_FIRST_RUN_DONE, true).apply();
    }

    /**
     * Switches the default locale and the given resources to the stored language; a code with an
     * underscore names language and region ("zh_CN"). Does nothing when no language is stored.
     */
    public void applyUserLanguage(Resources resources) {
        String language = getUserLanguage();
        if (language == null) {
            return;
        }
        // "de" splits into one part and gives a language-only locale; "zh_CN" gives language "zh"
        // and region "CN". Anything after a second underscore is ignored.
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        // Changes the default for the whole process, not just this activity.
        Locale.setDefault(locale);
        // Works on a copy so the resources' current configuration stays untouched until
        // updateConfiguration applies the whole change.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
