/*
 * Resolves MyVendorCardViewModelImpl through Koin each time it is invoked. It first asks
 * storeProducer for the ViewModelStore, then takes the creation extras from extrasProducer or,
 * when that is null, the fragment's defaults. It then resolves the view model in the fragment's
 * Koin scope with the given qualifier and parameters. The store that storeProducer returns decides
 * which instance is shared, because androidx reuses an instance already held in that store.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di.factories

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel.card.MyVendorCardViewModelImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ScopedVendorCardViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MyVendorCardViewModelImpl {
    override fun invoke(): MyVendorCardViewModelImpl {
        val store = storeProducer().viewModelStore
        // With no extrasProducer the fragment's own defaultViewModelCreationExtras are used, so
        // arguments come from this fragment even when the store belongs to another owner.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        val scope: Scope = fragment.getKoinScope()
        return resolveViewModel(
            MyVendorCardViewModelImpl::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
