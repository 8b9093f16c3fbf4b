/*
 * Decides whether to show a survey and records that it was shown. shouldShow combines a session
 * count, three age checks on timestamps and a stored sent flag. show sends an event through
 * SurveySdk and then stores that flag under eventSentKey in the Surveys preferences file, so later
 * shouldShow calls return false. init initialises SurveySdk with the context.
 */
package app.survey

import android.content.Context
import app.session3.SessionIdProvider
import app.session5.SessionIdProvider as LastAppOpenSessionIdProvider
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import session3.SessionIdProvider as FirstLoginTimestampProvider
import app.survey.answers.SurveySdk
import java.util.Calendar
import session4.SessionTimeSource

class SurveyManager(
    private val context: Context,
    private val getSessionCountUC: SessionTimeSource,
    private val getAppInstallTimestampUC: SessionIdProvider,
    private val getLastAppOpenTimestampUC: LastAppOpenSessionIdProvider,
    private val getFirstLoginTimestampUC: FirstLoginTimestampProvider,
    private val preferencesProvider: PreferencesProvider,
    private val eventSentKey: String
) : SurveyTrigger {

    /**
     * True only when the last open is strictly before now minus 60 days. A missing timestamp is
     * treated as now, so it never counts as old.
     */
    fun isLastAppOpenOld(): Boolean {
        val editableDate = Calendar.getInstance().also { cal ->
            getLastAppOpenTimestampUC().also {
                cal.timeInMillis = it ?: System.currentTimeMillis()
            }
        }

        val maxAge = Calendar.getInstance().also {
            it.add(Calendar.DAY_OF_YEAR, -SURVEY_MIN_DAYS_CONDITION_LAST_APP_OPEN)
        }

        return editableDate < maxAge
    }

    /**
     * Uses <=, so a first login exactly three days back counts as old. A null timestamp becomes
     * now and gives false.
     */
    fun isFirstLoginOld(): Boolean {
        val editableDate = Calendar.getInstance().also { cal ->
            getFirstLoginTimestampUC().also {
                cal.timeInMillis = it ?: System.currentTimeMillis()
            }

        }

        val maxAge = Calendar.getInstance().also {
            it.add(Calendar.DAY_OF_YEAR, -SURVEY_MIN_DAYS_CONDITION_FIRST_LOGIN)
        }

        return editableDate <= maxAge
    }

    override fun show() {
        SurveySdk.sendEvent(TRACKER_EVENT_ACTION)
        markSurveySent()
    }

    /**
     * The checks run left to right and stop at the first false one. Example: 2 sessions, install 5
     * days ago, last open yesterday, first login 4 days ago and no flag gives true. A last open 61
     * days ago would make it false.
     */
    override fun shouldShow(): Boolean = hasEnoughSessions() &&
        isAppInstallOld() &&
        !isLastAppOpenOld() &&
        isFirstLoginOld() &&
        !isSurveySent()

    /**
     * Same rule as isFirstLoginOld, applied to the install timestamp. For example, an install 5
     * days ago is at or before now minus 3 days, so the result is true.
     */
    fun isAppInstallOld(): Boolean {
        val editableDate = Calendar.getInstance().also { cal ->
            getAppInstallTimestampUC().also {
                cal.timeInMillis = it ?: System.currentTimeMillis()
            }
        }

        val maxAge = Calendar.getInstance().also {
            it.add(Calendar.DAY_OF_YEAR, -SURVEY_MIN_DAYS_CONDITION_APP_INSTALL)
        }

        return editableDate <= maxAge
    }

    fun hasEnoughSessions(): Boolean =
        getSessionCountUC() >= SURVEY_MIN_SESSIONS_COUNT

    /**
     * Defaults to false when the key was never written, so a new eventSentKey starts out unsent.
     */
    fun isSurveySent(): Boolean {
        return preferencesProvider.getBoolean(
            name = PREF_FILE_NAME,
            key = eventSentKey,
            defaultValue = false
        )
    }

    fun markSurveySent() {
        preferencesProvider.putBoolean(
            name = PREF_FILE_NAME,
            key = eventSentKey,
            value = true
        )
    }

    override fun init() {
        SurveySdk.init(context, false)
    }

    /**
     * Day limits are subtracted as calendar days from the current moment.
     */
    private companion object {
        const val TRACKER_EVENT_ACTION = "showTalsano_Android"
        const val PREF_FILE_NAME = "Surveys"
        const val SURVEY_MIN_SESSIONS_COUNT = 2L
        const val SURVEY_MIN_DAYS_CONDITION_APP_INSTALL = 3
        const val SURVEY_MIN_DAYS_CONDITION_FIRST_LOGIN = 3
        const val SURVEY_MIN_DAYS_CONDITION_LAST_APP_OPEN = 60
    }

}
