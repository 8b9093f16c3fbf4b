/*
 * Resolves a SoftInputHandler from the given component's Koin scope on every invoke, forwarding
 * qualifier and parameter builder unchanged; no instance is kept here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.keyboard.SoftInputHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OnBoardingServiceProviderF(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<SoftInputHandler?> {
    override operator fun invoke(): SoftInputHandler {
        // A null qualifier picks the unqualified definition, and a null builder supplies no
        // parameters.
        return componentCallbacks.getKoinScope().get(
            SoftInputHandler::class,
            qualifier,
            function0
        )
    }
}
