package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash reporting service, which no registry serves: init only notes in the log
 * that reporting started for the given app id. Nothing is sent anywhere.
 */
public class Crittercism
{
    public static void init(Context context, String appId)
    {
        Log.i("Crittercism", "crash reporting started for " + appId + " in " + context.getPackageName());
    }
}
