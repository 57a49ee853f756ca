/*
 * A lazily created singleton with no fields of its own. Every getter and setter goes straight to
 * the shared preferences file, so reads are always current and setters need no separate save step.
 */
package com.evlelor.videoplayer.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlelor.videoplayer.MyApp;
import com.evlelor.videoplayer.R;

/**
 * The user's settings, kept in the "appSettings" preferences beside the consent choice.
 */
public class SettingsManager {

    private static SettingsManager instance;

    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApp.getAppContext().getSharedPreferences("appSettings", Context.MODE_PRIVATE);
    }

    public String getChannelName() {
        // Falls back to the default_channel_name string until a name is saved.
        return prefs().getString("channelName", MyApp.getAppContext().getString(R.string.default_channel_name));
    }

    public void setChannelName(String channelName) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs().edit().putString("channelName", channelName).apply();
    }

    public String getNbSubscriber() {
        // Stored as text exactly as typed in the settings screen, with "0" as the default.
        return prefs().getString("nbSubscriber", "0");
    }

    public void setNbSubscriber(String nbSubscriber) {
        prefs().edit().putString("nbSubscriber", nbSubscriber).apply();
    }

    public boolean isAutoplay() {
        // Autoplay is on until it is turned off.
        return prefs().getBoolean("autoplay", true);
    }

    public void setAutoplay(boolean autoplay) {
        prefs().edit().putBoolean("autoplay", autoplay).apply();
    }
}
