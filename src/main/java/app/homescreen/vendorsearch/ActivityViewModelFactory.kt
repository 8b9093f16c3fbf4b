/*
 * Resolves a HomeScreenViewModel through Koin each time it is invoked. The ViewModelStore can
 * belong to an owner other than the fragment, such as its host activity. The fragment's Koin scope
 * supplies dependencies, along with the optional qualifier and parameters. Each call asks the
 * producer for the owner, picks creation extras, and hands them to resolveViewModel.
 */
package app.homescreen.vendorsearch

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.card.state.HomeScreenViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

internal class ActivityViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> HomeScreenViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomeScreenViewModel {
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Extras come from the supplied producer first, then from the owner's defaults when the
        // owner is a ComponentActivity, and last from the fragment's own defaults.
        val extras = extrasProducer?.invoke() ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras ?:
                fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            HomeScreenViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
