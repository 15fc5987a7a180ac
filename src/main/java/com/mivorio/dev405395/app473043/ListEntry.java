package com.mivorio.dev405395.app473043;

import java.util.ArrayList;
import java.util.List;

final class ListEntry
{
    String first;

    String second;

    String third;

    String fourth;

    List items;

    final RssFeedParser owner;

    /**
     * A new entry starts with four empty strings and an empty item list, never nulls.
     */
    private ListEntry(RssFeedParser owner)
    {
        this.owner = owner;
        first = "";
        second = "";
        third = "";
        fourth = "";
        items = new ArrayList();
    }

    /**
     * The byte value is ignored. It only gives the package access to the private constructor.
     */
    ListEntry(RssFeedParser owner, byte marker)
    {
        this(owner);
    }
}
