/*
 * Cancels a still-running Future with interruption, logs a warning, then runs an optional timeout
 * callback; run after the Future is done or cancelled, it does nothing.
 */
package billing.impl;

import android.util.Log;

import java.util.concurrent.Future;

/**
 * Runnable to apply cancellation policy to a computation abstracted by a {@code Future}
 */
public final class FutureCancelRunnable implements Runnable {
  public final Future<?> future;

  public final Runnable onTimeout;

  public FutureCancelRunnable(Future<?> future, Runnable onTimeout) {
    this.future = future;
    this.onTimeout = onTimeout;
  }

  @Override
  public void run() {
    final Future<?> future = this.future;
    if (!future.isDone() && !future.isCancelled()) {
      final Runnable onTimeout = this.onTimeout;
      future.cancel(true);
      Log.w("BillingClient", "Async task is taking too long, cancel it!");
      // With a null onTimeout, only the cancellation and the warning happen.
      if (onTimeout != null) {
        onTimeout.run();
      }
    }
  }
}
