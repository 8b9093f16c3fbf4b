/*
 * Fetches a SoftInputHandler on each call from the Koin scope tied to the given component,
 * applying the optional qualifier and parameters. Whether repeated calls share one instance
 * depends on the Koin definition.
 */
package app.homescreen.vendorsearch

import android.content.ComponentCallbacks
import app.keyboard.SoftInputHandler
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

internal class KoinDependencyResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SoftInputHandler {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SoftInputHandler {
        return callbacks.getKoinScope().get(SoftInputHandler::class, qualifier, parameters)
    }
}
