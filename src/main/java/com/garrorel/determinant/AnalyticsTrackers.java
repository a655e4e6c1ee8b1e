/*
 * Keeps one process-wide instance: initialize sets it and getInstance returns it, or null before
 * the first initialize. Each initialize call replaces the instance, and with it the map of
 * trackers made so far. get then creates one Tracker per Target on first request and returns that
 * same Tracker afterwards.
 */
package com.garrorel.determinant;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the analytics trackers of the app, each made once on first use.
 */
public class AnalyticsTrackers
{
    public enum Target
    {
        APP
    }

    private static AnalyticsTrackers instance;

    private final Context context;
    private final Map<Target, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context)
    {
        // Keeps the application context rather than the one passed in, so the static instance
        // holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context)
    {
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance()
    {
        return instance;
    }

    public synchronized Tracker get(Target target)
    {
        if (!trackers.containsKey(target))
            trackers.put(target, GoogleAnalytics.getInstance(context).newTracker("YOUR_TRACKING_ID"));

        return trackers.get(target);
    }
}
