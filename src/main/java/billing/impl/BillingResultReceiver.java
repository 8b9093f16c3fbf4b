package billing.impl;

import androidx.annotation.NonNull;

/**
 * Listener interface for receiving the result of a billing request.
 */
public interface BillingResultReceiver {

  /**
   * Same signature as BillingResultCallback.onResult, but it is a separate type.
   */
  void onResult(@NonNull com.android.billingclient.api.BillingResult result);
}
