/*
 * Checks, through Robolectric's captured log, that AppLog filters by level and condition and
 * writes each kept line under one shared tag, prefixed with the caller's tag; also checks
 * DateFormatter.formatNow.
 */
package com.telrovel.core;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Test
    public void levelDropsInfoAndDebugButKeepsWarnUnderTheSharedTag() {
        // Level 5 equals Log.WARN, so INFO (4) and DEBUG (3) are expected to drop while WARN (5)
        // and ERROR (6) stay.
        AppLog.setLevel(5);
        AppLog.info("Screen", "info");
        AppLog.debug("Screen", "debug");
        // A true first argument is expected to suppress the line, while the false call below logs
        // at ERROR.
        AppLog.logConditional(true, "Screen", "quiet error");
        AppLog.warn("Screen", "warn");
        AppLog.logConditional(false, "Screen", "error");
        // Level 2 equals Log.VERBOSE, so the later debug line is kept.
        AppLog.setLevel(2);
        AppLog.debug("Screen", "debug again");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MotoParking");
        assertEquals(3, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("Screen warn", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("Screen error", logs.get(1).msg);
        assertEquals("Screen debug again", logs.get(2).msg);
    }

    @Test
    public void formatNowGivesTodayInThePattern() {
        assertEquals(LocalDate.now().toString(), DateFormatter.formatNow("yyyy-MM-dd"));
    }
}
