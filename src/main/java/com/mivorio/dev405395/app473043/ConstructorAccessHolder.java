/*
 * Holds one shared PrivateConstructorAccess instance, created when this class is initialized.
 */
package com.mivorio.dev405395.app473043;

final class ConstructorAccessHolder
{
	public static final PrivateConstructorAccess access =
			new PrivateConstructorAccess((byte) 0);
}
