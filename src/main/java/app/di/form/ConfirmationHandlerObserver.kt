/*
 * Adapts a ConfirmationArgs handler to ConfirmationInitializer. On every call it registers the
 * handler with the activity result caller and lifecycle owner, but it passes the FormRepository to
 * the handler's initialize only on the first call.
 */
package app.di.form

import androidx.lifecycle.LifecycleOwner
import confirmation.ConfirmationArgs
import metadata.FormRepository
import androidx.activity.result.ActivityResultCaller

class ConfirmationHandlerObserver(
    private val confirmationHandler: ConfirmationArgs
) : ConfirmationInitializer {

    /**
     * Becomes true after the first call, so every later call only registers.
     */
    private var confirmed = false

    override fun initialize(
        activityResultCaller: ActivityResultCaller,
        lifecycleOwner: LifecycleOwner,
        paymentMethodMetadata: FormRepository
    ) {
        confirmationHandler.register(
            activityResultCaller,
            lifecycleOwner
        )

        // Registration happens on every call, initialization only once
        if (!confirmed) {
            confirmationHandler.initialize(paymentMethodMetadata)
            confirmed = true
        }
    }
}
