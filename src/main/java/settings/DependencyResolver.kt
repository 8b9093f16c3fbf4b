@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package settings

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import settingsform.SettingsAdapter
import org.koin.android.ext.android.getKoinScope

/**
 * Resolves the [SettingsAdapter] from the scope of the given component.
 *  @param callbacks - Component callback to obtain dependency
 *  @param qualifier - Qualifier to retrieve dependency
 *  @param parameters - Parameters for dependency instantiation
 */
internal class DependencyResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?,
) : () -> SettingsAdapter {

    /**
     * Looks up the scope on every call. The sheet wraps this in a synchronized lazy, so one sheet
     * instance resolves the adapter only once. A null qualifier and null parameters are passed
     * through as given.
     */
    override fun invoke(): SettingsAdapter =
        callbacks.getKoinScope().get(
            SettingsAdapter::class,
            qualifier,
            parameters
        )
}
