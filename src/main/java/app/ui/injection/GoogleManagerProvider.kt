/*
 * Supplies a GoogleManager lazily. Each invoke asks the component's Koin scope with the stored
 * qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.ui.injection

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

internal class GoogleManagerProvider(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> Any?)?) : () -> Any {

    private val callbacks = callbacks
    private val qualifier = qualifier
    private val parameters = parameters

    override fun invoke(): Any {
        // The parameters function is stored untyped and is only cast to ParametersDefinition here,
        // at lookup time.
        return callbacks.getKoinScope().get(GoogleManager::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
    }
}
