/*
 * One parsed feed item tied to its RssFeedParser. Title, link, description and date start as empty
 * strings and the enclosure URLs as an empty list, so an unfilled field reads as empty rather than
 * null.
 */
package com.mivorio.dev405395.app473043;

import java.util.ArrayList;
import java.util.List;

final class ListEntry
{
    String title;

    String url;

    String description;

    String date;

    List enclosureUrls;

    final RssFeedParser owner;

    private ListEntry(RssFeedParser owner)
    {
        this.owner = owner;
        title = "";
        url = "";
        description = "";
        date = "";
        enclosureUrls = new ArrayList();
    }

    /**
     * The byte argument is ignored; this constructor exists so other classes in the package can
     * reach the private one.
     */
    ListEntry(RssFeedParser owner, byte marker)
    {
        this(owner);
    }
}
