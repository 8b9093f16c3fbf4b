/*
 * Calls onServiceDisconnected on the connection listener that BillingClientImpl returns for the
 * held connection's client.
 */
package billing.impl;

import android.util.Log;

/**
 * Runnable to notify connection listener of disconnection.
 */
public final class DisconnectNotifier implements Runnable {
  public final ConnectionHolder connection;

  public DisconnectNotifier(ConnectionHolder connection) {
    this.connection = connection;
  }

  @Override
  public void run() {
    final ConnectionHolder connection = this.connection;
    // Any Throwable from the listener is logged as a warning and swallowed, so it never reaches
    // the thread running this.
    try {
      BillingClientImpl.getConnectionListener(connection.client).onServiceDisconnected();
    } catch (Throwable th) {
      Log.w("BillingClient", "Exception calling onBillingServiceDisconnected.", th);
    }
  }
}
