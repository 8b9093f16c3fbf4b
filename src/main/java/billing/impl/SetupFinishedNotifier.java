/*
 * Delivers a BillingResult to onSetupFinished of the connection listener that BillingClientImpl
 * returns for the connection's client; the result is fixed at construction, so each notifier
 * reports one outcome.
 */
package billing.impl;

import android.util.Log;

/**
 * Runnable to notify connection listener of connection result.
 */
public final class SetupFinishedNotifier implements Runnable {
  public final ConnectionHolder connection;
  public final com.android.billingclient.api.BillingResult result;

  public SetupFinishedNotifier(ConnectionHolder connection,
                        com.android.billingclient.api.BillingResult result) {
    this.connection = connection;
    this.result = result;
  }

  @Override
  public void run() {
    final ConnectionHolder connection = this.connection;
    final com.android.billingclient.api.BillingResult result = this.result;
    // A Throwable from the listener is logged and swallowed, keeping it from the thread that runs
    // this.
    try {
      BillingClientImpl.getConnectionListener(connection.client).onSetupFinished(result);
    } catch (Throwable th) {
      Log.w("BillingClient", "Exception calling onBillingSetupFinished.", th);
    }
  }
}
