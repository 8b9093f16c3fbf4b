/*
 * Decides when prefilled customer info is complete. Email and name are always required, and
 * lastName is also required when the merchant's type differs from the current offers adapter's
 * type.
 */
package signup

import app.link.LinkConfiguration
import offers.OffersAdapter

internal fun LinkConfiguration.CustomerInfo.isCustomerInfoComplete(
    requiresNameCollection: Boolean
): Boolean {
    return hasRequiredInfo(requiresNameCollection)
}

internal fun LinkConfiguration.CustomerInfo.hasRequiredInfo(requiresNameCollection: Boolean): Boolean =
    !email.isNullOrBlank() &&
        !name.isNullOrBlank() &&
        !(requiresNameCollection && lastName.isNullOrBlank())

internal val LinkConfiguration.requiresNameCollection: Boolean
    get() = merchant.type != OffersAdapter.current().type
