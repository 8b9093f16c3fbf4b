/*
 * Stand-in: the Play Store's billing service, as the app's billing client (billing.impl) reaches it
 * for alternative billing. The store can't be had here. It answers unpaid: the connection is made,
 * but alternative billing is unavailable and no external transaction token is given, until a
 * test's own call to [setPaid] grants one. Response codes are Play Billing's BillingResponseCode.
 */
package net.wellavik.stubs.billing

object PlayBillingService {
    const val OK = 0
    const val BILLING_UNAVAILABLE = 3

    @Volatile
    private var token: String? = null

    /** Tests only: the store grants alternative billing with this external transaction token. */
    fun setPaid(transactionToken: String) {
        token = transactionToken
    }

    /** Back to unpaid. */
    fun reset() {
        token = null
    }

    /** Setup of the service connection. */
    fun connect(): Int = OK

    /** Whether alternative billing is available to this user. */
    fun availability(): Int = if (token != null) OK else BILLING_UNAVAILABLE

    /** Response code and reporting details JSON ({"externalTransactionToken": ...}), null when unpaid. */
    fun reportingDetails(): Pair<Int, String?> =
        token?.let { OK to """{"externalTransactionToken":"$it"}""" } ?: (BILLING_UNAVAILABLE to null)

    /** The store's information dialog before an alternative billing purchase. */
    fun informationDialog(): Int = availability()
}
