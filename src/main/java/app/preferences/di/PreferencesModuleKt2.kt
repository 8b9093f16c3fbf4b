/*
 * Builds a Koin module that provides a reviews view model and a HappyMomentsPreferences store.
 * Both are registered as factories, so every injection creates a new instance. Each is also bound
 * to its contract interface, so it can be requested as ReviewsViewModelContract or
 * HappyMomentsPreferencesContract. The view model's fifteen dependencies and the store's Context
 * and PreferencesProvider are resolved from the requesting scope at creation time. Each of them
 * must be declared in some loaded module, or the get call throws.
 */
package app.preferences.di

import android.content.Context
import review.ReviewTask
import review.cleanup.ReviewDeleter
import app.feedback.usecase.SendReviewUseCase
import app.preferences.store.HappyMomentsPreferences
import app.preferences.store.HappyMomentsPreferencesContract
import app.review5.ReviewAction
import app.review4.ReviewCommand
import app.review6.ReviewDateHandler
import app.review.eligibility.ReviewEligibility
import appsessions.IncreaseReviewAppSessionsUseCase as IncreaseNumAppSessionsUseCase
import reviewdone.SetReviewDoneUseCase
import appupdate.IsNewAppUpdateUseCase
import app.review.version.ReviewVersionChecker
import app.review2.ReviewsViewModel
import app.review2.ReviewsViewModelContract
import reviewversion.AvoidShowReviewOnCurrentVersionUseCase as AvoidShowOnCurrentVersionUseCase
import app.reviews.ReviewCheck
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import review.check.ReviewAllowed
import reviews.ReviewAction as ReviewActionReviews

/*
  Module providing the reviews view model and the preferences store named by preferencesName.
*/
fun createPreferencesModule(preferencesName: String): Module {
    return module {
        factory { parametersHolder ->
            createViewModel(scope = this, parametersHolder)
        } bind ReviewsViewModelContract::class

        // preferencesName is captured when the module is built, so every store this module creates
        // gets that same name.
        factory { parametersHolder ->
            createPreferencesStore(
                preferencesName,
                scope = this,
                parametersHolder
            )
        } bind HappyMomentsPreferencesContract::class
    }
}

/**
 * Resolves every dependency by type from the given scope. The order of the get calls does not
 * matter; only the order of the constructor arguments below does.
 */
private fun createViewModel(
    scope: Scope,
    parametersHolder: ParametersHolder
): ReviewsViewModel {
    val reviewEligibility = scope.get<ReviewEligibility>()

    val reviewSendUseCase = scope.get<SendReviewUseCase>()

    val reviewCheck = scope.get<ReviewCheck>()

    val reviewAction = scope.get<ReviewAction>()

    val reviewVersionChecker = scope.get<ReviewVersionChecker>()

    val isNewAppUpdateUseCase = scope.get<IsNewAppUpdateUseCase>()

    val reviewCommand = scope.get<ReviewCommand>()

    val reviewDeleter = scope.get<ReviewDeleter>()

    val increaseNumAppSessionsUseCase = scope.get<IncreaseNumAppSessionsUseCase>()

    val reviewDateHandler = scope.get<ReviewDateHandler>()

    val setReviewDoneUseCase = scope.get<SetReviewDoneUseCase>()

    val avoidShowOnCurrentVersionUseCase = scope.get<AvoidShowOnCurrentVersionUseCase>()

    val reviewTask = scope.get<ReviewTask>()

    val reviewAllowed = scope.get<ReviewAllowed>()

    // This is reviews.ReviewAction under an alias, a different type from
    // app.review5.ReviewAction, so it resolves through its own binding.
    val reviewActionReviews = scope.get<ReviewActionReviews>()

    // The arguments are positional, so their order must follow the ReviewsViewModel constructor.
    // reviewSendUseCase goes first even though it is resolved second.
    return ReviewsViewModel(
        reviewSendUseCase,
        reviewEligibility,
        reviewCheck,
        reviewAction,
        reviewVersionChecker,
        isNewAppUpdateUseCase,
        reviewCommand,
        reviewDeleter,
        increaseNumAppSessionsUseCase,
        reviewDateHandler,
        setReviewDoneUseCase,
        avoidShowOnCurrentVersionUseCase,
        reviewTask,
        reviewAllowed,
        reviewActionReviews,
    )
}

/**
 * Context and PreferencesProvider come from the scope, while the name comes from the argument
 * given to createPreferencesModule.
 */
private fun createPreferencesStore(
    preferencesName: String,
    scope: Scope,
    parametersHolder: ParametersHolder
): HappyMomentsPreferences {
    return HappyMomentsPreferences(
        context = scope.get<Context>(),
        preferencesProvider = scope.get<PreferencesProvider>(),
        preferencesName = preferencesName
    )
}
