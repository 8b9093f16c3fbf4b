package billing.impl;

import androidx.annotation.NonNull;

/**
 * Listener interface for callbacks invoked as the result of a service interaction, which also
 * provides an ExternalTransactionToken object.
 */
public interface TokenResultCallback {
    /**
     * Invoked when this interaction has completed with the result of the request.
     *
     * @param result The result of the service request.
     * @param token The external transaction token.
     */
    void onResultWithToken(@NonNull com.android.billingclient.api.BillingResult result,
                           ExternalTransactionToken token);
}
