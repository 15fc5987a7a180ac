/*
 * PlayPauseClickListener passes episode.playMode to playWithMode to choose between these.
 */
package com.mivorio.dev405395.app473043;

/**
 * How a remote episode is played: streamed from its URL, or downloaded first and then played.
 */
public enum PlayMode
{
	STREAM,
	DOWNLOAD;
}
