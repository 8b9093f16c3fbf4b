package app.di12

import analytics.SessionAnalytics
import analytics.SessionAnalyticsImpl
import app.session2.AppSession
import cache.SessionCache
import cache.SessionCacheImpl
import app.session.impl.SessionContract
import contract.SessionContractImpl
import session3.SessionIdProviderImpl
import identifier.SessionIdentifierProvider
import session2.LogoutAction
import session2.SessionLogoutAction
import repository.SessionRepositoryApi
import repository.SessionRepositoryImpl
import repositoryid.RepositoryIdProvider
import app.session5.SessionRepositoryIdProvider
import reviews.SessionReviewsData
import session.data2.SessionReviewsDataImpl
import app.session3.RepositorySessionIdProvider
import sessionid.SessionIdProvider
import app.session.SessionStore
import app.session.SharedPrefsSessionStore
import session.data.TimerControl
import session4.RepositorySessionTimeSource
import session4.SessionTimeSource
import session.SessionRepository
import session.SessionTracker

/**
 * appVersion is the only value supplied from outside; every other constructor argument is looked
 * up through the scope inside the provide functions.
 */
fun createAppModule(appVersion: String) = p31.b_2.b(false) {
    declareDefinitions(appVersion, it)
}

// Two singletons, then one factory per use case, each bound to its interface type.
private fun declareDefinitions(appVersion: String, builder: h31.a_2) {
    declareSessionStoreSingleton(builder)
    // appVersion is captured by the AppSession definition's lambda, so every AppSession built from
    // this module receives the same string.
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

private fun declareSessionStoreSingleton(builder: h31.a_2) {
    val sessionStoreDefinition = c31.b_2(
        l31.d_2.e.a(),
        SharedPrefsSessionStore::class,
        null,
        ::provideSessionStore,
        c31.d_2.Singleton,
        emptyList()
    )

    val beanFactory = f31.h_2(sessionStoreDefinition)

    builder.f(beanFactory)
    // Only the two Singleton definitions take this extra step. The Factory definitions below
    // register with builder.f alone.
    if (builder.e()) {
        builder.g(beanFactory)
    }

    // Binding to SessionStore lets provideAppSession find this instance, since it asks for
    // SessionStore rather than SharedPrefsSessionStore.
    p31.a_2.a(c31.e_2(builder, beanFactory), SessionStore::class)
}

private fun provideSessionStore(scope: n31.a_2, params: j31.a_2): SharedPrefsSessionStore =
    SharedPrefsSessionStore(w21.e_2.a(scope))

private fun declareAppSessionSingleton(appVersion: String, builder: h31.a_2) {
    val appSessionDefinition = c31.b_2(
        l31.d_2.e.a(),
        AppSession::class,
        null,
        { scope: n31.a_2, params: j31.a_2 -> provideAppSession(appVersion, scope, params) },
        c31.d_2.Singleton,
        emptyList()
    )

    val beanFactory = f31.h_2(appSessionDefinition)

    builder.f(beanFactory)
    if (builder.e()) {
        builder.g(beanFactory)
    }

    // AppSession is exposed as TimerControl, and this is the only TimerControl binding in the
    // module. All eleven Factory definitions below ask for TimerControl, so they all share this
    // one AppSession. Removing or retyping this binding leaves none of them a TimerControl from
    // this module.
    p31.a_2.a(c31.e_2(builder, beanFactory), TimerControl::class)
}

private fun provideAppSession(
    appVersion: String,
    scope: n31.a_2,
    params: j31.a_2
): AppSession = AppSession(appVersion, scope.b(SessionStore::class, null, null))

private fun declareLogoutActionFactory(builder: h31.a_2) {
    val logoutActionDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionLogoutAction::class,
        null,
        ::provideLogoutAction,
        c31.d_2.Factory,
        emptyList()
    )

    // This is a Factory definition, unlike the two Singleton definitions above. From here on,
    // every provide function takes only TimerControl from the scope.
    val beanFactory = f31.a_2(logoutActionDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), LogoutAction::class)
}

private fun provideLogoutAction(scope: n31.a_2, params: j31.a_2): SessionLogoutAction =
    SessionLogoutAction(scope.b(TimerControl::class, null, null))

private fun declareSessionIdProviderFactory(builder: h31.a_2) {
    val sessionIdProviderDefinition = c31.b_2(
        l31.d_2.e.a(),
        RepositorySessionIdProvider::class,
        null,
        ::provideSessionIdProvider,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionIdProviderDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), SessionIdProvider::class)
}

private fun provideSessionIdProvider(scope: n31.a_2, params: j31.a_2): RepositorySessionIdProvider =
    RepositorySessionIdProvider(scope.b(TimerControl::class, null, null))

