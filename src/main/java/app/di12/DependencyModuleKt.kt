/*
 * Builds the application's Koin module by hand with Koin's internal definition classes, which is
 * why the internal-API opt-in is needed. createAppModule passes the app version into
 * declareDefinitions, and that function registers every definition on the same Module in a fixed
 * order. Two definitions are singletons: a SharedPrefsSessionStore exposed as SessionStore, and an
 * AppSession exposed as TimerControl, which reads the store. Each remaining definition is a
 * factory whose provider resolves TimerControl, so every instance it creates shares the one
 * AppSession. Nothing is built when the module is declared; Koin creates instances on first
 * request.
 */
@file:OptIn(KoinInternalApi::class)

package app.di12

import analytics.SessionAnalytics
import analytics.SessionAnalyticsImpl
import app.session2.AppSession
import cache.SessionCache
import cache.SessionCacheImpl
import app.session.impl.SessionContract
import app.session.impl.SessionRepositoryImpl as SessionContractImpl
import session3.SessionIdProviderImpl
import session3.SessionIdProvider as SessionIdentifierProvider
import session2.LogoutAction
import session2.SessionLogoutAction
import app.session4.SessionRepository as SessionRepositoryApi
import app.session4.SessionRepositoryImpl
import app.session5.SessionIdProvider as RepositoryIdProvider
import app.session5.SessionRepositoryIdProvider
import reviews.SessionReviewsData
import session.data2.SessionReviewsDataImpl
import app.session3.RepositorySessionIdProvider
import app.session3.SessionIdProvider
import app.session.SessionStore
import app.session.SharedPrefsSessionStore
import session.data.TimerControl
import session4.RepositorySessionTimeSource
import session4.SessionTimeSource
import session.SessionRepository
import session.SessionTracker
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.koin.dsl.bind

/**
 * Koin's module function takes createdAtStart as its flag, so the module-level setting and the
 * per-definition checks below read the same false value; appVersion is captured for the AppSession
 * provider only.
 */
fun createAppModule(appVersion: String) = module(createdAtStart) {
    declareDefinitions(appVersion, this)
}

/**
 * While false, no singleton is eagerly built at Koin start. The first get of SessionStore or
 * TimerControl builds it.
 */
private const val createdAtStart = false

// Two singletons, then one factory per use case, each bound to its interface type.
private fun declareDefinitions(appVersion: String, builder: Module) {
    declareSessionStoreSingleton(builder)
    // AppSession asks for SessionStore when it is created, not when it is declared, so this order
    // is not what makes that lookup succeed; the store only has to be in the loaded modules.
    declareAppSessionSingleton(appVersion, builder)
    declareLogoutActionFactory(builder)
    declareSessionIdProviderFactory(builder)
    declareReviewsDataFactory(builder)
    declareRepositoryFactory(builder)
    declareRepositoryIdProviderFactory(builder)
    declareIdentifierProviderFactory(builder)
    declareTimeSourceFactory(builder)
    declareTrackerFactory(builder)
    declareContractFactory(builder)
    declareAnalyticsFactory(builder)
    declareCacheFactory(builder)
}

/**
 * The steps here are shared by every declare function below: build a BeanDefinition, wrap it in an
 * instance factory, index it under its concrete class, then bind an interface.
 */
private fun declareSessionStoreSingleton(builder: Module) {
    // The arguments are, in order, the root scope qualifier, the concrete class used as primary
    // type, no qualifier, the provider, the kind, and no extra secondary types yet.
    val sessionStoreDefinition = BeanDefinition(
        named("_root_"),
        SharedPrefsSessionStore::class,
        null,
        ::provideSessionStore,
        Kind.Singleton,
        emptyList()
    )

    // SingleInstanceFactory keeps the first instance it builds and returns it for every later
    // request in the root scope.
    val beanFactory = SingleInstanceFactory(sessionStoreDefinition)

    // Indexing under SharedPrefsSessionStore lets callers resolve the concrete class; the bind
    // below adds the SessionStore lookup to the same factory, so both return one instance.
    builder.indexPrimaryType(beanFactory)
    if (createdAtStart) {
        builder.prepareForCreationAtStart(beanFactory)
    }

    KoinDefinition(builder, beanFactory) bind SessionStore::class
}

/**
 * Needs an Android context registered with Koin; scope.androidContext() fails if none was given at
 * start. Call-time parameters are not read.
 */
