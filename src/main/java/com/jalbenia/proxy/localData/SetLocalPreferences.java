/*
 * Reads and writes the app's settings in one private SharedPreferences file, proxy_preferences,
 * one key per setter; the base URL read falls back to the app's domain constant when nothing is
 * stored.
 */
package com.jalbenia.proxy.localData;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbenia.proxy.utils.ApplicationConstant;

/**
 * The app's stored settings. Base URLs are hosts without a scheme.
 */
public class SetLocalPreferences {

    private final SharedPreferences preferences;

    public SetLocalPreferences(Context context) {
        preferences = context.getSharedPreferences("proxy_preferences", Context.MODE_PRIVATE);
    }

    // With nothing stored yet, the app's own domain is asked.
    public String getBaseUrl() {
        return preferences.getString("baseUrl", ApplicationConstant.DOMAIN_URL);
    }

    public void setBaseUrl(String baseUrl) {
        // apply() updates memory at once and writes to disk in the background, so a later
        // getBaseUrl in the same process already sees the new value.
        preferences.edit().putString("baseUrl", baseUrl).apply();
    }

    public void setUserLocation(String location) {
        preferences.edit().putString("userLocation", location).apply();
    }

    public void setGitBaseUrl(String gitBaseUrl) {
        preferences.edit().putString("gitBaseUrl", gitBaseUrl).apply();
    }

    public void setGitEnable(boolean enable) {
        preferences.edit().putBoolean("gitEnable", enable).apply();
    }
}
