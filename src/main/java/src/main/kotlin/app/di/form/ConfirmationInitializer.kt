package app.di.form

import androidx.lifecycle.LifecycleOwner
import metadata.FormRepository

/**
 * Wires confirmation to a result caller and lifecycle before it is used.
 */
interface ConfirmationInitializer {
    fun initialize(
        activityResultCaller: h.c_2,
        lifecycleOwner: LifecycleOwner,
        paymentMethodMetadata: FormRepository
    )
}
