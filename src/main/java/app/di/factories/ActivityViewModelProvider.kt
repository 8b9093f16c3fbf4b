/*
 * Resolves HomeScreenViewModel through Koin when invoked, placing it in the ViewModelStore of
 * whatever owner storeProducer returns, so its lifetime follows that owner. Each call runs the
 * producers again and passes the store, extras, qualifier, fragment scope and parameters to
 * resolveViewModel.
 */
package app.di.factories

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.card.state.HomeScreenViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ActivityViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeProducer: () -> ViewModelStoreOwner,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parametersProducer: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The owner is looked up only when invoke runs, not at construction, and only its store is
        // used afterwards.
        val owner = storeProducer()
        val store = owner.viewModelStore
        // Without explicit extras, an activity owner's extras win over the fragment's.
        val extras = extrasProducer?.invoke() ?: (owner as? ComponentActivity)
        ?.defaultViewModelCreationExtras ?: fragment.defaultViewModelCreationExtras
        // Definitions and their dependencies come from the fragment's Koin scope even when the
        // store belongs to the activity.
        val scope = fragment.getKoinScope()

        return resolveViewModel(
                vmClass = HomeScreenViewModel::class,
                viewModelStore = store,
                extras = extras,
                qualifier = qualifier,
                scope = scope,
                parameters = parametersProducer
        )
    }
}
