/*
 * Produces an OnBoardingViewModelImpl through Koin's resolveViewModel. Each invoke takes the store
 * from the owner producer, chooses creation extras, and resolves in the fragment's Koin scope with
 * the stored qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.ui.injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.android.ext.android.getKoinScope

class ViewModelCreator(
    fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    private val fragment = fragment

    override fun invoke(): ViewModel {
        val store = (ownerProducer()).viewModelStore
        // Extras from the caller win. Without an extras producer, the fragment's default creation
        // extras are used.
        val extra = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // Null is passed as the key argument, so key selection is left to resolveViewModel.
        return resolveViewModel(
            OnBoardingViewModelImpl::class,
            store,
            null,
            extra,
            qualifier,
            scope,
            parameters
        )
    }
}
