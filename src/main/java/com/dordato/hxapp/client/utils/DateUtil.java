/*
 * Converts between Date and text using a new SimpleDateFormat on each call, in the default time
 * zone.
 */
package com.dordato.hxapp.client.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** Reads "yyyy-MM-dd HH:mm:ss"; null when the text does not parse. */
	public static Date StringToDate(String str) {
		try {
			// A new format on every call avoids sharing SimpleDateFormat across threads; parse
			// also accepts text with extra characters after the date.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike StringToDate, this throws ParseException instead of returning null.
	 */
	public static Date toDate(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}

	public static String toString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String dateToYYYYMMDD(Date date) {
		// For example, 5 March 2021 gives "2021-03-05".
		return toString(date, "yyyy-MM-dd");
	}
}
