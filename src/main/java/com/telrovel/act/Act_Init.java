/*
 * Splash screen. onCreate shows the layout and runs a version check. Each onResume schedules
 * InitRunnable for 2000 ms later and onPause cancels it, so leaving early keeps it from firing.
 * openMain moves to Act_Main with the slide animation and finishes, so back does not return here.
 */
package com.telrovel.act;

import android.os.Bundle;

import com.telrovel.core.VersionManager;
import com.telrovel.motoparking.app.R;
import com.telrovel.widget.DelayedTask;

/**
 * Start screen
 */
public class Act_Init extends Act_Basic {

    private DelayedTask splashDelayer;
    private Runnable    splashTask;

    public Act_Init() {
        splashTask = new InitRunnable(this);
        splashDelayer = new DelayedTask(this.splashTask);
    }

    public void openMain() {
        openActivity(Act_Main.class, true);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_init);
        VersionManager versionManager = new VersionManager(this);
        versionManager.checkVersion();
    }

    @Override
    protected void onPause() {
        splashDelayer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        splashDelayer.schedule(2000L);
        super.onResume();
    }
}
