/*
 * Builds a Koin module that registers SurveyManager as a factory, so each lookup creates a new
 * instance, and also binds it to SurveyTrigger. defineModule assembles and indexes the bean
 * definition by hand. createSurveyManager resolves the Android context, three session providers, a
 * time source, preferences and a named string from the scope. It then passes them to the
 * constructor by parameter name, so this function alone fixes which provider fills which
 * parameter.
 */
package survey

import android.content.Context
import session3.SessionIdProvider
import app.session5.SessionIdProvider as SessionIdProvider5
import app.survey.SurveyManager
import app.survey.SurveyTrigger
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import session4.SessionTimeSource
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.koin.dsl.bind

/**
 * DI module for survey services.
 */
public val surveyModule: Module = module(false) {
    // The false argument keeps the module's definitions from being created eagerly at start.
    this.defineModule()
}

/**
 * Registers [SurveyManager] as a factory that is also bound to [SurveyTrigger].
 */
@OptIn(KoinInternalApi::class)
private fun Module.defineModule() {
    val definition: (Scope, ParametersHolder) -> SurveyManager = { scope, params -> scope.createSurveyManager(params) }
    // The arguments set the root scope, no qualifier, this lambda, Kind.Factory (a new instance
    // per lookup) and no secondary types yet.
    val instanceFactory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            SurveyManager::class,
            null,
            definition,
            Kind.Factory,
            emptyList(),
        ),
    )
    // Indexes the factory under SurveyManager so that resolving that type finds it.
    indexPrimaryType(instanceFactory)
    // Adds SurveyTrigger as a secondary type, so resolving SurveyTrigger uses this same factory.
    KoinDefinition(this, instanceFactory) bind SurveyTrigger::class
}

private fun Scope.createSurveyManager(params: ParametersHolder): SurveyManager {
    // Fails unless Koin was started with an Android context.
    val context: Context = this.androidContext()
    val sessionIdProvider: SessionIdProvider = get(SessionIdProvider::class, null, null)
    val sessionIdProvider5: SessionIdProvider5 = get(SessionIdProvider5::class, null, null)
    val sessionClock: SessionTimeSource = get(SessionTimeSource::class, null, null)
    // Fully qualified because session3.SessionIdProvider is already imported under the same
    // simple name.
    val sessionId2Provider: app.session3.SessionIdProvider = get(app.session3.SessionIdProvider::class, null, null)
    val preferencesProvider: PreferencesProvider = get(PreferencesProvider::class, null, null)
    // Resolution fails unless a String is defined under this qualifier.
    val eventSentKey: String = get(String::class, named("Survey.eventSentKey"), null)

    return SurveyManager(
        context = context,
        getSessionCountUC = sessionClock,
        getAppInstallTimestampUC = sessionId2Provider,
        getLastAppOpenTimestampUC = sessionIdProvider5,
        getFirstLoginTimestampUC = sessionIdProvider,
        preferencesProvider = preferencesProvider,
        eventSentKey = eventSentKey,
    )
}
