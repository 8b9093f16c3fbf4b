/*
 * Exposes the shipping controller's form value as a one-entry list keyed by this element's
 * identifier, and restores a saved raw value into the controller.
 */
package app.checkout2

import form.field.FormFieldEntry
import app.resolvable.ResolvableString
import flow.StateStream
import flowext.mapState

data class SameAsShippingElement(
    override val identifier: PathKey,
    val controller: ShippingController
) : CheckoutElement {

    override val enabled: Boolean = true

    private var error: ResolvableString? = null

    override fun observeError(): ResolvableString? = error

    override fun observeEntries(): StateStream<List<Pair<PathKey, FormFieldEntry>>> {
        // Each new controller value becomes a new list holding one pair.
        return controller.formFieldValue()
            .mapState { pairWithEntry(it) }
    }

    private fun pairWithEntry(entry: FormFieldEntry): List<Pair<PathKey, FormFieldEntry>> {
        return listOf(identifier to entry)
    }

    fun restoreRawValue(rawValuesMap: MutableMap<PathKey, String>) {
        // A missing key leaves the controller unchanged.
        rawValuesMap[identifier]?.let { controller.onRawValueChange(it) }
    }
}
