package billing.impl;

import androidx.annotation.NonNull;

/**
 * Listener interface for connection to the billing service to disclose relevant state to callers.
 */
public interface ServiceConnectionListener {
  /**
   * Invoked to notify when the service connection setup is completed.
   *
   * @param setupResultBuilder The result of trying to setup a service connection.
   */
    void onSetupFinished(@NonNull com.android.billingclient.api.BillingResult setupResultBuilder);

  /**
   * Invoked to notify when this service has been disconnected.
   */
  void onServiceDisconnected();
}
