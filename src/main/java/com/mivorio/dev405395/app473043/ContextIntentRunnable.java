package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable that fires off an intent from a context.
 *
 */
public final class ContextIntentRunnable implements Runnable {

  private final Context context;

  private final Intent intent;

  public ContextIntentRunnable(Context c, Intent i) {
    context = c;
    intent = i;
  }

  @Override
  public final void run() {
    // Starts the stored intent from the stored context each time run is called.
    context.startActivity(intent);
  }

}
