/*
 * Empty final class whose only package-visible constructor takes an ignored byte and delegates to
 * the private one.
 */
package com.mivorio.dev405395.app473043;

public final class PrivateConstructorAccess
{
	private PrivateConstructorAccess()
	{
	}

	PrivateConstructorAccess(byte marker)
	{
		this();
	}
}
