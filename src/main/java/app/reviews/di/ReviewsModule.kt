package app.reviews.di

import action.ReviewAction
import reviews.ReviewActionImpl
import review.check.ReviewAllowed
import review.check.ReviewAllowedImpl
import avoid.AvoidShowOnCurrentVersionUseCase
import avoid.AvoidShowOnCurrentVersionUseCaseImpl
import app.reviews.ReviewCheck
import app.reviews.ReviewCheckImpl
import app.review.version.ReviewVersionChecker
import app.review.version.ReviewVersionCheckerImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import app.review4.ReviewCommand
import app.review4.ReviewCommandImpl
import app.review6.ReviewDateHandler
import app.review6.ReviewDateHandlerImpl
import app.review5.DefaultReviewAction
import defaults.DefaultReviewActionContract
import review.cleanup.ReviewDeleter
import review.cleanup.ReviewDeleterImpl
import app.review3.ReviewPromptManager
import done.SetReviewDoneUseCase
import done.SetReviewDoneUseCaseImpl
import app.review.eligibility.ReviewEligibility
import app.review.eligibility.ReviewEligibilityImpl
import install.InstallRecord
import install.InstallRecordImpl
import local.FiltersResponse
import local.ReviewPreferences
import app.review.RemoteReviewRepository
import remote.ReviewRemoteDataSource
import repository.ReviewRepository
import app.feedback.usecase.SendReviewUseCase
import app.feedback.usecase.SendReviewUseCaseImpl
import sessions.IncreaseNumAppSessionsUseCase
import sessions.IncreaseNumAppSessionsUseCaseImpl
import review.data.ReviewSource
import source.ReviewSourceContract
import review.ReviewTask
import review.ReviewTaskImpl
import update.IsNewAppUpdateUseCase
import update.IsNewAppUpdateUseCaseImpl
import review.version.AppVersionReviewer
import review.version.AppVersionReviewerImpl

