/*
 * Stores the application context in a static field when the app starts. Both static getters read
 * that field, so they serve callers only after onCreate has run.
 */
package com.valmerio.arch.fragments;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application class named in the manifest. It keeps the application context from onCreate, so
 * classes without an activity can reach resources and preferences.
 */
public class Ctx extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Each call fetches the default preferences for the stored context; c, DialogUserName and the
     * tests all read and write settings through it.
     */
    public static SharedPreferences getSp() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
