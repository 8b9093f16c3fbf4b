/*
 * Returns a ChatWidgetState from Koin each time it is invoked, looking it up through the
 * ComponentCallbacks with the stored qualifier and optional parameters.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import app.base.ChatWidgetState
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> ChatWidgetState {
    override fun invoke(): ChatWidgetState = callbacks.get(qualifier, function)
}
