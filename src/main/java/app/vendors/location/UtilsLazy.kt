/*
 * Resolves a JsEventDecoder from Koin on each call through the held ComponentCallbacks, using the
 * qualifier and optional parameter producer supplied at construction.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.JsEventDecoder
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UtilsLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> JsEventDecoder {
    override fun invoke(): JsEventDecoder = callbacks.get(qualifier, function)
}