// Every definition is registered in the root scope and bound to its interface;
// singletons are also queued for eager creation when the module asks for it.
fun h31.a_2.registerReviewsDefinitions(
    apiUrl: String,
    isInternetAvailable: () -> Boolean,
    preferencesName: String,
    lazyIsEnabled: t10.n_2<Boolean>,
    lazyReviewsInstallDateThreshold: t10.n_2<Int>,
    lazyReviewsRemindMeLaterThreshold: t10.n_2<Int>,
    lazyReviewsMinAppSessions: t10.n_2<Int>,
) {
    val scopeRegistry = l31.d_2.e
    val singletonKind = c31.d_2.Singleton

    // This is the first of three singleton definitions, and the order among them is client,
    // storage, then repository. Resolution happens inside the lambdas, so the repository lambda
    // reaches the other two through their bindings rather than through their position here.
    val clientFactory = f31.h_2(
        c31.b_2(
            scopeRegistry.a(),
            RemoteReviewRepository::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                provideReviewsClient(
                    apiUrl = apiUrl,
                    isInternetAvailable = isInternetAvailable,
                    scope = scope,
                    parameters = parameters
                )
            },
            singletonKind,
            emptyList()
        )
    )
    f(clientFactory)
    // Only the three singleton definitions pass through this guarded call. A new definition added
    // with singletonKind needs the same f, guarded g and binding steps to match them.
    if (e()) {
        g(clientFactory)
    }
    // The client is declared as RemoteReviewRepository, but the repository asks for
    // ReviewRemoteDataSource. This binding is what lets that lookup reach the same definition.
    p31.a_2.a(c31.e_2(this, clientFactory), ReviewRemoteDataSource::class)

    val storageFactory = f31.h_2(
        c31.b_2(
            scopeRegistry.a(),
            FiltersResponse::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                provideReviewsStorage(
                    preferencesName = preferencesName,
                    lazyIsEnabled = lazyIsEnabled,
                    lazyReviewsInstallDateThreshold = lazyReviewsInstallDateThreshold,
                    lazyReviewsRemindMeLaterThreshold = lazyReviewsRemindMeLaterThreshold,
                    lazyReviewsMinAppSessions = lazyReviewsMinAppSessions,
                    scope = scope,
                    parameters = parameters
                )
            },
            singletonKind,
            emptyList()
        )
    )
    f(storageFactory)
    if (e()) {
        g(storageFactory)
    }
    // The storage is declared as FiltersResponse, but the repository asks for ReviewPreferences.
    // This binding connects the two, just as the one after the client definition does.
    p31.a_2.a(c31.e_2(this, storageFactory), ReviewPreferences::class)

    val repositoryFactory = f31.h_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewRepository::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewRepository(
                    remoteSource = scope.b<ReviewRemoteDataSource>(ReviewRemoteDataSource::class, null, null),
                    storageSource = scope.b<ReviewPreferences>(ReviewPreferences::class, null, null),
                )
            },
            singletonKind,
            emptyList()
        )
    )
    f(repositoryFactory)
    if (e()) {
        g(repositoryFactory)
    }
    // The repository is declared under ReviewRepository but bound here to ReviewPromptManager.
    // Every factory definition below resolves ReviewPromptManager, so removing or renaming this
    // binding breaks all of them. A lookup by ReviewPromptManager yields whatever the repository
    // definition above builds.
    p31.a_2.a(c31.e_2(this, repositoryFactory), ReviewPromptManager::class)

    // From here on, every definition uses factoryKind with f31.a_2 instead of singletonKind with
    // f31.h_2. None of them goes through the guarded g call. Each resolves only
    // ReviewPromptManager and is bound to a single interface.
    val factoryKind = c31.d_2.Factory

    val avoidShowOnCurrentVersionFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            AvoidShowOnCurrentVersionUseCaseImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                AvoidShowOnCurrentVersionUseCaseImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(avoidShowOnCurrentVersionFactory)
    p31.a_2.a(c31.e_2(this, avoidShowOnCurrentVersionFactory), AvoidShowOnCurrentVersionUseCase::class)

    val eligibilityFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewEligibilityImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewEligibilityImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(eligibilityFactory)
    p31.a_2.a(c31.e_2(this, eligibilityFactory), ReviewEligibility::class)

    val allowedFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewAllowedImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewAllowedImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(allowedFactory)
    p31.a_2.a(c31.e_2(this, allowedFactory), ReviewAllowed::class)

    val increaseNumAppSessionsFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            IncreaseNumAppSessionsUseCaseImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                IncreaseNumAppSessionsUseCaseImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(increaseNumAppSessionsFactory)
    p31.a_2.a(c31.e_2(this, increaseNumAppSessionsFactory), IncreaseNumAppSessionsUseCase::class)

    val versionCheckerFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewVersionCheckerImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewVersionCheckerImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(versionCheckerFactory)
    p31.a_2.a(c31.e_2(this, versionCheckerFactory), ReviewVersionChecker::class)

    val isNewAppUpdateFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            IsNewAppUpdateUseCaseImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                IsNewAppUpdateUseCaseImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(isNewAppUpdateFactory)
    p31.a_2.a(c31.e_2(this, isNewAppUpdateFactory), IsNewAppUpdateUseCase::class)

    val taskFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewTaskImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewTaskImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(taskFactory)
    p31.a_2.a(c31.e_2(this, taskFactory), ReviewTask::class)

    val actionFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewActionImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewActionImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(actionFactory)
    p31.a_2.a(c31.e_2(this, actionFactory), ReviewAction::class)

    val installRecordFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            InstallRecordImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                InstallRecordImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(installRecordFactory)
    p31.a_2.a(c31.e_2(this, installRecordFactory), InstallRecord::class)

    val sourceFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewSource::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewSource(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(sourceFactory)
    p31.a_2.a(c31.e_2(this, sourceFactory), ReviewSourceContract::class)

    val commandFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewCommandImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewCommandImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(commandFactory)
    p31.a_2.a(c31.e_2(this, commandFactory), ReviewCommand::class)

    val sendReviewFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            SendReviewUseCaseImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                SendReviewUseCaseImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(sendReviewFactory)
    p31.a_2.a(c31.e_2(this, sendReviewFactory), SendReviewUseCase::class)

    val deleterFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewDeleterImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewDeleterImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(deleterFactory)
    p31.a_2.a(c31.e_2(this, deleterFactory), ReviewDeleter::class)

    val appVersionReviewerFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            AppVersionReviewerImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                AppVersionReviewerImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(appVersionReviewerFactory)
    p31.a_2.a(c31.e_2(this, appVersionReviewerFactory), AppVersionReviewer::class)

    val checkFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewCheckImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewCheckImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(checkFactory)
    p31.a_2.a(c31.e_2(this, checkFactory), ReviewCheck::class)

    val defaultActionFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            DefaultReviewAction::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                DefaultReviewAction(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(defaultActionFactory)
    p31.a_2.a(c31.e_2(this, defaultActionFactory), DefaultReviewActionContract::class)

    val dateHandlerFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            ReviewDateHandlerImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                ReviewDateHandlerImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(dateHandlerFactory)
    p31.a_2.a(c31.e_2(this, dateHandlerFactory), ReviewDateHandler::class)

    val setReviewDoneFactory = f31.a_2(
        c31.b_2(
            scopeRegistry.a(),
            SetReviewDoneUseCaseImpl::class,
            null,
            { scope: n31.a_2, parameters: j31.a_2 ->
                SetReviewDoneUseCaseImpl(scope.b<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    f(setReviewDoneFactory)
    p31.a_2.a(c31.e_2(this, setReviewDoneFactory), SetReviewDoneUseCase::class)
}

/**
 * The parameters argument is accepted to match the definition lambda's shape. Only the scope is
 * used to resolve a dependency.
 */
fun provideReviewsClient(
    apiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: n31.a_2,
    parameters: j31.a_2,
): RemoteReviewRepository {
    return RemoteReviewRepository(
        client = scope.b<HttpClient>(HttpClient::class, null, null),
        apiUrl = apiUrl,
        isInternetAvailable = isInternetAvailable
    )
}

/**
 * All key strings, the preferences name and the holders go straight into FiltersResponse. This
 * function adds no defaults, so every qualifier listed must be provided.
 */
fun provideReviewsStorage(
    preferencesName: String,
    lazyIsEnabled: t10.n_2<Boolean>,
    lazyReviewsInstallDateThreshold: t10.n_2<Int>,
    lazyReviewsRemindMeLaterThreshold: t10.n_2<Int>,
    lazyReviewsMinAppSessions: t10.n_2<Int>,
    scope: n31.a_2,
    parameters: j31.a_2
): FiltersResponse {
    // PreferencesProvider is not defined in this module. It has to be resolvable from the scope
    // passed in, or storage creation fails.
    val provider = scope.b<PreferencesProvider>(PreferencesProvider::class, null, null)
    return FiltersResponse(
        provider = provider,
        preferencesName = preferencesName,
        lazyIsEnabled = lazyIsEnabled,
        numSessionsKey = scope.b<String>(String::class, k31.b_2.b("Reviews.numSessionsKey"), null),
        lastAppVersionKey = scope.b<String>(String::class, k31.b_2.b("Reviews.lastAppVersionKey"), null),
        installOrUpdateDateKey = scope.b<String>(String::class, k31.b_2.b("Reviews.installOrUpdateDateKey"), null),
        dontReviewKey = scope.b<String>(String::class, k31.b_2.b("Reviews.dontReviewKey"), null),
        internalReviewSentKey = scope.b<String>(String::class, k31.b_2.b("Reviews.internalReviewSentKey"), null),
        remindMeLaterKey = scope.b<String>(String::class, k31.b_2.b("Reviews.remindMeLaterKey"), null),
        reviewDoneKey = scope.b<String>(String::class, k31.b_2.b("Reviews.reviewDoneKey"), null),
        avoidShowOnCurrentVersionKey = scope.b<String>(String::class, k31.b_2.b("Reviews.avoidShowOnCurrentVersionKey"), null),
        userHasInteractedWithReviewsOnCurrentVersionKey = scope.b<String>(
            String::class,
            k31.b_2.b("Reviews.userHasInteractedWithReviewsOnCurrentVersionKey"),
            null
        ),
        lazyReviewsInstallDateThreshold = lazyReviewsInstallDateThreshold,
        lazyReviewsRemindMeLaterThreshold = lazyReviewsRemindMeLaterThreshold,
        lazyReviewsMinAppSessions = lazyReviewsMinAppSessions
    )
}

/**
 * The parameter order here differs from registerReviewsDefinitions, since isInternetAvailable
 * comes fourth here and second there. Named arguments keep the mapping right, so keep them if
 * either list changes.
 */
fun createReviewsModule(
    apiUrl: String,
    preferencesName: String,
    lazyIsEnabled: t10.n_2<Boolean>,
    isInternetAvailable: () -> Boolean,
    lazyReviewsInstallDateThreshold: t10.n_2<Int>,
    lazyReviewsRemindMeLaterThreshold: t10.n_2<Int>,
    lazyReviewsMinAppSessions: t10.n_2<Int>,
): h31.a_2 = p31.b_2.b(false, { module: h31.a_2 ->
    module.registerReviewsDefinitions(
        apiUrl = apiUrl,
        isInternetAvailable = isInternetAvailable,
        preferencesName = preferencesName,
        lazyIsEnabled = lazyIsEnabled,
        lazyReviewsInstallDateThreshold = lazyReviewsInstallDateThreshold,
        lazyReviewsRemindMeLaterThreshold = lazyReviewsRemindMeLaterThreshold,
        lazyReviewsMinAppSessions = lazyReviewsMinAppSessions
    )
}, 1, null)
