/*
 * Holding a running task as this type exposes only its cancellation.
 */
package com.mivorio.dev405395.app473043;

/**
 * A running track information load; AsyncTask's cancel satisfies it.
 */
public interface MetadataLoader {
	boolean cancel(boolean mayInterruptIfRunning);
}
