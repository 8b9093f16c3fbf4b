package com.talsano.surveys.entities.survey.audience

import app.insets.OrientationProvider
import app.insets.TimeSource
import app.surveys.ScreenChange
import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterBooleanAttributeOperator
import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterDateTimeAttributeOperator
import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterNumberAttributeOperator
import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterStringAttributeOperator
import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterTimeIntervalAttributeOperator
import filters.AudienceFilter
import platform.LocaleProvider
import survey.api.SurveyListProvider
import survey.audience.BooleanAttributeFilter
import survey.audience.DateTimeAttributeFilter
import survey.audience.NumberAttributeFilter
import survey.audience.StringAttributeFilter
import survey.audience.TimeIntervalAttributeFilter
import survey.audience.UserTraitFilter

/** Who a survey is for; every filter must pass. */
data class NetworkAudience(val filters: List<NetworkAudienceFilter> = emptyList())

sealed class NetworkAudienceFilter

/** Device languages the survey shows in, e.g. ["en", "es"]. */
data class NetworkAudienceLocaleFilter(val languages: List<String>) : NetworkAudienceFilter()

/** Whether the respondent must be a known (identified) user. */
data class NetworkAudienceKnownUserFilter(val known: Boolean) : NetworkAudienceFilter()

data class NetworkAudiencePlatformFilter(val platforms: List<String>) : NetworkAudienceFilter()

/** A user attribute test: [type] is string, number, boolean, date_time or time_interval. */
data class NetworkAudienceUserFilter(
    val name: String,
    val type: String,
    val operator: String,
    val values: List<String>,
) : NetworkAudienceFilter()

data class NetworkAudienceScreenOrientationFilter(val orientation: ScreenChange) : NetworkAudienceFilter()

/** The trait that names a known user. */
const val USER_ID_TRAIT = "user_id"

internal fun NetworkAudienceLocaleFilter.toDomainModel(localeProvider: LocaleProvider) = AudienceFilter {
    val language = localeProvider.locale.substringBefore("-")
    languages.any { it.substringBefore("-").equals(language, ignoreCase = true) }
}

internal fun NetworkAudienceKnownUserFilter.toDomainModel(userTraitsProvider: SurveyListProvider) = AudienceFilter {
    userTraitsProvider.getSurveys().any { it.key == USER_ID_TRAIT && !it.value.isNullOrEmpty() } == known
}

internal fun NetworkAudiencePlatformFilter.toDomainModel() = AudienceFilter { "android" in platforms }

internal fun NetworkAudienceUserFilter.toDomainModel(
    userTraitsProvider: SurveyListProvider,
    timestampProvider: TimeSource,
): AudienceFilter {
    val filter: UserTraitFilter = when (type) {
        "boolean" -> BooleanAttributeFilter(name, AudienceUserFilterBooleanAttributeOperator.valueOf(operator))
        "date_time" -> DateTimeAttributeFilter(name, AudienceUserFilterDateTimeAttributeOperator.valueOf(operator), values)
        "number" -> NumberAttributeFilter(name, AudienceUserFilterNumberAttributeOperator.valueOf(operator), values.mapNotNull { it.toDoubleOrNull() })
        "time_interval" -> TimeIntervalAttributeFilter(
            name, AudienceUserFilterTimeIntervalAttributeOperator.valueOf(operator), values.mapNotNull { it.toLongOrNull() }, timestampProvider,
        )
        else -> StringAttributeFilter(name, AudienceUserFilterStringAttributeOperator.valueOf(operator), values)
    }
    return AudienceFilter { filter.matches(userTraitsProvider.getSurveys()) }
}

internal fun NetworkAudienceScreenOrientationFilter.toDomainModel(screenOrientationProvider: OrientationProvider) =
    AudienceFilter { screenOrientationProvider.getOrientation() == orientation }
