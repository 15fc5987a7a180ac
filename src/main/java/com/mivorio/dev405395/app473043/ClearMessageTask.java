/*
 * A Runnable that empties the status text of the activity held by the given cache receiver each
 * time it runs.
 */
package com.mivorio.dev405395.app473043;

/**
 * Clears the episode's status line, posted 4.5 s after the "deleted" message.
 */
final class ClearMessageTask implements Runnable
{
	final EpisodeCacheServiceReceiver receiver;

	ClearMessageTask(final EpisodeCacheServiceReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public final void run()
	{
		receiver.activity.setStatusText("");
	}
}
