/*
 * Fetches FirebaseTracking through Koin's reified get extension on the component whenever invoked,
 * passing the stored qualifier and parameters unchanged.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import tracking.FirebaseTracking
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition

class FirebaseTrackingResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    /**
     * The type comes from the generic argument rather than from a class reference.
     */
    override fun invoke(): Any? =
        callbacks.get<FirebaseTracking>(qualifier, parameters)
}
