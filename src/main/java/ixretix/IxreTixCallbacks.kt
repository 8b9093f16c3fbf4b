/*
 * Groups optional payment and element callbacks and handlers into one mutable holder whose fields
 * all start as null and are assigned later. equals, hashCode and toString are written out over all
 * eight fields, so two holders are equal when each pair of fields is equal under ==. Every field
 * is a var, so reassigning one changes the holder's hash, and a hash-based map or set that holds
 * it as a key would then fail to find it.
 */
package ixretix

import checkout.CreateIntentCallback
import checkout.ExternalPaymentMethodConfirmHandler
import checkout.ShopPayHandlers
import elementcallbacks.AnalyticEventCallback
import elementcallbacks.ConfirmCustomPaymentMethodCallback
import elementcallbacks.CreateIntentWithConfirmationTokenCallback
import elementcallbacks.PreparePaymentMethodHandler

internal class IxreTixCallbacks {
    var createIntentCallback: CreateIntentCallback? = null
    var createIntentWithConfirmationTokenCallback: CreateIntentWithConfirmationTokenCallback? = null
    var confirmCustomPaymentMethodCallback: ConfirmCustomPaymentMethodCallback? = null
    var externalPaymentMethodConfirmHandler: ExternalPaymentMethodConfirmHandler? = null
    var analyticEventCallback: AnalyticEventCallback? = null
    /**
     * Function values are compared with == like the other fields, so two holders match here only
     * when their function objects are equal.
     */
    var rowSelectionCallback: (() -> Unit)? = null
    var shopPayHandlers: ShopPayHandlers? = null
    var preparePaymentMethodHandler: PreparePaymentMethodHandler? = null

    override fun equals(other: Any?): Boolean {
        // The identity check comes first; any argument that is not an IxreTixCallbacks, null
        // included, returns false.
        if (this === other) return true
        if (other !is IxreTixCallbacks) return false
        if (createIntentCallback != other.createIntentCallback) return false
        if (createIntentWithConfirmationTokenCallback != other.createIntentWithConfirmationTokenCallback) return false
        if (confirmCustomPaymentMethodCallback != other.confirmCustomPaymentMethodCallback) return false
        if (externalPaymentMethodConfirmHandler != other.externalPaymentMethodConfirmHandler) return false
        if (analyticEventCallback != other.analyticEventCallback) return false
        if (rowSelectionCallback != other.rowSelectionCallback) return false
        if (shopPayHandlers != other.shopPayHandlers) return false
        if (preparePaymentMethodHandler != other.preparePaymentMethodHandler) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so null fields need no separate
        // check and a holder with every field null hashes to 0.
        var result = createIntentCallback.hashCode()
        result = 31 * result + createIntentWithConfirmationTokenCallback.hashCode()
        result = 31 * result + confirmCustomPaymentMethodCallback.hashCode()
        result = 31 * result + externalPaymentMethodConfirmHandler.hashCode()
        result = 31 * result + analyticEventCallback.hashCode()
        result = 31 * result + rowSelectionCallback.hashCode()
        result = 31 * result + shopPayHandlers.hashCode()
        result = 31 * result + preparePaymentMethodHandler.hashCode()
        return result
    }

    override fun toString(): String {
        return "IxreTixCallbacks(" +
            "createIntentCallback=$createIntentCallback, " +
            "createIntentWithConfirmationTokenCallback=$createIntentWithConfirmationTokenCallback, " +
            "confirmCustomPaymentMethodCallback=$confirmCustomPaymentMethodCallback, " +
            "externalPaymentMethodConfirmHandler=$externalPaymentMethodConfirmHandler, " +
            "analyticEventCallback=$analyticEventCallback, " +
            "rowSelectionCallback=$rowSelectionCallback, " +
            "shopPayHandlers=$shopPayHandlers, " +
            "preparePaymentMethodHandler=$preparePaymentMethodHandler" +
            ")"
    }
}
