/*
 * Application subclass that keeps a static reference to itself and to its context for code that
 * has no Context of its own. It also stores whether the introduction has been seen, under
 * "IsIntroduction" in the private "LiveTV" preferences.
 */
package com.brilevel.pelotard.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class App extends Application {

    protected static Context context;

    public SharedPreferences preferences;
    public String prefName = "LiveTV";

    private static App mInstance;


    public App() {
        // Captured in the constructor, so getInstance works before onCreate, while getContext
        // stays null until onCreate runs.
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public void saveIsIntroduction(boolean done) {
        preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsIntroduction", done);
        editor.apply();
    }

    public boolean getIsIntroduction() {
        preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Defaults to false, so the introduction counts as unseen until saveIsIntroduction(true)
        // has been applied.
        return preferences.getBoolean("IsIntroduction", false);
    }


}
