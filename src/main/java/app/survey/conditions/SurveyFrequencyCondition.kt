/*
 * Gates a survey on its seen and recurrence history. All three checks must pass: the survey may
 * repeat, its stop window is still open, and the cross-survey throttle period has elapsed. Timing
 * comes from stored start and end times plus the injected clock, with differences taken in whole
 * seconds or days.
 */
package app.survey.conditions

import app.insets.DateUtils
import app.insets.TimeSource
import com.talsano.surveys.entities.survey.SurveySettings
import survey.api.KeySet
import survey.api.TimingStore
import java.util.concurrent.TimeUnit

internal class SurveyFrequencyCondition(
    private val surveyId: String,
    private val surveySettings: SurveySettings,
    private val seenSurveysProvider: KeySet,
    private val presentationTimesProvider: TimingStore,
    private val timestampProvider: TimeSource
) : SurveyCondition {

    override fun isEligible(): Boolean = isRecurring() && isBeforeStopDate() && isPeriodElapsed()

    private fun isRecurring(): Boolean {
        // A survey already seen is blocked only when it is not recurring. If it was never seen,
        // the checks continue.
        if (seenSurveysProvider.keys.contains(surveyId) && !surveySettings.recurring) {
            return false
        }
        // With no recorded end time there is nothing to space out from, so the survey passes.
        val lastPresentationTime = presentationTimesProvider.endTimes[surveyId] ?: return true
        // -1 means no recurring period is set
        if (surveySettings.recurringPeriodSeconds == -1L) {
            return true
        }
        val currentTimeMillis = timestampProvider.getTimeMillis()
        // For example, a period of 3600 with an end time one hour ago passes, since the difference
        // equals the period.
        return DateUtils
            .computeDifference(lastPresentationTime, currentTimeMillis, TimeUnit.SECONDS) >= surveySettings.recurringPeriodSeconds

    }

    private fun isBeforeStopDate(): Boolean {
        val recurringStopAfterSeconds = surveySettings.recurringStopAfterSeconds ?: return true
        // The stop window counts from this survey's stored start time. If none is stored, the
        // window is treated as open.
        val startTime = presentationTimesProvider.startTimes[surveyId] ?: return true
        val currentTimeMillis = timestampProvider.getTimeMillis()

        return DateUtils
            .computeDifference(startTime, currentTimeMillis, TimeUnit.SECONDS) < recurringStopAfterSeconds
    }

    private fun isPeriodElapsed(): Boolean {
        // The throttle applies across surveys: it counts days since the latest end time of any
        // survey, not only this one.
        val surveyThrottleDays = surveySettings.surveyThrottleDays ?: return true
        val lastSurveyPresentationTimeTimestamp =
            getLastSurveyPresentationTimeTimestamp() ?: return true

        val currentTimeMillis = timestampProvider.getTimeMillis()

        return DateUtils.computeDifference(
            lastSurveyPresentationTimeTimestamp, currentTimeMillis, TimeUnit.DAYS
        ) >= surveyThrottleDays
    }

    private fun getLastSurveyPresentationTimeTimestamp(): Long? {
        // Returns null when no end times are stored, which lets isPeriodElapsed pass.
        return presentationTimesProvider.endTimes.values.maxOrNull()
    }
}
