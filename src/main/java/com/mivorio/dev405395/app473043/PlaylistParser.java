package com.mivorio.dev405395.app473043;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * Contract for playlist parsers: call reset before parse, check isReady first, and read getEntries
 * only after a parse has run.
 */
public interface PlaylistParser
{	
	/*
	 * Attempt to determine if the parser is ready to receive data for parsing.  
	 * 
	 * @return true if ready, false otherwise
	 */
	boolean isReady();
	
	/*
	 * Before parsing playlist data reset will initialize parser internal state 
	 * as necessary.
	 */
	void reset();
	
	/*
	 * Perform the parsing operation on the playlist entries from the InputStream
	 * and return the results.
	 * 
	 * @param is the InputStream with the next entry to parse
	 */
	PlaylistParseResult parse(
		final ByteArrayInputStream is, 
		final String textEncoding, 
		final String urlString, 
		final String cacheDir, 
		final SourceType sourceType,
		final String contentType);
	
	/*
	 * Get the entries from the last parse result.
	 */
	List getEntries();
}
