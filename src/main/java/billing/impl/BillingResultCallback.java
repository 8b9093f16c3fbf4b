package billing.impl;

import androidx.annotation.NonNull;

/**
 * Listener interface for callbacks invoked as the result of a service interaction
 */
public interface BillingResultCallback {
    /**
     * Invoked when this interaction has completed with the result of the request.
     * @param result The result of the service request.
     */
    void onResult(@NonNull com.android.billingclient.api.BillingResult result);
}