private fun provideSessionStore(scope: Scope, params: ParametersHolder): SharedPrefsSessionStore =
    SharedPrefsSessionStore(scope.androidContext())

/**
 * Same steps as the store singleton, except the provider is a lambda so it can capture appVersion,
 * and the type exposed is TimerControl rather than a SessionStore-style interface.
 */
private fun declareAppSessionSingleton(appVersion: String, builder: Module) {
    val appSessionDefinition = BeanDefinition(
        named("_root_"),
        AppSession::class,
        null,
        { params: ParametersHolder -> provideAppSession(appVersion, this, params) },
        Kind.Singleton,
        emptyList()
    )

    val beanFactory = SingleInstanceFactory(appSessionDefinition)

    builder.indexPrimaryType(beanFactory)
    if (createdAtStart) {
        builder.prepareForCreationAtStart(beanFactory)
    }

    // This bind is the only TimerControl definition in this module, so every factory below
    // receives this single AppSession.
    KoinDefinition(builder, beanFactory) bind TimerControl::class
}

/**
 * scope.get with a null qualifier and null parameters resolves the one unqualified SessionStore,
 * the SharedPrefsSessionStore singleton declared above.
 */
private fun provideAppSession(
    appVersion: String,
    scope: Scope,
    params: ParametersHolder
): AppSession = AppSession(appVersion, scope.get(SessionStore::class, null, null))

/**
 * Factory kind: each request builds a new SessionLogoutAction, though all of them wrap the same
 * TimerControl.
 */
