package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's tracker: a hit sent is written to the log.
 */
public class Tracker
{
    private final String trackingId;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit)
    {
        Log.i("Analytics", trackingId + " " + hit);
    }
}
