/*
 * Formats the current time with a given SimpleDateFormat pattern in the default locale.
 */
package com.telrovel.core;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {

	public static String formatNow(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

		return format.format(new Date(System.currentTimeMillis()));
	}
 
}