private fun declareLogoutActionFactory(builder: Module) {
    val logoutActionDefinition = BeanDefinition(
        named("_root_"),
        SessionLogoutAction::class,
        null,
        ::provideLogoutAction,
        Kind.Factory,
        emptyList()
    )

    // FactoryInstanceFactory keeps nothing between requests, so there is no createdAtStart check
    // here; eager creation only applies to singletons.
    val beanFactory = FactoryInstanceFactory(logoutActionDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind LogoutAction::class
}

private fun provideLogoutAction(scope: Scope, params: ParametersHolder): SessionLogoutAction =
    SessionLogoutAction(scope.get(TimerControl::class, null, null))

/**
 * RepositorySessionIdProvider is registered under the app.session3 SessionIdProvider interface,
 * which is a different type from the aliased SessionIdProvider imports from session3 and
 * app.session5 below.
 */
private fun declareSessionIdProviderFactory(builder: Module) {
    val sessionIdProviderDefinition = BeanDefinition(
        named("_root_"),
        RepositorySessionIdProvider::class,
        null,
        ::provideSessionIdProvider,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionIdProviderDefinition)

    builder.indexPrimaryType(beanFactory)

    // Lookups by the interface return a fresh RepositorySessionIdProvider each time.
    KoinDefinition(builder, beanFactory) bind SessionIdProvider::class
}

private fun provideSessionIdProvider(scope: Scope, params: ParametersHolder): RepositorySessionIdProvider =
    RepositorySessionIdProvider(scope.get(TimerControl::class, null, null))

private fun declareReviewsDataFactory(builder: Module) {
    val sessionReviewsDataDefinition = BeanDefinition(
        named("_root_"),
        SessionReviewsDataImpl::class,
        null,
        ::provideReviewsData,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionReviewsDataDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind SessionReviewsData::class
}

private fun provideReviewsData(scope: Scope, params: ParametersHolder): SessionReviewsDataImpl =
    SessionReviewsDataImpl(scope.get(TimerControl::class, null, null))

/**
 * SessionRepositoryImpl here is the app.session4 class; the app.session.impl class of the same
 * name is imported under the SessionContractImpl alias and declared separately further down.
 */
private fun declareRepositoryFactory(builder: Module) {
    val sessionRepositoryDefinition = BeanDefinition(
        named("_root_"),
        SessionRepositoryImpl::class,
        null,
        ::provideRepository,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionRepositoryDefinition)

    builder.indexPrimaryType(beanFactory)

    // Bound through the SessionRepositoryApi alias, meaning the app.session4 interface, not the
    // session.SessionRepository interface bound by the tracker factory.
    KoinDefinition(builder, beanFactory) bind SessionRepositoryApi::class
}

private fun provideRepository(scope: Scope, params: ParametersHolder): SessionRepositoryImpl =
    SessionRepositoryImpl(scope.get(TimerControl::class, null, null))

/**
 * Registers the app.session5 interface through the RepositoryIdProvider alias, so it does not
 * collide with the other two SessionIdProvider interfaces.
 */
private fun declareRepositoryIdProviderFactory(builder: Module) {
    val sessionIdProviderDefinition = BeanDefinition(
        named("_root_"),
        SessionRepositoryIdProvider::class,
        null,
        ::provideRepositoryIdProvider,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionIdProviderDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind RepositoryIdProvider::class
}

private fun provideRepositoryIdProvider(scope: Scope, params: ParametersHolder): SessionRepositoryIdProvider =
    SessionRepositoryIdProvider(scope.get(TimerControl::class, null, null))

/**
 * SessionIdProviderImpl is exposed through the SessionIdentifierProvider alias for the session3
 * interface.
 */
private fun declareIdentifierProviderFactory(builder: Module) {
    val diIdProviderDefinition = BeanDefinition(
        named("_root_"),
        SessionIdProviderImpl::class,
        null,
        ::provideIdentifierProvider,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(diIdProviderDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind SessionIdentifierProvider::class
}

private fun provideIdentifierProvider(scope: Scope, params: ParametersHolder): SessionIdProviderImpl =
    SessionIdProviderImpl(scope.get(TimerControl::class, null, null))

private fun declareTimeSourceFactory(builder: Module) {
    val timeSourceDefinition = BeanDefinition(
        named("_root_"),
        RepositorySessionTimeSource::class,
        null,
        ::provideTimeSource,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(timeSourceDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind SessionTimeSource::class
}

private fun provideTimeSource(scope: Scope, params: ParametersHolder): RepositorySessionTimeSource =
    RepositorySessionTimeSource(scope.get(TimerControl::class, null, null))

/**
 * The concrete class is SessionTracker, but it is exposed as session.SessionRepository; code
 * asking for that interface gets a new tracker each time.
 */
private fun declareTrackerFactory(builder: Module) {
    val sessionTrackerDefinition = BeanDefinition(
        named("_root_"),
        SessionTracker::class,
        null,
        ::provideTracker,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionTrackerDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind SessionRepository::class
}

private fun provideTracker(scope: Scope, params: ParametersHolder): SessionTracker =
    SessionTracker(scope.get(TimerControl::class, null, null))

/**
 * The provider builds the app.session.impl repository class, which is imported as
 * SessionContractImpl and exposed as SessionContract.
 */
private fun declareContractFactory(builder: Module) {
    val sessionContractDefinition = BeanDefinition(
        named("_root_"),
        SessionContractImpl::class,
        null,
        ::provideContract,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionContractDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind SessionContract::class
}

private fun provideContract(scope: Scope, params: ParametersHolder): SessionContractImpl =
    SessionContractImpl(scope.get(TimerControl::class, null, null))

/**
 * Each SessionAnalytics request gets a new SessionAnalyticsImpl around the shared TimerControl.
 */
private fun declareAnalyticsFactory(builder: Module) {
    val sessionAnalyticsDefinition = BeanDefinition(
        named("_root_"),
        SessionAnalyticsImpl::class,
        null,
        ::provideAnalytics,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionAnalyticsDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind SessionAnalytics::class
}

private fun provideAnalytics(scope: Scope, params: ParametersHolder): SessionAnalyticsImpl =
    SessionAnalyticsImpl(scope.get(TimerControl::class, null, null))

/**
 * Last definition in the order; like every factory here it has one primary type plus one bound
 * interface.
 */
private fun declareCacheFactory(builder: Module) {
    val sessionCacheDefinition = BeanDefinition(
        named("_root_"),
        SessionCacheImpl::class,
        null,
        ::provideCache,
        Kind.Factory,
        emptyList()
    )

    val beanFactory = FactoryInstanceFactory(sessionCacheDefinition)

    builder.indexPrimaryType(beanFactory)

    KoinDefinition(builder, beanFactory) bind SessionCache::class
}

/**
 * If no TimerControl definition is loaded, this get throws at resolution time, which is the same
 * failure mode as the other factory providers.
 */
private fun provideCache(scope: Scope, params: ParametersHolder): SessionCacheImpl =
    SessionCacheImpl(scope.get(TimerControl::class, null, null))
