/*
 * Turns network survey definitions into runtime filters and display conditions, wiring each one to
 * the providers it reads at check time. buildAudienceFilters maps audience filters to domain
 * filters, and createSurveyTriggers builds a fixed set of five conditions per survey. The sampling
 * condition is the only one with state created here: its random outcome is stored per survey id
 * and reused.
 */
package app.surveys

import app.insets.OrientationProvider
import app.insets.TimeSource
import app.insets.ValueProvider
import app.survey.conditions.SamplingCondition
import app.survey.conditions.ScreenCondition
import app.survey.conditions.SurveyCondition
import app.survey.conditions.SurveyFrequencyCondition
import app.survey.conditions.SurveyNotPresentingCondition
import app.survey.conditions.SurveyTriggerCondition
import app.survey.events.SurveyResultCache
import com.talsano.surveys.entities.survey.NetworkSurvey
import com.talsano.surveys.entities.survey.audience.NetworkAudience
import com.talsano.surveys.entities.survey.audience.NetworkAudienceKnownUserFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudienceLocaleFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudiencePlatformFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudienceScreenOrientationFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudienceUserFilter
import com.talsano.surveys.entities.survey.audience.toDomainModel
import platform.LocaleProvider
import platform.Logger2
import survey.api.KeySet
import survey.api.SurveyItem
import survey.api.SurveyListProvider
import survey.api.SurveyRepository
import survey.api.SurveyTypes
import survey.api.TimingStore
import survey.api.Toggle2
import filters.AudienceFilter

internal class TriggerFactory(
    private val activeScreenProvider: SurveyTypes,
    private val activeEventProvider: SurveyItem,
    private val userTraitsProvider: SurveyListProvider,
    private val seenSurveysProvider: KeySet,
    private val presentationTimesProvider: TimingStore,
    private val delayedEventProvider: SurveyRepository,
    private val localeProvider: LocaleProvider,
    private val screenOrientationProvider: OrientationProvider,
    private val presentationStateProvider: Toggle2,
    private val surveyChanceStore: SurveyResultCache,
    private val randomGenerator: ValueProvider,
    private val timestampProvider: TimeSource,
    private val logger: Logger2,
) {
    /**
     * Filters are grouped by type in a fixed order: locale, known user, platform, user, then
     * screen orientation. Input order is lost, so [User, Locale] yields [Locale, User]. Filter
     * subtypes not listed here are dropped.
     */
    fun buildAudienceFilters(audience: NetworkAudience): List<AudienceFilter> {
        val filters = mutableListOf<AudienceFilter>()

        filters +=
            audience.filters
                .filterIsInstance<NetworkAudienceLocaleFilter>()
                .map { it.toDomainModel(localeProvider) }
        filters +=
            audience.filters
                .filterIsInstance<NetworkAudienceKnownUserFilter>()
                .map { it.toDomainModel(userTraitsProvider) }
        filters +=
            audience.filters
                .filterIsInstance<NetworkAudiencePlatformFilter>()
                .map { it.toDomainModel() }
        filters +=
            audience.filters
                .filterIsInstance<NetworkAudienceUserFilter>()
                .map { it.toDomainModel(userTraitsProvider, timestampProvider) }
        filters +=
            audience.filters
                .filterIsInstance<NetworkAudienceScreenOrientationFilter>()
                .map { it.toDomainModel(screenOrientationProvider) }

        return filters
    }

    /**
     * Always returns one condition of each kind, in the order screen delay, event, not engaged,
     * frequency, sampling.
     */
    fun createSurveyTriggers(survey: NetworkSurvey): List<SurveyCondition> {
        return listOf(
            createScreenDelayTrigger(survey),
            createEventTrigger(survey),
            createNotEngagedTrigger(survey),
            createSeenSurveyTrigger(survey),
            createSurveyChanceTrigger(survey),
        )
    }

    /**
     * Matching reads the live active event and the delayed events from providers, not from a value
     * captured here.
     */
    private fun createEventTrigger(survey: NetworkSurvey): SurveyTriggerCondition {
        return SurveyTriggerCondition(
            surveyId = survey.id,
            eventTriggers = survey.events,
            activeEventProvider = activeEventProvider,
            delayedEventProvider = delayedEventProvider,
            timestampProvider = timestampProvider,
        )
    }

    private fun createNotEngagedTrigger(survey: NetworkSurvey): SurveyNotPresentingCondition {
        return SurveyNotPresentingCondition(
            isEnabled = survey.settings.displayNotEngaged == true,
            presentationStateProvider = presentationStateProvider,
        )
    }

    /**
     * Frequency is judged from seen survey ids, past presentation times and the current time.
     */
    private fun createSeenSurveyTrigger(survey: NetworkSurvey): SurveyFrequencyCondition {
        return SurveyFrequencyCondition(
            surveyId = survey.id,
            surveySettings = survey.settings,
            seenSurveysProvider = seenSurveysProvider,
            presentationTimesProvider = presentationTimesProvider,
            timestampProvider = timestampProvider,
        )
    }

    private fun createScreenDelayTrigger(survey: NetworkSurvey): ScreenCondition {
        return ScreenCondition(
            screens = survey.screens,
            delayInSeconds = survey.settings.displayDelaySeconds ?: 0,
            activeScreenProvider = activeScreenProvider,
            timestampProvider = timestampProvider,
        )
    }

    private fun createSurveyChanceTrigger(survey: NetworkSurvey): SamplingCondition {
        // The draw is reused while the store holds a result for this id, so rebuilding conditions
        // does not roll again. Only on a miss is a new result drawn from randomGenerator.value and
        // the survey percentage, then stored.
        var result = surveyChanceStore.getResult(survey.id)
        if (result == null) {
            result = SamplingResult.create(randomGenerator.value, survey.settings.percentage)
            surveyChanceStore.putResult(survey.id, result)
        }
        // The percentage is passed again alongside the stored result, even if that result was
        // drawn earlier with a different percentage.
        return SamplingCondition(
            surveyId = survey.id,
            expectedPercentage = survey.settings.percentage,
            result = result,
            logger = logger,
        )
    }
}
