/*
 * Gets a WebViewViewModelImpl through Koin's resolveViewModel, using the ViewModelStore of an
 * owner supplied by a producer and the fragment's Koin scope.
 */
package app.vendors.location

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
import webview.WebViewViewModelImpl

@OptIn(KoinInternalApi::class)
class FragmentViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extras: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner producer is called on every invoke, so the store is chosen at resolution time
        // rather than at construction.
        val viewModelStore = storeOwnerProducer().viewModelStore
        // Extras from the producer take precedence; without a producer, the fragment's default
        // creation extras are used.
        val creationExtras = extras?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The resolved class is always WebViewViewModelImpl whatever the qualifier, and the
        // ViewModel returned is kept in that owner's store.
        return resolveViewModel(
            WebViewViewModelImpl::class,
            viewModelStore,
            extras = creationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
