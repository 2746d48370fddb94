/*
 * Walks VersionManager through the states kept in the appVersion preferences: first run, an
 * unchanged run, a foreign customer code and an empty one.
 */
package com.telrovel.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    @Test
    public void firstRunChangesSameVersionDoesNothingWrongCustomerIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        VersionManager versionManager = new VersionManager(context);
        // With fresh preferences, the first check reports a change and stores the version, so the
        // second check finds nothing new.
        assertEquals("return__version.change", versionManager.checkVersion());
        assertEquals("return__version.nothing", versionManager.checkVersion());

        SharedPreferences preferences = context.getSharedPreferences("appVersion", Context.MODE_PRIVATE);
        // commit() writes before returning, so the next check reads this older version and the
        // other customer code.
        preferences.edit().putString("version", "V_0.9.20140101").putString("customer_code", "other").commit();
        assertEquals("Failed to initiative : error customer code", versionManager.checkVersion());
        // A refused check leaves the stored version untouched.
        assertEquals("V_0.9.20140101", preferences.getString("version", null));

        preferences.edit().putString("customer_code", "").commit();
        // An empty customer code is accepted, and the previously stored version moves to
        // old_version.
        assertEquals("return__version.change", versionManager.checkVersion());
        assertEquals("V_0.9.20140101", preferences.getString("old_version", null));
    }
}
