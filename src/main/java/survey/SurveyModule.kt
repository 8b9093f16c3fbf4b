package survey

import android.content.Context
import app.session1.SessionIdProvider
import app.session5.SessionIdProvider5
import app.survey.SurveyManager
import app.survey.SurveyTrigger
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import session4.SessionTimeSource

/**
 * DI module for survey services.
 */
public val surveyModule: h31.a_2 = p31.b_2.b(false) {
    it.defineModule()
}

/**
 * Registers [SurveyManager] as a factory that is also bound to [SurveyTrigger].
 */
private fun h31.a_2.defineModule() {
    // Each resolution builds a new SurveyManager from the current scope.
    val definition: (n31.a_2, j31.a_2) -> SurveyManager = { scope, params -> scope.createSurveyManager(params) }
    val instanceFactory = f31.a_2(
        c31.b_2(
            l31.d_2.e.a(),
            SurveyManager::class,
            null,
            definition,
            c31.d_2.Factory,
            emptyList(),
        ),
    )
    f(instanceFactory)
    // Binds the same definition to SurveyTrigger as well, so resolving either type yields a
    // SurveyManager built by createSurveyManager.
    p31.a_2.a(c31.e_2(this, instanceFactory), SurveyTrigger::class)
}

private fun n31.a_2.createSurveyManager(params: j31.a_2): SurveyManager {
    val context: Context = w21.e_2.a(this)
    val sessionIdProvider: SessionIdProvider = b(SessionIdProvider::class, null, null)
    val sessionIdProvider5: SessionIdProvider5 = b(SessionIdProvider5::class, null, null)
    // Resolved through the SessionTimeSource interface, so whichever implementation is registered,
    // such as RepositorySessionTimeSource, supplies the time.
    val sessionClock: SessionTimeSource = b(SessionTimeSource::class, null, null)
    // Fully qualified because app.session1.SessionIdProvider is already imported under the same
    // simple name.
    val sessionId2Provider: app.session3.SessionIdProvider = b(app.session3.SessionIdProvider::class, null, null)
    val preferencesProvider: PreferencesProvider = b(PreferencesProvider::class, null, null)
    // Only this dependency is looked up with an extra argument built from the literal
    // "Survey.eventSentKey".
    val eventSentKey: String = b(String::class, k31.b_2.b("Survey.eventSentKey"), null)

    return SurveyManager(
        context = context,
        sessionTimeSource = sessionClock,
        sessionIdProvider = sessionIdProvider,
        sessionIdProvider5 = sessionIdProvider5,
        sessionIdProvider3 = sessionId2Provider,
        preferencesProvider = preferencesProvider,
        eventSentKey = eventSentKey,
    )
}
