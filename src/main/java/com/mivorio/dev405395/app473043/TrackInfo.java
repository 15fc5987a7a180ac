/*
 * Immutable value whose fields are all set once in the constructor and never change. Strings are
 * made non-null there and numbers are stored as given. Zero fills every number in the empty value
 * and in what StreamResolveTask builds. A changed probe result therefore needs a new instance.
 */
package com.mivorio.dev405395.app473043;

/**
 * What a probe of a stream found: the playable stream url, the stream title and the audio format.
 */
public final class TrackInfo {
	/**
	 * All strings are "" and all numbers 0. A TrackInfo built with the same blank values is a
	 * different object and does not count as getEmpty().
	 */
	private static final TrackInfo EMPTY = new TrackInfo("", "", "", "", 0, 0, 0, 0, 0, 0, 0);

	private final String streamUrl;
	private final String streamTitle;
	private final String format;
	private final String formatVersion;
	private final int channels;
	private final int bitrate;
	private final int sampleRate;
	private final int maxGain;
	private final int peakLevel;
	private final int replayGain;
	private final int shoutcastFlag;

	/**
	 * Null strings become "".
	 */
	public TrackInfo(final String streamUrl, final String streamTitle, final String format, final String formatVersion,
			final int channels, final int bitrate, final int sampleRate, final int maxGain, final int peakLevel,
			final int replayGain, final int shoutcastFlag) {
		// Normalising here means every string getter returns a non-null value.
		this.streamUrl = (streamUrl != null) ? streamUrl : "";
		this.streamTitle = (streamTitle != null) ? streamTitle : "";
		this.format = (format != null) ? format : "";
		this.formatVersion = (formatVersion != null) ? formatVersion : "";
		this.channels = channels;
		this.bitrate = bitrate;
		this.sampleRate = sampleRate;
		this.maxGain = maxGain;
		this.peakLevel = peakLevel;
		this.replayGain = replayGain;
		this.shoutcastFlag = shoutcastFlag;
	}

	/**
	 * The shared "nothing found" value, compared by identity.
	 */
	public static TrackInfo getEmpty() {
		return EMPTY;
	}

	public final String getStreamUrl() {
		return streamUrl;
	}

	public final String getStreamTitle() {
		return streamTitle;
	}

	public final String getFormat() {
		return format;
	}

	public final String getFormatVersion() {
		return formatVersion;
	}

	public final int getChannels() {
		return channels;
	}

	public final int getBitrate() {
		return bitrate;
	}

	public final int getSampleRate() {
		return sampleRate;
	}

	public final int getMaxGain() {
		return maxGain;
	}

	public final int getPeakLevel() {
		return peakLevel;
	}

	public final int getReplayGain() {
		return replayGain;
	}

	public final int getShoutcastFlag() {
		return shoutcastFlag;
	}
}
