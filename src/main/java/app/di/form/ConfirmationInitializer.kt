/*
 * Single-method contract for wiring a confirmation handler to an activity result caller, a
 * lifecycle owner and form metadata.
 */
package app.di.form

import androidx.lifecycle.LifecycleOwner
import metadata.FormRepository
import androidx.activity.result.ActivityResultCaller

interface ConfirmationInitializer {
    fun initialize(
        activityResultCaller: ActivityResultCaller,
        lifecycleOwner: LifecycleOwner,
        paymentMethodMetadata: FormRepository
    )
}
