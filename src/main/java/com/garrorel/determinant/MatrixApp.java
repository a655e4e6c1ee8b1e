/*
 * Application subclass that stores itself in a static field when constructed, so get() returns the
 * running instance, and on startup initializes Crittercism and the analytics trackers, then loads
 * AsyncTask.
 */
package com.garrorel.determinant;

import android.app.Application;

import com.crittercism.app.Crittercism;

public class MatrixApp extends Application
{
    private static MatrixApp instance;

    public MatrixApp()
    {
        instance = this;
    }

    public static MatrixApp get()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Crittercism.init(this, "YOUR_CRITTERCISM_APP_ID");
        AnalyticsTrackers.initialize(this);

        // Preload the AsyncTask class early
        try { Class.forName("android.os.AsyncTask"); } catch(Throwable ignore) {}
    }
}
