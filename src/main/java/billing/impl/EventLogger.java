package billing.impl;

import com.google.android.gms.internal.play_billing.a7_2;
import com.google.android.gms.internal.play_billing.d5_2;
import com.google.android.gms.internal.play_billing.i5_2;
import com.google.android.gms.internal.play_billing.q5_2;
import com.google.android.gms.internal.play_billing.s5_2;
import com.google.android.gms.internal.play_billing.w6_2;

/**
 * Interface for logging billing library actions.
 */
public interface EventLogger {

    /**
     * Always 0. Set through a method so that reading it initializes this interface.
     */
    int DEFAULT_INT = defaultInt();

    /**
     * Calling a method keeps DEFAULT_INT from being a compile-time constant. Reading it therefore
     * initializes the interface, which also runs registerBroadcastActions.
     */
    static int defaultInt() {
        return 0;
    }

    /**
     * Log a purchase event
     */
    void logPurchase(d5_2 purchaseEvent);

    /**
     * Log a billing event
     */
    void logBillingEvent(q5_2 billingEvent);

    /**
     * Log a status event
     */
    void logStatusEvent(i5_2 payLoadWithResponseCode,
                        int apiProvided);

    /**
     * Log the SkuDetails event.
     */
    void logSkuDetailsEvent(w6_2 skuDetails);

    /**
     * Push a purchase history record to logging
     */
    void logPurchaseHistory(i5_2 purchaseHistory);

    /**
     * Log a request event.
     */
    void logRequestEvent(a7_2 request);

    /**
     * Log a purchase event after storing the given code in the client info.
     */
    void logPurchaseWithCode(d5_2 purchase, int attributedResponseCode);

    /**
     * Set when the broadcast actions have been registered.
     */
    boolean broadcastActionsRegistered = registerBroadcastActions();

    /**
     * Registers the mapping of broadcast action strings to their enum values.
     */
    static boolean registerBroadcastActions() {
        // Pairs each of the three action strings with its s5_2 value. This runs once, when the
        // interface is initialized.
        com.google.android.gms.internal.play_billing.j0_2.c("com.android.vending.billing.PURCHASES_UPDATED",
                s5_2.PURCHASES_UPDATED_ACTION,
                "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED",
                s5_2.LOCAL_PURCHASES_UPDATED_ACTION,
                "com.android.vending.billing.ALTERNATIVE_BILLING",
                s5_2.ALTERNATIVE_BILLING_ACTION);
        return true;
    }
}
