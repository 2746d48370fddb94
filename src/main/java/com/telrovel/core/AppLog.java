/*
 * Static logging front end over android.util.Log, gated by a numeric level where lower means more
 * output: debug needs level 3 or less, info needs 4 or less, and warn, wtf and non-debug-only
 * errors are always logged. While alwaysShowTag is true, every entry goes under one fixed tag and
 * the caller's tag is moved into the message text.
 */
package com.telrovel.core;

import android.util.Log;

/* App debug log */
public class AppLog {

	private static boolean alwaysShowTag = true;
	/**
	 * Starts at 2, so debug and info are logged; VersionManager.checkVersion later sets it to 2 or
	 * 5.
	 */
	private static int level = 2;
	
	public static String getCallerInfo() {
		Throwable ex = new Throwable();
	    StackTraceElement[] stackElements = ex.getStackTrace();

	    // Index 0 is this method itself, because the Throwable is created here, so index 1 is the
	    // method that called getCallerInfo.
	    StackTraceElement element = stackElements[1];
	    
	    return "F: " + element.getFileName() + " " + element.getMethodName() + " Line: " + element.getLineNumber();
	}

	private static String resolveTag(String tag) {
		return alwaysShowTag ? "MotoParking" : tag;
	}
	
	public static void setLevel(int newLevel) {
		level = newLevel;
	}
	
	/* Logs a failure that should never happen. */
	public static void wtf(String tag, String message) {
		Log.wtf(resolveTag(tag), buildMessage(tag, message));
	}
	
	private static void errorWithThrowable(String tag, String message,
			Throwable throwable) {
		Log.e(resolveTag(tag), buildMessage(tag, message), throwable);
	}

	/**
	 * When debugOnly is true the error is logged only at level 3 or lower; when false it is always
	 * logged.
	 */
	public static void logConditional(boolean debugOnly, String tag, String message) {
		if (debugOnly) {
			if (level <= 3) {
				logError(tag, message);
			}
			return;
		}
		
		logError(tag, message);
	}
	
	public static void logConditionalWithThrowable(boolean debugOnly, String tag, String message, Throwable throwable) {
		if (debugOnly) {
			if (level <= 3) {
				logError(tag, message);
			}
			return;
		}

		errorWithThrowable(tag, message, throwable);
	}
	
	public static void warn(String tag, String message) {
		Log.w(resolveTag(tag), buildMessage(tag, message));
	}

	public static void info(String tag, String message) {
		if (level > 4) {
			return;
		}

		Log.i(resolveTag(tag), buildMessage(tag, message));
	}

	public static void debug(String tag, String message) {
		if (level > 3) {
			return;
		}

		Log.d(resolveTag(tag), buildMessage(tag, message));
	}

	/**
	 * Example: tag "Map" with message "ready" gives "Map ready" while the fixed tag is in use.
	 */
	private static String buildMessage(String tag, String message) {
		if (alwaysShowTag) {
			return tag + " " + message;
		}

		return message;
	}

	private static void logError(String tag, String message) {
		Log.e(resolveTag(tag), buildMessage(tag, message));
	}

}
