package com.zalrinix.ucars.common;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text helpers: emptiness, numbers, and the server's date strings ("yyyy-MM-ddTHH:mm:ss", or the
 * shorter forms the app sends).
 */
public class StringUtils {

	private final static String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static int toInt(Object obj) {
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	/**
	 * Up to two decimals, no trailing zeros: 75.5 gives "75.5", 30 gives "30".
	 */
	public static String toDecimal(double d) {
		return new DecimalFormat("0.##").format(d);
	}

	/**
	 * The date a server or app date string names, or null when it names none.
	 */
	public static Date toDate(String sdate) {
		if (isEmpty(sdate)) {
			return null;
		}
		String s = sdate.trim().replace('T', ' ');
		for (String pattern : DATE_PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(s);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	public static String dateStringFormat(String sdate) {
		return dateStringFormat(sdate, "yyyy-MM-dd HH:mm");
	}

	public static String dateStringFormat(String sdate, String pattern) {
		Date date = toDate(sdate);
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * How far the time is from now: "刚刚", "5分钟前", "3小时后", "2天前"; a week or more away, the date.
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return "";
		}
		long diff = time.getTime() - System.currentTimeMillis();
		String side = diff > 0 ? "后" : "前";
		long minutes = Math.abs(diff) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟" + side;
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时" + side;
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天" + side;
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}
}
