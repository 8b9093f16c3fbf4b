/*
 * Supplies a FacebookManager from the component's Koin scope at each invoke, passing the stored
 * qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.ui.injection

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

internal class FacebookManagerProvider(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> Any?)?) : () -> Any {

    private val callbacks = callbacks
    private val qualifier = qualifier
    private val parameters = parameters

    override fun invoke(): Any {
        // The cast only retypes the stored untyped function. Koin then calls it expecting a
        // ParametersDefinition.
        return callbacks.getKoinScope().get(FacebookManager::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
    }
}
