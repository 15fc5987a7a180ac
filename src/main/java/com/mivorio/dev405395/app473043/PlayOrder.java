/*
 * The order tracks play in; a Playlist starts with SEQUENTIAL.
 */
package com.mivorio.dev405395.app473043;

public enum PlayOrder
{
	SEQUENTIAL,
	SHUFFLE;
}
