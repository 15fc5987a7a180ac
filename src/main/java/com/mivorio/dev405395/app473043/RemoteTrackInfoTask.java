/*
 * doInBackground runs on a worker thread, opens one connection to the first address, reads its
 * headers and a bounded part of the body, then disconnects; onPostExecute hands the result to the
 * listener on the main thread. Cancelling drops the listener, and onPostExecute also checks
 * isCancelled, so a cancelled probe never calls back. Any IOException, including a stream that
 * ends early, gives the empty TrackInfo.
 */
package com.mivorio.dev405395.app473043;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes a stream address: the ICY headers tell whether it is a SHOUTcast stream and its bit rate,
 * the ICY metadata block its StreamTitle, and the first MPEG audio frame header the format
 * version, layer, bit rate, sample rate and channels. The empty TrackInfo when nothing is read.
 */
public final class RemoteTrackInfoTask extends AsyncTask<String, Void, TrackInfo> implements MetadataLoader
{
	/**
	 * Bit rates in kbps, indexed by the 4-bit bit rate index; findFrame rejects index 15, so 15
	 * entries cover every index it accepts.
	 */
	private static final int[] BITRATES_V1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
	private static final int[] BITRATES_V2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
	/**
	 * MPEG 1 rates; findFrame halves them for MPEG 2 and quarters them for MPEG 2.5.
	 */
	private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};
	/**
	 * Bytes searched for a frame header after the start of the audio.
	 */
	private static final int FRAME_SEARCH_BYTES = 16384;

	private TrackListener listener;

	public RemoteTrackInfoTask(TrackListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected final TrackInfo doInBackground(String... urls)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Asks the server to interleave a metadata block every icy-metaint bytes; without this
			// request there would be no block to read.
			connection.setRequestProperty("Icy-MetaData", "1");
			try
			{
				int shoutcast = (connection.getHeaderField("icy-name") != null
						|| connection.getHeaderField("icy-metaint") != null) ? 1 : 0;
				// icy-br may repeat its value, e.g. "128,128", of which parseInt keeps 128; a
				// missing or unparsable value gives 0.
				int bitrate = parseInt(connection.getHeaderField("icy-br"));
				int metaInterval = parseInt(connection.getHeaderField("icy-metaint"));
				String contentType = connection.getContentType();

				DataInputStream in = new DataInputStream(connection.getInputStream());
				String streamTitle = "";
				int[] frame = null;
				if (metaInterval > 0)
				{
					// Reads exactly one interval of audio, up to the first metadata block;
					// readFully throws EOFException if the stream ends sooner.
					byte[] audio = new byte[metaInterval];
					in.readFully(audio);
					frame = findFrame(audio, audio.length);
					// The length byte counts 16-byte units, e.g. 2 means 32 bytes; 0 gives an
					// empty block and an empty title.
					int metaLength = in.readUnsignedByte() * 16;
					byte[] meta = new byte[metaLength];
					in.readFully(meta);
					streamTitle = streamTitle(new String(meta, "UTF-8"));
				}
				else
				{
					byte[] audio = new byte[FRAME_SEARCH_BYTES];
					// Searches only the bytes actually read, which may be fewer than 16384 at the
					// end of the stream.
					frame = findFrame(audio, read(in, audio));
				}

				// Without a frame header, the Content-Type stands as the format.
				String format = (contentType != null) ? contentType : "";
				String formatVersion = "";
				int channels = 0;
				int sampleRate = 0;
				if (frame != null)
				{
					format = "MPEG " + (frame[0] == 3 ? "1" : frame[0] == 2 ? "2" : "2.5");
					// Layer ids 1, 2 and 3 map to Layer 3, 2 and 1.
					formatVersion = "Layer " + (4 - frame[1]);
					// The icy-br header wins over the frame's bit rate when present.
					if (bitrate == 0)
					{
						bitrate = frame[2];
					}
					sampleRate = frame[3];
					channels = frame[4];
				}
				return new TrackInfo(urls[0], streamTitle, format, formatVersion, channels, bitrate, sampleRate,
						0, 0, 0, shoutcast);
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return TrackInfo.getEmpty();
	}

	@Override
	protected final void onCancelled()
	{
		listener = null;
	}

	@Override
	protected final void onPostExecute(TrackInfo trackInfo)
	{
		if (!isCancelled() && listener != null)
		{
			listener.onTrackInfo(trackInfo);
		}
	}

	private static int read(InputStream in, byte[] buffer) throws IOException
	{
		int total = 0;
		int count;
		while (total < buffer.length && (count = in.read(buffer, total, buffer.length - total)) != -1)
		{
			total += count;
		}
		return total;
	}

	private static int parseInt(String value)
	{
		try
		{
			return (value != null) ? Integer.parseInt(value.split(",")[0].trim()) : 0;
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * The value of StreamTitle='...'; in an ICY metadata block, or "".
	 */
	static String streamTitle(String meta)
	{
		int start = meta.indexOf("StreamTitle='");
		if (start < 0)
		{
			return "";
		}
		start += "StreamTitle='".length();
		int end = meta.indexOf("';", start);
		// Example: StreamTitle='Song';StreamUrl=''; gives Song. Without a closing '; the rest of
		// the text is taken, and trim also drops the block's zero padding.
		return meta.substring(start, end >= 0 ? end : meta.length()).trim();
	}

	/**
	 * The first valid MPEG frame header in data as {version id, layer id, bit rate in kbps, sample
	 * rate in Hz, channels}, or null. Bit rates are read for layer III; other layers give 0.
	 */
	static int[] findFrame(byte[] data, int length)
	{
		// The bound i + 3 < length keeps all four header bytes inside the part that was read.
		for (int i = 0; i + 3 < length; i++)
		{
			int b1 = data[i + 1] & 0xFF;
			int b2 = data[i + 2] & 0xFF;
			int b3 = data[i + 3] & 0xFF;
			// Frame sync: a 0xFF byte followed by a byte with its top three bits set.
			if ((data[i] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0)
			{
				continue;
			}
			int version = (b1 >> 3) & 3;
			int layer = (b1 >> 1) & 3;
			int bitrateIndex = b2 >> 4;
			int sampleIndex = (b2 >> 2) & 3;
			// Skips reserved version 1, reserved layer 0, bit rate index 15 and reserved sample
			// index 3, and keeps scanning.
			if (version == 1 || layer == 0 || bitrateIndex == 15 || sampleIndex == 3)
			{
				continue;
			}
			// Example: bytes FF FB 90 44 give version 3, layer 1, bit rate index 9 and sample
			// index 0, so 44100 Hz and 128 kbps; channel mode 1 gives two channels, for {3, 1,
			// 128, 44100, 2}.
			int sampleRate = SAMPLE_RATES_V1[sampleIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4);
			int bitrate = (layer == 1) ? (version == 3 ? BITRATES_V1_L3 : BITRATES_V2_L3)[bitrateIndex] : 0;
			// Channel mode 3 is mono; the other modes count as two channels.
			int channels = ((b3 >> 6) == 3) ? 1 : 2;
			return new int[] {version, layer, bitrate, sampleRate, channels};
		}
		return null;
	}
}
