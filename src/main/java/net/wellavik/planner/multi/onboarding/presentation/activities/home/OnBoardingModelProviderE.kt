/*
 * Looks up a CookieStore in the component's Koin scope each time it is invoked, passing through
 * the stored qualifier and optional parameter builder. Unlike most sibling providers, its
 * Function0 type is declared non-null.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OnBoardingModelProviderE(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<CookieStore> {
    override operator fun invoke(): CookieStore {
        // Koin throws when no CookieStore definition matches, so this never returns null.
        return componentCallbacks.getKoinScope().get(
            CookieStore::class,
            qualifier,
            function0
        )
    }
}
