package com.mivorio.dev405395.app473043;

/**
 * Where a banner goes. NONE keeps it from showing at all.
 */
public enum BannerPosition {
  NONE, // Banner should NOT show up 
  DOWN, // Banner should show down below
  UP
}
