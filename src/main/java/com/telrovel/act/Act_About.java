/*
 * Shows the about screen. onCreate fills the version text from VersionManager, and each onResume
 * starts a new LicenseTask bound to this activity while contentText is still empty. onBackPressed
 * finishes the activity after the default back handling.
 */
package com.telrovel.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telrovel.core.AppLog;
import com.telrovel.core.VersionManager;
import com.telrovel.motoparking.app.R;

public class Act_About extends Act_Basic {

    String contentText = "";              //内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        ((TextView) findViewById(R.id.versionText)).setText(VersionManager.getFullVersion());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug(tag, "onResume");
        if (TextUtils.isEmpty(contentText)) {
            new LicenseTask(this).execute(0);
        }
    }
}
