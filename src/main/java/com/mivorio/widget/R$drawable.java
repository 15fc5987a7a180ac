/*
 * Holds one constant integer identifier for a drawable resource named icon.
 */
package com.mivorio.widget;

public final class R$drawable {
    public static final int icon=0x7f0200ef;
}
