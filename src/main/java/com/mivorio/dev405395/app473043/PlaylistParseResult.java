/*
 * Holds one parse outcome: playlist info, item list and an expanded flag.
 */
package com.mivorio.dev405395.app473043;

import java.util.List;

public final class PlaylistParseResult
{
	public boolean expanded;
	public PlaylistInfo info;
	public List items; 
}
