/*
 * Resolves MessagesViewState from Koin each time it runs, through the stored ComponentCallbacks,
 * selecting by qualifier and passing the parameter producer through when one is set.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import app.messages.viewmodel.MessagesViewState
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessagesViewStateLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> MessagesViewState {
    override fun invoke(): MessagesViewState = callbacks.get(qualifier, function)
}
