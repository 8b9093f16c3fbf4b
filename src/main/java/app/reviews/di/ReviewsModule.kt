/*
 * Wires the review feature into Koin by building each bean definition by hand rather than through
 * the single/factory DSL. Three singletons form the core: a remote client built from the API URL
 * and a connectivity check, a preferences-backed store built from named string keys and lazy
 * thresholds, and a repository that combines the two and is also exposed as ReviewPromptManager.
 * Eighteen factory definitions each take that ReviewPromptManager, so every request creates a new
 * wrapper object, but all of them share the one repository instance. createReviewsModule is the
 * entry point that creates a fresh module and fills it.
 */
package app.reviews.di

import reviews.ReviewAction
import reviews.ReviewActionImpl
import review.check.ReviewAllowed
import review.check.ReviewAllowedImpl
import reviewversion.AvoidShowReviewOnCurrentVersionUseCase as AvoidShowOnCurrentVersionUseCase
import reviewversion.AvoidShowReviewOnCurrentVersionUseCaseImpl as AvoidShowOnCurrentVersionUseCaseImpl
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
import app.review5.ReviewAction as DefaultReviewActionContract
import review.cleanup.ReviewDeleter
import review.cleanup.ReviewDeleterImpl
import app.review3.ReviewPromptManager
import reviewdone.SetReviewDoneUseCase
import reviewdone.SetReviewDoneUseCaseImpl
import app.review.eligibility.ReviewEligibility
import app.review.eligibility.ReviewEligibilityImpl
import install.InstallRecord
import install.InstallRecordImpl
import review.preferences.PreferenceReviewDataSource as FiltersResponse
import review.preferences.PreferenceReviewDataSource as ReviewPreferences
import app.review.RemoteReviewRepository
import app.review.ReviewRepository as ReviewRemoteDataSource
import review.repository.ReviewRepository
import app.feedback.usecase.SendReviewUseCase
import app.feedback.usecase.SendReviewUseCaseImpl
import appsessions.IncreaseReviewAppSessionsUseCase as IncreaseNumAppSessionsUseCase
import appsessions.IncreaseReviewAppSessionsUseCaseImpl as IncreaseNumAppSessionsUseCaseImpl
import review.data.ReviewSource
import review.data.ReviewDataSource as ReviewSourceContract
import review.ReviewTask
import review.ReviewTaskImpl
import appupdate.IsNewAppUpdateUseCase
import appupdate.IsNewAppUpdateUseCaseImpl
import review.version.AppVersionReviewer
import review.version.AppVersionReviewerImpl
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

