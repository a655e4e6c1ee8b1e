package com.garrorel.determinant.ui.activities;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import de.greenrobot.event.EventBus;

/**
 * Receives EventBus events (its subclasses' onEvent methods) while started, and holds the handler
 * that delayed work is posted to.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Handler activeHandler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
