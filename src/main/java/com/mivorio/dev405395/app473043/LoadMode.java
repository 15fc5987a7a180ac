/*
 * The enum has one constant, so every LoadMode is MANUAL.
 */
package com.mivorio.dev405395.app473043;

/**
 * How a playlist gets its tracks: MANUAL, the screen asks for each load or expansion itself.
 */
public enum LoadMode {
	MANUAL;
}