// Every definition is registered in the root scope and bound to its interface;
// singletons are also queued for eager creation when the module asks for it.
@OptIn(KoinInternalApi::class)
fun Module.registerReviewsDefinitions(
    apiUrl: String,
    isInternetAvailable: () -> Boolean,
    preferencesName: String,
    lazyIsEnabled: Lazy<Boolean>,
    lazyReviewsInstallDateThreshold: Lazy<Int>,
    lazyReviewsRemindMeLaterThreshold: Lazy<Int>,
    lazyReviewsMinAppSessions: Lazy<Int>,
    createdAtStart: Boolean = false,
) {
    val scopeRegistry = ScopeRegistry
    // Kind.Singleton goes with SingleInstanceFactory in the three definitions below: the lambda
    // runs on the first successful get, and every later get returns that same cached object.
    val singletonKind = Kind.Singleton

    // The key is RemoteReviewRepository, with no qualifier and the scope qualifier "_root_", which
    // equals the string of Koin's root scope qualifier, so the definition lives in the root scope;
    // the empty list means it starts with no secondary types until bind adds one.
    val clientFactory = SingleInstanceFactory(
        BeanDefinition(
            named("_root_"),
            RemoteReviewRepository::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                // Inside the definition lambda the receiver is the resolving Scope, captured as
                // scope; apiUrl and isInternetAvailable are captured when the module is
                // registered, so later calls never change them.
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
    // indexPrimaryType stores the factory in the module's mappings under its primary key; without
    // it, the definition could be reached only through the interface added by bind.
    indexPrimaryType(clientFactory)
    // One flag gates all three singletons, so either all of them are queued for eager creation or
    // none of them are.
    if (createdAtStart) {
        // prepareForCreationAtStart adds the factory to the module's eager instances, which Koin
        // builds when eager creation runs after loading instead of on the first get.
        prepareForCreationAtStart(clientFactory)
    }
    // The bind records ReviewRemoteDataSource, an alias of app.review.ReviewRepository, as a
    // secondary type mapped to the same factory; this is the route by which the repository
    // definition obtains the client.
    KoinDefinition(this, clientFactory) bind ReviewRemoteDataSource::class

    val storageFactory = SingleInstanceFactory(
        BeanDefinition(
            named("_root_"),
            FiltersResponse::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                // provideReviewsStorage resolves its provider and key strings when the singleton
                // is first created, so those definitions must exist by then, not when this module
                // is built.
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
    indexPrimaryType(storageFactory)
    if (createdAtStart) {
        prepareForCreationAtStart(storageFactory)
    }
    // FiltersResponse and ReviewPreferences are both aliases of PreferenceReviewDataSource, so
    // this bind names the primary type again and maps that key once more to the same factory;
    // lookups by ReviewPreferences land on this singleton.
    KoinDefinition(this, storageFactory) bind ReviewPreferences::class

    // ReviewRepository here is the review.repository class, a different class from
    // app.review.ReviewRepository (aliased ReviewRemoteDataSource), so their mapping keys do not
    // clash.
    val repositoryFactory = SingleInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewRepository::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                // Both dependencies are singletons, and this lambda itself runs only once, so the
                // repository gets one client and one storage; if either has not been created yet,
                // its get creates it here first.
                ReviewRepository(
                    remoteReviewDS = scope.get<ReviewRemoteDataSource>(ReviewRemoteDataSource::class, null, null),
                    preferenceReviewDS = scope.get<ReviewPreferences>(ReviewPreferences::class, null, null),
                )
            },
            singletonKind,
            emptyList()
        )
    )
    indexPrimaryType(repositoryFactory)
    if (createdAtStart) {
        prepareForCreationAtStart(repositoryFactory)
    }
    // This binding links the eighteen factories below to the one cached repository: each asks for
    // ReviewPromptManager, and the mapping leads here. Asking for the ReviewRepository class
    // reaches the same object through the primary key.
    KoinDefinition(this, repositoryFactory) bind ReviewPromptManager::class

    // From here on, every definition uses factoryKind with FactoryInstanceFactory instead of singletonKind with
    // SingleInstanceFactory. None of them goes through the guarded g call. Each resolves only
    // ReviewPromptManager and is bound to a single interface.
    val factoryKind = Kind.Factory

    // FactoryInstanceFactory runs its lambda on every get, so two requests for
    // AvoidShowOnCurrentVersionUseCase return two different objects that both hold the same
    // repository.
    val avoidShowOnCurrentVersionFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            AvoidShowOnCurrentVersionUseCaseImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                // On the first get of this use case, ReviewPromptManager leads to the repository
                // singleton. That resolves the client, which needs HttpClient, and the storage,
                // which needs PreferencesProvider and nine named keys. A second get only wraps the
                // cached repository in a new object.
                AvoidShowOnCurrentVersionUseCaseImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    // Factories never call prepareForCreationAtStart, so createdAtStart has no effect on this
    // definition or any registered after it.
    indexPrimaryType(avoidShowOnCurrentVersionFactory)
    KoinDefinition(this, avoidShowOnCurrentVersionFactory) bind AvoidShowOnCurrentVersionUseCase::class

    val eligibilityFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewEligibilityImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewEligibilityImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    // The implementation class is the primary key, so both ReviewEligibilityImpl and
    // ReviewEligibility resolve to this factory.
    indexPrimaryType(eligibilityFactory)
    KoinDefinition(this, eligibilityFactory) bind ReviewEligibility::class

    val allowedFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewAllowedImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                // If ReviewPromptManager cannot be resolved, Koin's get throws while this lambda
                // runs, and the request for ReviewAllowed fails with that exception.
                ReviewAllowedImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(allowedFactory)
    KoinDefinition(this, allowedFactory) bind ReviewAllowed::class

    val increaseNumAppSessionsFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            IncreaseNumAppSessionsUseCaseImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                IncreaseNumAppSessionsUseCaseImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    // Each get returns a new IncreaseNumAppSessionsUseCaseImpl, so fields set on one object are
    // not seen through the next, while the ReviewPromptManager passed in is the same object every
    // time.
    indexPrimaryType(increaseNumAppSessionsFactory)
    KoinDefinition(this, increaseNumAppSessionsFactory) bind IncreaseNumAppSessionsUseCase::class

    val versionCheckerFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewVersionCheckerImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewVersionCheckerImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(versionCheckerFactory)
    KoinDefinition(this, versionCheckerFactory) bind ReviewVersionChecker::class

    // The qualifier argument is null here, as in every definition in this function, so each type
    // has a single unnamed entry; a get for IsNewAppUpdateUseCase that passes a qualifier would
    // not match it.
    val isNewAppUpdateFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            IsNewAppUpdateUseCaseImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                IsNewAppUpdateUseCaseImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(isNewAppUpdateFactory)
    KoinDefinition(this, isNewAppUpdateFactory) bind IsNewAppUpdateUseCase::class

    val taskFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewTaskImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewTaskImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(taskFactory)
    KoinDefinition(this, taskFactory) bind ReviewTask::class

    val actionFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewActionImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewActionImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(actionFactory)
    // This ReviewAction is reviews.ReviewAction. A second interface with the same simple name,
    // app.review5.ReviewAction, is imported as DefaultReviewActionContract and bound further down;
    // the two are different classes, so their keys stay separate.
    KoinDefinition(this, actionFactory) bind ReviewAction::class

    val installRecordFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            InstallRecordImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                InstallRecordImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(installRecordFactory)
    KoinDefinition(this, installRecordFactory) bind InstallRecord::class

    val sourceFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewSource::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                // ReviewSource is registered under the concrete class itself and reached through
                // ReviewSourceContract, an alias of review.data.ReviewDataSource.
                ReviewSource(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(sourceFactory)
    KoinDefinition(this, sourceFactory) bind ReviewSourceContract::class

    val commandFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewCommandImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewCommandImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(commandFactory)
    KoinDefinition(this, commandFactory) bind ReviewCommand::class

    val sendReviewFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            SendReviewUseCaseImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                SendReviewUseCaseImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(sendReviewFactory)
    KoinDefinition(this, sendReviewFactory) bind SendReviewUseCase::class

    val deleterFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewDeleterImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewDeleterImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(deleterFactory)
    KoinDefinition(this, deleterFactory) bind ReviewDeleter::class

    val appVersionReviewerFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            AppVersionReviewerImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                AppVersionReviewerImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(appVersionReviewerFactory)
    KoinDefinition(this, appVersionReviewerFactory) bind AppVersionReviewer::class

    val checkFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewCheckImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewCheckImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(checkFactory)
    KoinDefinition(this, checkFactory) bind ReviewCheck::class

    val defaultActionFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            DefaultReviewAction::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                DefaultReviewAction(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(defaultActionFactory)
    // DefaultReviewAction is the primary key, and app.review5.ReviewAction, aliased
    // DefaultReviewActionContract, is its only bound interface.
    KoinDefinition(this, defaultActionFactory) bind DefaultReviewActionContract::class

    val dateHandlerFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ReviewDateHandlerImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                ReviewDateHandlerImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(dateHandlerFactory)
    KoinDefinition(this, dateHandlerFactory) bind ReviewDateHandler::class

    // A new factory follows the same four steps as this last one: build the BeanDefinition with
    // the root scope qualifier and Kind.Factory, wrap it in FactoryInstanceFactory, call
    // indexPrimaryType, then bind the interface.
    val setReviewDoneFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            SetReviewDoneUseCaseImpl::class,
            null,
            { parameters: ParametersHolder -> val scope = this
                SetReviewDoneUseCaseImpl(scope.get<ReviewPromptManager>(ReviewPromptManager::class, null, null))
            },
            factoryKind,
            emptyList()
        )
    )
    indexPrimaryType(setReviewDoneFactory)
    KoinDefinition(this, setReviewDoneFactory) bind SetReviewDoneUseCase::class
}

/**
 * Builds the remote client from the scope's HttpClient and the captured URL and connectivity
 * function. HttpClient is requested without a qualifier, so an unqualified HttpClient definition
 * must be reachable from the resolving scope or get throws. Being internal, the function is
 * visible only inside the same Kotlin module.
 */
internal fun provideReviewsClient(
    apiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: Scope,
    parameters: ParametersHolder,
): RemoteReviewRepository {
    return RemoteReviewRepository(
        httpClient = scope.get<HttpClient>(HttpClient::class, null, null),
        apiUrl = apiUrl,
        isInternetAvailable = isInternetAvailable
    )
}

/**
 * This function is public, unlike provideReviewsClient, so it can be called with any Scope that
 * can resolve PreferencesProvider and the named key strings.
 */
fun provideReviewsStorage(
    preferencesName: String,
    lazyIsEnabled: Lazy<Boolean>,
    lazyReviewsInstallDateThreshold: Lazy<Int>,
    lazyReviewsRemindMeLaterThreshold: Lazy<Int>,
    lazyReviewsMinAppSessions: Lazy<Int>,
    scope: Scope,
    parameters: ParametersHolder
): FiltersResponse {
    // Because the storage is a singleton, this lookup normally happens once per Koin instance, on
    // the storage's first creation.
    val provider = scope.get<PreferencesProvider>(PreferencesProvider::class, null, null)
    // Each key is a String definition whose qualifier is "Reviews." plus the parameter name; for
    // example, numSessionsKey reads the String named "Reviews.numSessionsKey". If one is absent,
    // get throws and creation of the storage, the repository and whatever asked for them fails.
    // The Lazy values pass through unevaluated, so their initializers run only when the storage
    // reads them.
    return FiltersResponse(
        provider = provider,
        preferencesName = preferencesName,
        lazyIsEnabled = lazyIsEnabled,
        numSessionsKey = scope.get<String>(String::class, named("Reviews.numSessionsKey"), null),
        lastAppVersionKey = scope.get<String>(String::class, named("Reviews.lastAppVersionKey"), null),
        installOrUpdateDateKey = scope.get<String>(String::class, named("Reviews.installOrUpdateDateKey"), null),
        dontReviewKey = scope.get<String>(String::class, named("Reviews.dontReviewKey"), null),
        internalReviewSentKey = scope.get<String>(String::class, named("Reviews.internalReviewSentKey"), null),
        remindMeLaterKey = scope.get<String>(String::class, named("Reviews.remindMeLaterKey"), null),
        reviewDoneKey = scope.get<String>(String::class, named("Reviews.reviewDoneKey"), null),
        avoidShowOnCurrentVersionKey = scope.get<String>(String::class, named("Reviews.avoidShowOnCurrentVersionKey"), null),
        userHasInteractedWithReviewsOnCurrentVersionKey = scope.get<String>(
            String::class,
            named("Reviews.userHasInteractedWithReviewsOnCurrentVersionKey"),
            null
        ),
        lazyReviewsInstallDateThreshold = lazyReviewsInstallDateThreshold,
        lazyReviewsRemindMeLaterThreshold = lazyReviewsRemindMeLaterThreshold,
        lazyReviewsMinAppSessions = lazyReviewsMinAppSessions
    )
}

/**
 * module(false) leaves the module-wide createdAtStart off. The parameter order differs from
 * registerReviewsDefinitions, but every argument is passed by name, so the values map by name and
 * not by position.
 */
fun createReviewsModule(
    apiUrl: String,
    preferencesName: String,
    lazyIsEnabled: Lazy<Boolean>,
    isInternetAvailable: () -> Boolean,
    lazyReviewsInstallDateThreshold: Lazy<Int>,
    lazyReviewsRemindMeLaterThreshold: Lazy<Int>,
    lazyReviewsMinAppSessions: Lazy<Int>,
): Module = module(false) {
    // createdAtStart is left at its default of false, so on this path none of the three singletons
    // is queued for eager creation; each is built on its first get.
    registerReviewsDefinitions(
        apiUrl = apiUrl,
        isInternetAvailable = isInternetAvailable,
        preferencesName = preferencesName,
        lazyIsEnabled = lazyIsEnabled,
        lazyReviewsInstallDateThreshold = lazyReviewsInstallDateThreshold,
        lazyReviewsRemindMeLaterThreshold = lazyReviewsRemindMeLaterThreshold,
        lazyReviewsMinAppSessions = lazyReviewsMinAppSessions
    )
}
