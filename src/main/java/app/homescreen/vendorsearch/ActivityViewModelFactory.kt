package app.homescreen.vendorsearch

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.card.state.HomeScreenViewModel

internal class ActivityViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: k31.a_2?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> g6.a_2)?,
    private val parameters: (() -> Any?)?,
) : () -> HomeScreenViewModel {
    override fun invoke(): HomeScreenViewModel {
        // The owner is resolved on every invoke, so it must exist when the ViewModel is requested,
        // not when the factory is built.
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Extras come from the producer first, then from the owner's defaults when it is a
        // ComponentActivity, and last from the fragment's own defaults.
        val extras = extrasProducer?.invoke() ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras ?:
                fragment.defaultViewModelCreationExtras
        val scope = v21.a_2.a(fragment)
        // 4 leaves the key argument at its default
        return s31.a_2.c(
            HomeScreenViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
            4,
            null
        )
    }
}
