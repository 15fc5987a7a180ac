/*
 * The playlist manager keeps one of these as its current status and broadcasts its name with each
 * result.
 */
package com.mivorio.dev405395.app473043;

/**
 * Cache status for the load, expand and save steps, each with cancelled and error variants.
 */
public enum PlaylistStatus
{
	LOADING,
	FRESH,
	STALE,
	NOT_FOUND,
	EXPANDING,
	EXPANDED,
	SAVING,
	SAVED,
	CANCELLED_LOADING,
	CANCELLED_EXPANDING,
	CANCELLED_SAVING,
	ERROR_LOADING,
	ERROR_EXPANDING,
	ERROR_SAVING,
	UNKNOWN;
}
