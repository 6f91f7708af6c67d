package com.fensazo.easyaccounting.app;

import android.app.Application;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The application object: hands its context to the SDK preferences and the database, and remembers
 * whether the splash screen has finished.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;

    private boolean splashFinished;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both must be set up before any activity reads preferences or saves a model;
        // Application.onCreate runs before any activity.
        SpUtil.init(this);
        FlowManager.init(this);
    }

    public void setSplashFinished(boolean splashFinished) {
        this.splashFinished = splashFinished;
    }
}
