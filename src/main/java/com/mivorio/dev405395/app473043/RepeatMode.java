/*
 * Three repeat choices, from none through one track to the whole list.
 */
package com.mivorio.dev405395.app473043;

/**
 * What plays when a track completes. The name is stored under the preference "REPEAT_MODE".
 */
public enum RepeatMode
{
	OFF,
	ONE_TRACK,
	ALL_TRACKS;
}
