/*
 * Invoking it fetches a NativeChatView from Koin through the held ComponentCallbacks, applying the
 * qualifier and any parameter producer; no instance is kept between calls.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import app.base.NativeChatView
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class EventLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> NativeChatView {
    override fun invoke(): NativeChatView = callbacks.get(qualifier, function)
}
