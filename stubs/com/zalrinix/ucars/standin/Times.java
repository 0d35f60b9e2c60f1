/*
 * Part of the stand-in server (see StandInServer): the date strings of the wire format. The
 * server writes "yyyy-MM-ddTHH:mm:ss"; the app sends "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd HH:mm:ss".
 */
package com.zalrinix.ucars.standin;

import com.zalrinix.ucars.standin.StandInServer.Refusal;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

class Times {

	private static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	static LocalDateTime parse(String text, String what) throws Refusal {
		String t = text.trim();
		try {
			if (t.length() == 10) {
				return LocalDate.parse(t).atStartOfDay();
			}
			return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		} catch (DateTimeParseException e) {
			throw new Refusal(what + "无效");
		}
	}

	static String format(LocalDateTime time) {
		return WIRE.format(time);
	}

	static String now() {
		return format(LocalDateTime.now().withNano(0));
	}
}
