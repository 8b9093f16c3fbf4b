/*
 * Returns the seller's business name only for a Payment initialization whose intent configuration
 * is in Payment mode; in any other case, or if any step is null, it returns null.
 */
package payments.intent

import checkout.CheckoutSession
import configuration.IntentConfiguration

fun CheckoutSession.InitializationMode.getSellerBusinessName(): String? {
    return ((this as? CheckoutSession.InitializationMode.Payment)?.intentConfiguration?.mode as? IntentConfiguration.Mode.Payment)
        ?.sellerDetails
        ?.businessName
}
