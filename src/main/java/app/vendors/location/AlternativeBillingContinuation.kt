/*
 * Suspending extension that completes alternative billing by calling finishAlternativeBilling on
 * the fragment.
 */
package app.vendors.location

suspend fun WebViewFragment.alternativeBillingContinuation() {
    finishAlternativeBilling()
}
