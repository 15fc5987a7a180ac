package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.res.Resources;

public final class FormatUtils {

	public static final long KB_IN_BYTES = 1024;
	public static final long MB_IN_BYTES = 1024 * 1024;
	/**
	 * 1024^3 = 1073741824 still fits in an int, but 1024^4 needs the long literals below.
	 */
	public static final long GB_IN_BYTES = 1024 * 1024 * 1024;

	public static final long TB_IN_BYTES = 1024L * 1024L * 1024L * 1024L;
	private static final String TAG = "MathUtils";
	private static final int SECONDS_PER_HOUR = 3600;

	/**
	 * Ordered from largest to smallest, so the first unit giving a value of at least 1 is used.
	 * UNIT_NAMES must keep the same order.
	 */
	static final long[] UNIT_SIZES = new long[]{TB_IN_BYTES, GB_IN_BYTES, MB_IN_BYTES, KB_IN_BYTES, 1};
	static final String[] UNIT_NAMES = new String[]{"TB", "GB", "MB", "KB", "bytes"};

	public static int toInt(long a) {
		// Throws rather than truncating a value outside the int range.
		if (a < Integer.MIN_VALUE || a > Integer.MAX_VALUE) {
			throw new IllegalArgumentException
					(a + " cannot be cast to int without changing its value.");
		}

		return (int) a;
	}

	public static String formatDuration(final int durationInSeconds) {
		final String result;
		// Examples: 3725 gives "1:02:05" and 125 gives "2:05". Zero or negative gives "0:00".
		if (durationInSeconds >= SECONDS_PER_HOUR) { //has hours
			result = String.format("%d:%02d:%02d",
					durationInSeconds / SECONDS_PER_HOUR,
					durationInSeconds % SECONDS_PER_HOUR / 60,
					durationInSeconds % 60
			);
		} else if (durationInSeconds > 0) {
			result = String.format("%d:%02d",
					durationInSeconds / 60,
					durationInSeconds % 60
			);
		} else {
			result = "0:00";
		}
		return result;
	}

	/**
	 * Computes the percent partial / complete * 100, and formats it using
	 * {@link java.lang.String#format(String, Object...)} with the format string '%.0f%%'.
	 *
	 * @param partial The numerator of the percent to get (what you've downloaded in bytes)
	 * @param complete The denominator of the percent to get (total bytes to download)
	 * @return The percent represented by the fraction partial/complete formatted
	 * and ready to display
	 */
	static public String formatPercent(final int partial, final int complete) {
		// A complete of 0 does not throw; the double division yields Infinity or NaN. Example: 512
		// of 1024 gives "50%".
		final double percent = (double) partial / (double) complete * 100d;
		return String.format("%.0f%%", percent);
	}


	public static String formatBytesOfTotal(final Context context, final long bytes, final long total, final String format) {
		String units[] = UNIT_NAMES;
		if (context != null) {
			final Resources resources = context.getResources();
			if (resources != null) {
				try {
					units = resources.getStringArray(R.array.byte_units);
					// A resource array shorter than UNIT_SIZES would be indexed out of range, so
					// the built-in names are used instead.
					if (units == null || units.length < UNIT_SIZES.length) {
						units = UNIT_NAMES;
					}
				} catch (Resources.NotFoundException ex) {
					ex.printStackTrace();
					units = UNIT_NAMES;
				}
			}
		}
		if (units == null || units.length < UNIT_SIZES.length) {
			units = UNIT_NAMES;
		}
		String result = "0 of <unknown> bytes";
		double scaledTotal = total;
		for (int unitIndex = 0, count = UNIT_SIZES.length; unitIndex < count; ++unitIndex) {
			// The unit comes from total, and bytes is scaled by the same unit so both share one
			// label. Example: 1048576 of 3145728 gives 1.0 and 3.0 with "MB". format must take two
			// doubles and a string.
			scaledTotal = (double) total / UNIT_SIZES[unitIndex];
			if (scaledTotal >= 1) {
				result = String.format(format, bytes / (double) UNIT_SIZES[unitIndex], scaledTotal, units[unitIndex]);
				break;
			}
		}
		// A total below 1 leaves the placeholder text.
		return result;
	}

	public static String formatBytes(final Context context, final long bytes, final String format) {
		String units[] = UNIT_NAMES;
		if (context != null) {
			final Resources resources = context.getResources();
			if (resources != null) {
				try {
					units = resources.getStringArray(R.array.byte_units);
					if (units == null || units.length < UNIT_SIZES.length) {
						units = UNIT_NAMES;
					}
				} catch (Resources.NotFoundException ex) {
					ex.printStackTrace();
					units = UNIT_NAMES;
				}
			}
		}
		if (units == null || units.length < UNIT_SIZES.length) {
			units = UNIT_NAMES;
		}

		String result = "<unknown> bytes";
		double scaledBytes;
		for (int unitIndex = 0, count = UNIT_SIZES.length; unitIndex < count; ++unitIndex) {
			scaledBytes = (double) bytes / UNIT_SIZES[unitIndex];
			if (scaledBytes >= 1) {
				// format must take a double and a string. A byte count below 1 returns the
				// placeholder text.
				result = String.format(format, scaledBytes, units[unitIndex]);
				break;
			}
		}
		return result;
	}

	/**
	 * Formats a duration in milliseconds as hours:minutes:seconds or
	 * minutes:seconds, using {@link #formatDuration(int)}.
	 *
	 * @param durationInMillis the duration in milliseconds
	 * @return the formatted string
	 */
	public static String formatMillis(final int durationInMillis) {
		// Integer division truncates: 1999 ms becomes 1 s, giving "0:01", and anything under 1000
		// ms gives "0:00".
		return formatDuration(durationInMillis / 1000);
	}

}
