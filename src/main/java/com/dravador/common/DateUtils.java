package com.dravador.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day arithmetic on yyyy-MM-dd strings.
 */
public class DateUtils {
	private static final long DAY_MSEC = 24L * 60 * 60 * 1000;

	private static SimpleDateFormat getDayFormat() {
		// UTC has no daylight saving, so two dates always lie whole days apart.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df;
	}

	/**
	 * The date that lies days after date ("2024-12-31" plus 1 gives "2025-01-01").
	 */
	public static String getNextDate(String date, int days) {
		SimpleDateFormat df = getDayFormat();
		try {
			Calendar cal = Calendar.getInstance(df.getTimeZone());
			cal.setTime(df.parse(date));
			cal.add(Calendar.DATE, days);
			return df.format(cal.getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Bad date: " + date, e);
		}
	}

	/**
	 * Today in the device's time zone.
	 */
	public static String getCurrDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Whole days from fromDate to toDate, negative when toDate is earlier. A date that does not
	 * parse gives 0.
	 */
	public static long getIntevalDays(String fromDate, String toDate) {
		SimpleDateFormat df = getDayFormat();
		try {
			return (df.parse(toDate).getTime() - df.parse(fromDate).getTime()) / DAY_MSEC;
		} catch (ParseException e) {
			return 0L;
		}
	}
}
