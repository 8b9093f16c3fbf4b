/*
 * Wraps a Koin lookup of PlannerNavigationController as a no-argument function bound to one
 * component, qualifier and parameter definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.navigation.PlannerNavigationController
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlannerNavigationServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<Any?> {
    /**
     * The result is typed Any?, so the caller must cast it back to the controller type.
     */
    override fun invoke(): Any? = callbacks.get<PlannerNavigationController>(qualifier, function)
}
