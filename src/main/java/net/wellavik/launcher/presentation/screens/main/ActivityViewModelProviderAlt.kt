/*
 * Creates a ReviewsViewModel through Koin each time it is invoked, so it can serve as a lazy
 * view-model factory for an activity. The instance is kept in the activity's ViewModelStore and is
 * built with the activity's Koin scope.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.review2.ReviewsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class ActivityViewModelProviderAlt(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extras: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<ReviewsViewModel> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): ReviewsViewModel {
        val viewModelStore = activity.viewModelStore
        // Extras from the caller take precedence. When extras is null, the activity's default
        // creation extras are used.
        val baseCreationExtras = extras.let {
            it?.invoke() ?: activity.defaultViewModelCreationExtras
        }
        val scope = activity.getKoinScope()
        // The null argument is the view-model key, so no explicit key is given.
        return resolveViewModel(
            ReviewsViewModel::class, viewModelStore, null, baseCreationExtras,
            qualifier, scope, parameters
        )
    }
}
