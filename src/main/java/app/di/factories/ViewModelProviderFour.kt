/*
 * Resolves ShareRealWeddingCardViewModelImpl through Koin when invoked, in the ViewModelStore of
 * the owner that storeProducer returns. Extras come from extrasProducer when present, otherwise
 * from the fragment's defaults, and definitions come from the fragment's Koin scope.
 */
package app.di.factories

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.wedding.sharerealwedding.ShareRealWeddingCardViewModelImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelProviderFour(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeProducer: () -> ViewModelStoreOwner,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parametersProducer: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The owner is asked for at call time, not at construction, and only its store is used.
        val store = storeProducer.invoke().viewModelStore
        // A null extrasProducer always falls back to the fragment's extras, even if the store
        // owner is an activity.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
                vmClass = ShareRealWeddingCardViewModelImpl::class,
                viewModelStore = store,
                extras = extras,
                qualifier = qualifier,
                scope = scope,
                parameters = parametersProducer
        )
    }
}
