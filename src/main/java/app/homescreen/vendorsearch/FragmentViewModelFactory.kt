package app.homescreen.vendorsearch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: k31.a_2?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> g6.a_2)?,
    private val parameters: (() -> Any?)?,
) : () -> VendorSearchViewModel {
    override fun invoke(): VendorSearchViewModel {
        // The owner is produced on every invoke, so it must be ready when the ViewModel is first
        // requested.
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Unlike the activity factory, this skips the owner's defaults and falls back straight to
        // the fragment's extras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = v21.a_2.a(fragment)
        // 4 leaves the key argument at its default
        return s31.a_2.c(
            VendorSearchViewModel::class,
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
