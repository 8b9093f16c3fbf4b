/*
 * Obtains the OnBoardingViewModelImpl for an activity through Koin's resolveViewModel. The view
 * model is kept in the activity's ViewModelStore. Invoking this again while that store lives
 * returns the stored instance instead of building a new one. The qualifier and parameter builder
 * are forwarded to Koin, and the creation extras are recomputed on each call.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelProviderT(
    val activity: ComponentActivity,
    val qualifier: Qualifier?,
    val creationExtrasProvider: Function0<CreationExtras?>?,
    val parameterProvider: ParametersDefinition?
) : Function0<ViewModel?> {
    /**
     * The null key lets Koin choose its default key for this class and qualifier, and the
     * activity's Koin scope supplies the view model's dependencies.
     */
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): ViewModel {
        // Falls back to the activity's default extras when no provider is given or it yields null
        return resolveViewModel(
            OnBoardingViewModelImpl::class,
            activity.viewModelStore,
            null,
            creationExtrasProvider?.invoke() ?: this.activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameterProvider
        )
    }
}
