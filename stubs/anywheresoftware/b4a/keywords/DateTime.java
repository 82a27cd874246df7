// Stand-in for the B4A runtime's DateTime keywords, written from its callers.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTime {
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	/** Milliseconds since the epoch. */
	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String getDateFormat() {
		return dateFormat;
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(new Date(ticks));
	}

	/** Offset of the local time zone from UTC now, in hours. */
	public static double getTimeZoneOffset() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
	}
}