private fun declareReviewsDataFactory(builder: h31.a_2) {
    val sessionReviewsDataDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionReviewsDataImpl::class,
        null,
        ::provideReviewsData,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionReviewsDataDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), SessionReviewsData::class)
}

private fun provideReviewsData(scope: n31.a_2, params: j31.a_2): SessionReviewsDataImpl =
    SessionReviewsDataImpl(scope.b(TimerControl::class, null, null))

private fun declareRepositoryFactory(builder: h31.a_2) {
    val sessionRepositoryDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionRepositoryImpl::class,
        null,
        ::provideRepository,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionRepositoryDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), SessionRepositoryApi::class)
}

private fun provideRepository(scope: n31.a_2, params: j31.a_2): SessionRepositoryImpl =
    SessionRepositoryImpl(scope.b(TimerControl::class, null, null))

private fun declareRepositoryIdProviderFactory(builder: h31.a_2) {
    val sessionIdProviderDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionRepositoryIdProvider::class,
        null,
        ::provideRepositoryIdProvider,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionIdProviderDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), RepositoryIdProvider::class)
}

private fun provideRepositoryIdProvider(scope: n31.a_2, params: j31.a_2): SessionRepositoryIdProvider =
    SessionRepositoryIdProvider(scope.b(TimerControl::class, null, null))

private fun declareIdentifierProviderFactory(builder: h31.a_2) {
    val diIdProviderDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionIdProviderImpl::class,
        null,
        ::provideIdentifierProvider,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(diIdProviderDefinition)

    builder.f(beanFactory)

    // SessionIdProviderImpl is bound to SessionIdentifierProvider, not SessionIdProvider.
    // SessionIdProvider goes to RepositorySessionIdProvider in declareSessionIdProviderFactory.
    p31.a_2.a(c31.e_2(builder, beanFactory), SessionIdentifierProvider::class)
}

private fun provideIdentifierProvider(scope: n31.a_2, params: j31.a_2): SessionIdProviderImpl =
    SessionIdProviderImpl(scope.b(TimerControl::class, null, null))

private fun declareTimeSourceFactory(builder: h31.a_2) {
    val timeSourceDefinition = c31.b_2(
        l31.d_2.e.a(),
        RepositorySessionTimeSource::class,
        null,
        ::provideTimeSource,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(timeSourceDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), SessionTimeSource::class)
}

private fun provideTimeSource(scope: n31.a_2, params: j31.a_2): RepositorySessionTimeSource =
    RepositorySessionTimeSource(scope.b(TimerControl::class, null, null))

private fun declareTrackerFactory(builder: h31.a_2) {
    val sessionTrackerDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionTracker::class,
        null,
        ::provideTracker,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionTrackerDefinition)

    builder.f(beanFactory)

    // Callers get a SessionTracker by asking for SessionRepository. No SessionTracker interface is
    // bound here.
    p31.a_2.a(c31.e_2(builder, beanFactory), SessionRepository::class)
}

private fun provideTracker(scope: n31.a_2, params: j31.a_2): SessionTracker =
    SessionTracker(scope.b(TimerControl::class, null, null))

private fun declareContractFactory(builder: h31.a_2) {
    val sessionContractDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionContractImpl::class,
        null,
        ::provideContract,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionContractDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), SessionContract::class)
}

private fun provideContract(scope: n31.a_2, params: j31.a_2): SessionContractImpl =
    SessionContractImpl(scope.b(TimerControl::class, null, null))

private fun declareAnalyticsFactory(builder: h31.a_2) {
    val sessionAnalyticsDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionAnalyticsImpl::class,
        null,
        ::provideAnalytics,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionAnalyticsDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), SessionAnalytics::class)
}

private fun provideAnalytics(scope: n31.a_2, params: j31.a_2): SessionAnalyticsImpl =
    SessionAnalyticsImpl(scope.b(TimerControl::class, null, null))

private fun declareCacheFactory(builder: h31.a_2) {
    val sessionCacheDefinition = c31.b_2(
        l31.d_2.e.a(),
        SessionCacheImpl::class,
        null,
        ::provideCache,
        c31.d_2.Factory,
        emptyList()
    )

    val beanFactory = f31.a_2(sessionCacheDefinition)

    builder.f(beanFactory)

    p31.a_2.a(c31.e_2(builder, beanFactory), SessionCache::class)
}

private fun provideCache(scope: n31.a_2, params: j31.a_2): SessionCacheImpl =
    SessionCacheImpl(scope.b(TimerControl::class, null, null))
