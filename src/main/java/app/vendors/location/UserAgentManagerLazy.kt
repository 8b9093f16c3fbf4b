/*
 * Fetches a UserAgentManager from Koin each time it is called, resolving through the
 * ComponentCallbacks with the stored qualifier and any parameter producer.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.webview2.UserAgentManager

class UserAgentManagerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> UserAgentManager {
    override fun invoke(): UserAgentManager = callbacks.get(qualifier, function)
}
