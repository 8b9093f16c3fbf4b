package com.talsano.surveys.entities.survey

import app.survey.conditions.ScreenCondition
import app.survey.conditions.SurveyTriggerCondition
import app.surveys.EventDelayTrigger
import app.surveys.ScreenDelayTrigger
import app.surveys.toDelayTriggers
import app.surveys.toScreenDelayTriggers
import com.talsano.surveys.entities.models.EventSuggestion
import java.util.Date

/** An integration of the workspace that survey events are passed to. */
data class WorkspaceIntegration(val provider: String, val enabled: Boolean, val sendInputFields: Boolean)

/** Everything the engine downloads: the surveys and how answers are passed on. */
data class Workspace(
    val surveys: List<Survey>,
    val integrations: List<WorkspaceIntegration>,
    val panelAnswerUrlTemplate: String,
    val eventSuggestions: List<EventSuggestion>,
    val eventSuggestionsEnabled: Boolean,
    val lastUpdatedAt: Date,
) {
    /** The surveys in the language that best fits [locale]. */
    fun translatedTo(locale: String): Workspace = copy(surveys = surveys.map { it.translatedTo(locale) })
}

internal val Workspace.screenDelayTriggers: Set<ScreenDelayTrigger>
    get() = surveys.flatMap { it.displayFilters }.filterIsInstance<ScreenCondition>()
        .flatMap { it.toScreenDelayTriggers() }.toSet()

internal val Workspace.eventDelayTriggers: List<EventDelayTrigger>
    get() = surveys.flatMap { it.displayFilters }.filterIsInstance<SurveyTriggerCondition>()
        .flatMap { it.toDelayTriggers() }

/** The workspace as the API sends it, before its surveys are bound to the engine's state. */
data class NetworkWorkspace(
    val surveys: List<NetworkSurvey>,
    val integrations: List<WorkspaceIntegration>,
    val panelAnswerUrlTemplate: String,
    val eventSuggestions: List<EventSuggestion>,
    val eventSuggestionsEnabled: Boolean,
)
