/*
 * Reads the feed in one pull-parser pass. Tags inside an open item fill the current ListEntry and
 * the per-item artist and duration, while tags outside items fill the shared PlaylistInfo. When an
 * item closes, its entry is kept and, if it has an enclosure url, an AudioItem is built from it
 * and from the feed info known at that moment. Any parse or read error, or a document with no rss
 * element, gives null.
 */
package com.mivorio.dev405395.app473043;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses an RSS 2.0 podcast feed into one AudioItem per item that has an enclosure. Each item is
 * gathered in a ListEntry: its title, first enclosure URL, description and publication date, and
 * every enclosure URL of the item.
 */
final class RssFeedParser implements PlaylistParser
{
	/**
	 * Grows across parse calls, since only reset replaces it. It also holds items that had no
	 * enclosure.
	 */
	private List entries;
	/**
	 * Only reset sets this true; parse clears it as soon as it starts.
	 */
	private boolean ready;

	RssFeedParser()
	{
		reset();
	}

	@Override
	public final boolean isReady()
	{
		return ready;
	}

	@Override
	public final void reset()
	{
		entries = new ArrayList();
		ready = true;
	}

	@Override
	public final List getEntries()
	{
		return entries;
	}

	/**
	 * Null when the data is not an RSS feed.
	 */
	@Override
	public final PlaylistParseResult parse(final ByteArrayInputStream is, final String textEncoding,
			final String urlString, final String cacheDir, final SourceType sourceType, final String contentType)
	{
		final PlaylistInfo info = new PlaylistInfo();
		final List items = new ArrayList();
		boolean rss = false;
		ready = false;
		try
		{
			final XmlPullParser parser = Xml.newPullParser();
			// With namespaces off, getName returns prefixed names such as "itunes:duration" whole,
			// so the string comparisons below match them.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, textEncoding);

			// A non-null entry means the parser is inside an item. Artist and duration live
			// outside ListEntry and are cleared at each item start.
			ListEntry entry = null;
			String artist = "";
			String duration = "";
			boolean inImage = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event == XmlPullParser.START_TAG)
				{
					final String name = parser.getName();
					if ("rss".equals(name))
					{
						rss = true;
					}
					else if ("item".equals(name))
					{
						entry = new ListEntry(this, (byte) 0);
						artist = "";
						duration = "";
					}
					else if ("image".equals(name) && entry == null)
					{
						inImage = true;
					}
					else if ("enclosure".equals(name) && entry != null)
					{
						final String url = parser.getAttributeValue(null, "url");
						if (url != null && url.length() > 0)
						{
							// The first enclosure becomes the play url and every one is listed:
							// enclosures a.mp3 then b.mp3 give url a.mp3 and enclosureUrls [a.mp3,
							// b.mp3].
							if (entry.url.length() == 0)
							{
								entry.url = url.trim();
							}
							entry.enclosureUrls.add(url.trim());
						}
					}
					else if (entry != null)
					{
						if ("title".equals(name))
						{
							entry.title = text(parser);
						}
						else if ("description".equals(name) || ("itunes:summary".equals(name) && entry.description.length() == 0))
						{
							// description always overwrites and itunes:summary only fills an empty
							// one, so a non-empty description wins in either order.
							entry.description = text(parser);
						}
						else if ("pubDate".equals(name) || "dc:date".equals(name))
						{
							entry.date = text(parser);
						}
						else if ("itunes:author".equals(name) || ("author".equals(name) && artist.length() == 0))
						{
							// Likewise itunes:author wins over author whatever their order.
							artist = text(parser);
						}
						else if ("itunes:duration".equals(name))
						{
							duration = text(parser);
						}
					}
					else if (inImage)
					{
						if ("url".equals(name))
						{
							info.imageUrl = text(parser);
						}
					}
					else if ("title".equals(name))
					{
						// Feed title and artwork are copied when each item closes, so ones that
						// appear after an item do not reach it.
						info.title = text(parser);
					}
					else if ("itunes:image".equals(name))
					{
						final String href = parser.getAttributeValue(null, "href");
						if (href != null)
						{
							info.imageUrl = href;
						}
					}
				}
				else if (event == XmlPullParser.END_TAG)
				{
					final String name = parser.getName();
					if ("item".equals(name) && entry != null)
					{
						entries.add(entry);
						if (entry.url.length() > 0)
						{
							final AudioItemBuilder builder = new AudioItemBuilder();
							builder.url = entry.url;
							builder.title = entry.title;
							builder.description = entry.description;
							builder.date = entry.date;
							builder.artist = artist;
							builder.album = info.title;
							builder.artwork = info.imageUrl;
							builder.duration = seconds(duration);
							items.add(builder.build());
						}
						// Clearing entry makes the following tags count as feed-level again.
						entry = null;
					}
					else if ("image".equals(name))
					{
						inImage = false;
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		// Checked only after the full pass, so a non-RSS document is still read through first.
		if (!rss)
		{
			return null;
		}
		final PlaylistParseResult result = new PlaylistParseResult();
		result.expanded = true;
		result.info = info;
		result.items = items;
		return result;
	}

	private static String text(final XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// nextText leaves the parser on the element's end tag, so the loop's next() continues
		// after it. An element with child tags makes nextText throw, which ends the parse with
		// null.
		final String text = parser.nextText();
		return (text != null) ? text.trim() : "";
	}

	/**
	 * itunes:duration is seconds, "m:ss" or "h:mm:ss"; 0 when unreadable.
	 */
	static int seconds(final String duration)
	{
		// Each colon-separated part multiplies the total so far by 60 before adding: "1:02:03"
		// gives (1*60+2)*60+3 = 3723 and "125" gives 125. An empty string fails to parse and gives
		// 0.
		int total = 0;
		try
		{
			for (final String part : duration.split(":"))
			{
				total = total * 60 + Integer.parseInt(part.trim());
			}
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
		return total;
	}
}
