/*
 * PlaylistAdapter gives Preparing the same marker as Playing.
 */
package com.mivorio.dev405395.app473043;

/**
 * Player states. The names are sent in the STATE extra and read back with valueOf, so they keep
 * their mixed case.
 */
public enum PlayState
{
	Stopped,
	Preparing,
	Playing,
	Paused;
}
