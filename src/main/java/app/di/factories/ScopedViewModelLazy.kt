/*
 * Produces a BudgetViewModel on demand. Each call reads the ViewModelStore from storeProducer and
 * uses extrasProducer's extras, falling back to the fragment's defaults. It then calls Koin's
 * resolveViewModel in the fragment's Koin scope. The store passed in decides ownership: an
 * activity's store shares one BudgetViewModel across its fragments, while the fragment's own store
 * keeps it per fragment.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di.factories

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import budget.BudgetViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ScopedViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BudgetViewModel {
    override fun invoke(): BudgetViewModel {
        val store = storeProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        val scope: Scope = fragment.getKoinScope()
        return resolveViewModel(
            BudgetViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
