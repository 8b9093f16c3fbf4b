/*
 * Resolves a Class object from the component's Koin scope on each invoke, using the stored
 * qualifier and parameter builder.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ClassTypeProviderI(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<Class<*>?> {
    override operator fun invoke(): Class<*> {
        // With several Class definitions, only the qualifier decides which one Koin returns, since
        // the type key is the same.
        return componentCallbacks.getKoinScope().get(
            Class::class,
            qualifier,
            function0
        )
    }
}
