/*
 * Converts hex colour text to an ARGB int. It first checks the "#" prefix and the length, then
 * folds each hex digit into a long, and adds a full alpha byte when the text has six digits.
 */
package com.mivorio.dev405395.app473043;

/**
 * Parses colours written as "#RRGGBB" (opaque) or "#AARRGGBB" into an ARGB int.
 */
final class ColorParser
{
	/**
	 * @throws IllegalArgumentException when the text is not one of the two forms
	 */
	static int parseColor(final String text)
	{
		if (text == null || !text.startsWith("#") || (text.length() != 7 && text.length() != 9))
		{
			throw new IllegalArgumentException("Unknown color: " + text);
		}
		// A long holds the digits, so eight digits (32 bits) never overflow before the final cast.
		long value = 0;
		for (int i = 1; i < text.length(); i++)
		{
			final int digit = Character.digit(text.charAt(i), 16);
			if (digit < 0)
			{
				throw new IllegalArgumentException("Unknown color: " + text);
			}
			value = (value << 4) | digit;
		}
		if (text.length() == 7)
		{
			// Example: "#102030" builds 0x102030, and this OR makes it 0xFF102030, fully opaque.
			value |= 0xFF000000L;
		}
		// The cast keeps the low 32 bits, so an alpha of 0x80 or more gives a negative int.
		return (int) value;
	}
}
