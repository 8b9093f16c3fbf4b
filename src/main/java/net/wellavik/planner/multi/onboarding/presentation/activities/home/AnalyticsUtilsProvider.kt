/*
 * Looks up an AnalyticsUtils in the Koin scope of the given component on every invoke, passing the
 * stored qualifier and parameter builder through; nothing is cached here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AnalyticsUtilsProvider(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function0: ParametersDefinition?
) : Function0<AnalyticsUtils?> {
    override operator fun invoke(): AnalyticsUtils {
        // Returns non-null although the Function0 type allows null, because Koin's get throws when
        // no matching definition exists.
        return componentCallbacks.getKoinScope().get(
            AnalyticsUtils::class,
            qualifier,
            function0
        )
    }
}
