/*
 * Parses a feed date by trying each pattern in FORMATS in order. Every attempt uses a fresh strict
 * US-locale formatter in UTC, and the first pattern that consumes the whole trimmed text wins.
 */
package com.mivorio.dev405395.app473043;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates of feed items: RFC 822/1123 (RSS pubDate), ISO 8601 (Atom) and a bare year.
 */
public final class DateParser {
	/**
	 * Order matters because the first full match is returned. Longer forms come before their
	 * shorter prefixes, and the bare year comes last.
	 */
	private static final String[] FORMATS = {
			"EEE, d MMM yyyy HH:mm:ss Z",
			"EEE, d MMM yyyy HH:mm:ss z",
			"d MMM yyyy HH:mm:ss Z",
			"d MMM yyyy HH:mm:ss z",
			"EEE, d MMM yyyy HH:mm Z",
			"EEE, d MMM yyyy HH:mm z",
			"EEE, d MMM yyyy",
			"d MMM yyyy",
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
			"yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd",
			"yyyy",
	};

	/**
	 * Returns null when the text is null, empty or in none of the known formats.
	 */
	public static Date parse(String text) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		if (text.length() == 0) {
			return null;
		}
		for (String format : FORMATS) {
			// A new formatter per pattern means no formatter is shared between calls or threads.
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
			dateFormat.setLenient(false);
			// Texts without a zone, such as the date-only and bare-year forms, are read as UTC.
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			ParsePosition position = new ParsePosition(0);
			Date date = dateFormat.parse(text, position);
			// Requiring the parse index to reach the end rejects partial matches. For example,
			// "yyyy" alone would otherwise accept just the leading year of a longer text.
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}
}
