/*
 * Resolves a VendorSearchViewModel through Koin each time it is invoked. The owner producer
 * decides which ViewModelStore holds the instance. The fragment's Koin scope supplies
 * dependencies, together with any qualifier and parameters.
 */
package app.homescreen.vendorsearch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

internal class FragmentViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> VendorSearchViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): VendorSearchViewModel {
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Unlike the home-screen factory, this goes straight to the fragment's default extras and
        // never checks whether the owner is an activity.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            VendorSearchViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
