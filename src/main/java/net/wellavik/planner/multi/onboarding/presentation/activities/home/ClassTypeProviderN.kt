/*
 * Looks up a Class object in the component's Koin scope each time it is invoked, forwarding
 * qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ClassTypeProviderN(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<Class<*>?> {
    override operator fun invoke(): Class<*> {
        // Koin keys definitions by type plus qualifier, so a different qualifier here yields a
        // different Class than a sibling lookup.
        return componentCallbacks.getKoinScope().get(
            Class::class,
            qualifier,
            function0
        )
    }
}
