package com.talsano.surveys.infrastructure.serialization

import android.graphics.Color
import app.surveys.ScreenChange
import com.squareup.moshi.Moshi
import com.talsano.surveys.entities.models.EventSuggestion
import com.talsano.surveys.entities.survey.EventTrigger
import com.talsano.surveys.entities.survey.EventTriggerOccurrenceCountOperator
import com.talsano.surveys.entities.survey.EventTriggerOccurrenceCountSettings
import com.talsano.surveys.entities.survey.EventTriggerOccurrenceTimeOperator
import com.talsano.surveys.entities.survey.EventTriggerOccurrenceTimeSettings
import com.talsano.surveys.entities.survey.EventTriggerRelation
import com.talsano.surveys.entities.survey.EventTriggerSettings
import com.talsano.surveys.entities.survey.NetworkSurvey
import com.talsano.surveys.entities.survey.NetworkWorkspace
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.SurveyMessages
import com.talsano.surveys.entities.survey.SurveySettings
import com.talsano.surveys.entities.survey.WorkspaceIntegration
import com.talsano.surveys.entities.survey.audience.NetworkAudience
import com.talsano.surveys.entities.survey.audience.NetworkAudienceFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudienceKnownUserFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudienceLocaleFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudiencePlatformFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudienceScreenOrientationFilter
import com.talsano.surveys.entities.survey.audience.NetworkAudienceUserFilter
import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.questions.cta.CtaSettings
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormField
import com.talsano.surveys.entities.survey.questions.form.SurveyFormPointSettings
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.date.SurveyPointDateSettings
import com.talsano.surveys.entities.survey.questions.question.matrix.SurveyPointMatrixSettings
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.entities.survey.questions.question.rating.csat.SurveyPointCsatSettings
import com.talsano.surveys.entities.survey.questions.question.rating.numerical.SurveyPointNumericalSettings
import com.talsano.surveys.entities.survey.questions.question.rating.shape.SurveyPointShapeSettings
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyLogicDateCondition
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyPointDateLogic
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyLogicFormCondition
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyPointFormLogic
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyLogicMatrixCondition
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyPointMatrixLogic
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyLogicMultipleCondition
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyPointMultipleLogic
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyPointSingleLogic
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.survey.surveyLogic.display.*
import com.talsano.surveys.entities.survey.translations.SurveyTranslation

interface WorkspaceDeserializer {
    fun deserialize(json: String): NetworkWorkspace
}

private typealias Obj = Map<String, Any?>

/** Reads the workspace JSON (snake_case keys, surveys with their points, rules and audience). */
class TalsanoWorkspaceDeserializer(private val moshi: Moshi) : WorkspaceDeserializer {

    override fun deserialize(json: String): NetworkWorkspace {
        val root = moshi.adapter(Any::class.java).fromJson(json) as Obj
        return NetworkWorkspace(
            surveys = root.objs("surveys").map(::survey),
            integrations = root.objs("integrations").map {
                WorkspaceIntegration(it.str("provider")!!, it.bool("enabled") ?: false, it.bool("send_input_fields") ?: false)
            },
            panelAnswerUrlTemplate = root.str("panel_answer_url") ?: "",
            eventSuggestions = root.objs("event_suggestions").map { EventSuggestion(it.str("name")!!, it.strs("properties")) },
            eventSuggestionsEnabled = root.bool("event_suggestions_enabled") ?: false,
        )
    }

    private fun survey(o: Obj): NetworkSurvey {
        val settings = o.obj("settings") ?: emptyMap()
        val theme = o.obj("theme") ?: emptyMap()
        return NetworkSurvey(
            id = o.str("id")!!,
            name = o.str("name") ?: "",
            points = o.objs("points").map(::point),
            events = o.objs("events").map(::event),
            screens = o.strs("screens"),
            settings = SurveySettings(
                displayNotEngaged = settings.bool("display_not_engaged"),
                displayDelaySeconds = settings.long("display_delay_seconds")?.toInt(),
                percentage = settings.double("percentage"),
                recurring = settings.bool("recurring") ?: false,
                recurringPeriodSeconds = settings.long("recurring_period_seconds") ?: -1,
                recurringStopAfterSeconds = settings.long("recurring_stop_after_seconds"),
                surveyThrottleDays = settings.long("survey_throttle_days")?.toInt(),
            ),
            audience = NetworkAudience(o.obj("audience")?.objs("filters").orEmpty().mapNotNull(::audienceFilter)),
            messages = messages(o.obj("messages")),
            colorScheme = MicroColorScheme(
                background = theme.color("background", Color.WHITE),
                question = theme.color("question", Color.BLACK),
                answer = theme.color("answer", Color.DKGRAY),
                accent = theme.color("accent", Color.BLUE),
            ),
            languageCode = o.str("language"),
            translations = o.objs("translations").map { t ->
                SurveyTranslation(
                    id = o.str("id")!!,
                    languageCode = t.str("language")!!,
                    pointTitles = (t.obj("points") ?: emptyMap()).entries.associate { it.key.toLong() to it.value.toString() },
                    messages = t.obj("messages")?.let(::messages),
                )
            },
        )
    }

    private fun messages(o: Obj?) = SurveyMessages(o?.str("submit_text"), o?.str("navigation_back_text"))

    private fun event(o: Obj) = EventTrigger(
        name = o.str("name")!!,
        properties = (o.obj("properties") ?: emptyMap()).mapValues { it.value.toString() },
        relation = o.str("relation")?.let(EventTriggerRelation::valueOf) ?: EventTriggerRelation.AND,
        settings = EventTriggerSettings(
            delay = o.long("delay"),
            occurrences = o.obj("occurrences")?.let {
                EventTriggerOccurrenceCountSettings(EventTriggerOccurrenceCountOperator.valueOf(it.str("operator")!!), it.longs("value"))
            },
            firstOccurrence = o.obj("first_occurrence")?.let(::occurrenceTime),
            lastOccurrence = o.obj("last_occurrence")?.let(::occurrenceTime),
        ),
    )

    private fun occurrenceTime(o: Obj) =
        EventTriggerOccurrenceTimeSettings(EventTriggerOccurrenceTimeOperator.valueOf(o.str("operator")!!), o.long("period_ms"), o.strs("dates"))

    private fun audienceFilter(o: Obj): NetworkAudienceFilter? = when (o.str("type")) {
        "locale" -> NetworkAudienceLocaleFilter(o.strs("languages"))
        "known_user" -> NetworkAudienceKnownUserFilter(o.bool("known") ?: true)
        "platform" -> NetworkAudiencePlatformFilter(o.strs("platforms"))
        "user" -> NetworkAudienceUserFilter(o.str("name")!!, o.str("attribute_type") ?: "string", o.str("operator")!!, o.strs("values"))
        "screen_orientation" -> NetworkAudienceScreenOrientationFilter(ScreenChange.valueOf(o.str("orientation")!!.uppercase()))
        else -> null
    }

    private fun point(o: Obj): SurveyPoint {
        val id = o.long("id")!!
        val answerType = o.str("answer_type")!!
        val title = o.str("title")
        val description = o.str("description")
        val s = o.obj("settings") ?: emptyMap()
        val disclaimer = s.obj("disclaimer")?.let {
            DisclaimerSettings(it.str("title"), it.str("description"), it.str("checkbox_label"), it.bool("checkbox_visible") ?: false, it.bool("checkbox_required") ?: false)
        }
        val mandatory = s.bool("mandatory") ?: true
        val commentMandatory = s.bool("comment_mandatory")
        val logic = s.objs("logic")
        val displayLogic = s.objs("display_logic").map(::displayLogic)
        val displayLogicOperator = s.str("display_logic_operator")?.let(SurveyLogicOperator::valueOf)
        return when (SurveyAnswerType.fromValue(answerType)) {
            SurveyAnswerType.BUTTON_NEXT, SurveyAnswerType.BUTTON_LINK, SurveyAnswerType.BUTTON_CLOSE ->
                SurveyCtaSurveyPoint(id, answerType, title, description, CtaSettings(s.str("button_text"), s.str("link"), disclaimer, displayLogic, displayLogicOperator))
            SurveyAnswerType.NPS -> SurveyNpsSurveyPoint(
                id, answerType, title, description,
                SurveyNpsPointSettings(
                    s.str("left_text"), s.str("right_text"), mandatory, s.bool("add_comment") ?: false, commentMandatory,
                    s.str("comment_label"), logic.map(::rangeLogic), disclaimer, displayLogic, displayLogicOperator,
                ),
            )
            SurveyAnswerType.FORM -> SurveyFormSurveyPoint(
                id, answerType, title, description,
                SurveyFormPointSettings(
                    s.objs("fields").map { SurveyFormField(it.long("id")!!, it.str("type") ?: "text", it.str("label") ?: "", it.bool("required") ?: false) },
                    logic.map { SurveyPointFormLogic(SurveyLogicFormCondition.valueOf(it.str("condition")!!), it.long("field_id")!!, it.long("next_point_id")) },
                    disclaimer, displayLogic, displayLogicOperator,
                ),
            )
            else -> SurveyQuestionSurveyPoint(
                id, answerType, title, description,
                answers = o.objs("answers").map {
                    QuestionPointAnswer(it.long("id")!!, it.str("possible_answer") ?: "", it.bool("adding_comment_available") ?: false)
                },
                settings = questionSettings(answerType, s, mandatory, commentMandatory, disclaimer, logic).also {
                    it.displayLogic = displayLogic
                    it.displayLogicOperator = displayLogicOperator
                },
                inputTextPlaceholder = o.str("input_text_placeholder"),
            )
        }
    }

    private fun questionSettings(
        answerType: String,
        s: Obj,
        mandatory: Boolean,
        commentMandatory: Boolean?,
        disclaimer: DisclaimerSettings?,
        logic: List<Obj>,
    ): SurveyQuestionPointSettings = when (SurveyAnswerType.fromValue(answerType)) {
        SurveyAnswerType.SINGLE -> SurveyPointSingleSettings(
            mandatory, commentMandatory, disclaimer, s.bool("randomize_answers"), s.bool("randomize_except_last"),
            logic.map { SurveyPointSingleLogic(SurveyLogicSingleCondition.valueOf(it.str("condition")!!), it.longs("values"), it.long("next_point_id")) },
        )
        SurveyAnswerType.MULTIPLE -> SurveyPointMultipleSettings(
            mandatory, commentMandatory, disclaimer, s.bool("randomize_answers"), s.bool("randomize_except_last"),
            logic.map { SurveyPointMultipleLogic(SurveyLogicMultipleCondition.valueOf(it.str("condition")!!), it.longs("values"), it.long("next_point_id")) },
        )
        SurveyAnswerType.MATRIX -> SurveyPointMatrixSettings(
            s.objs("columns").map { SurveyPointMatrixSettings.MatrixColumn(it.long("id")!!, it.str("name") ?: "") },
            mandatory, commentMandatory, disclaimer, s.bool("randomize_answers"), s.bool("randomize_except_last"),
            logic.map {
                SurveyPointMatrixLogic(SurveyLogicMatrixCondition.valueOf(it.str("condition")!!), it.long("row_id")!!, it.longs("values"), it.long("next_point_id"))
            },
        )
        SurveyAnswerType.TEXT -> SurveyPointTextSettings(
            mandatory, commentMandatory, disclaimer, s.long("max_length")?.toInt() ?: 0,
            logic.map {
                SurveyPointTextLogic(
                    SurveyLogicTextCondition.valueOf(it.str("condition")!!), it.strs("values"),
                    it.str("value_operator")?.let(SurveyLogicOperator::valueOf) ?: SurveyLogicOperator.OR, it.long("next_point_id"),
                )
            },
        )
        SurveyAnswerType.DATE -> SurveyPointDateSettings(
            mandatory, commentMandatory, disclaimer, s.bool("add_comment") ?: false,
            logic.map { SurveyPointDateLogic(SurveyLogicDateCondition.valueOf(it.str("condition")!!), it.long("next_point_id")) },
        )
        SurveyAnswerType.SMILEY_SCALE -> SurveyPointSmileyScaleSettings(mandatory, commentMandatory, disclaimer, s.str("comment_label"), logic.map(::rangeLogic))
        SurveyAnswerType.SHAPE -> SurveyPointShapeSettings(s.str("left_text"), s.str("right_text"), s.str("comment_label"), mandatory, commentMandatory, disclaimer, logic.map(::rangeLogic))
        SurveyAnswerType.CSAT -> SurveyPointCsatSettings(s.str("left_text"), s.str("right_text"), s.str("comment_label"), mandatory, commentMandatory, disclaimer, logic.map(::rangeLogic))
        else -> SurveyPointNumericalSettings(s.str("left_text"), s.str("right_text"), s.str("comment_label"), mandatory, commentMandatory, disclaimer, logic.map(::rangeLogic))
    }

    private fun displayLogic(o: Obj): DisplayLogic {
        val pointId = o.long("point_id")!!
        val answerType = SurveyAnswerType.fromValue(o.str("answer_type")!!)
        val operator = SurveyLogicOperator.valueOf(o.str("group_operator") ?: "AND")
        val groups = o.objs("groups")
        val condition = { g: Obj -> g.str("condition")!! }
        return when (answerType) {
            SurveyAnswerType.TEXT -> TextDisplayLogic(pointId, answerType, operator, groups.map {
                TextDisplayLogicGroup(SurveyLogicTextCondition.valueOf(condition(it)), it.strs("value"), SurveyLogicOperator.valueOf(it.str("value_operator") ?: "OR"))
            })
            SurveyAnswerType.DATE -> DateDisplayLogic(pointId, answerType, operator, groups.map {
                DateDisplayLogicGroup(SurveyLogicDateCondition.valueOf(condition(it)), it.strs("value"))
            })
            SurveyAnswerType.SINGLE -> SingleChoiceDisplayLogic(pointId, answerType, operator, groups.map {
                SingleChoiceDisplayLogicGroup(SurveyLogicSingleCondition.valueOf(condition(it)), it.longs("value"))
            })
            SurveyAnswerType.MULTIPLE -> MultipleChoiceDisplayLogic(pointId, answerType, operator, groups.map {
                MultipleChoiceDisplayLogicGroup(SurveyLogicMultipleCondition.valueOf(condition(it)), it.longs("value"))
            })
            SurveyAnswerType.MATRIX -> MatrixDisplayLogic(pointId, answerType, operator, groups.map {
                MatrixDisplayLogicGroup(
                    SurveyLogicMatrixCondition.valueOf(condition(it)), it.longs("value"), it.longs("answer_id"),
                    SurveyLogicOperator.valueOf(it.str("answer_id_operator") ?: "OR"),
                )
            })
            SurveyAnswerType.FORM -> FormDisplayLogic(pointId, answerType, operator, groups.map {
                FormDisplayLogicGroup(SurveyLogicFormCondition.valueOf(condition(it)), it.longs("field_id"), SurveyLogicOperator.valueOf(it.str("field_id_operator") ?: "OR"))
            })
            else -> RangeDisplayLogic(pointId, answerType, operator, groups.map {
                RangeDisplayLogicGroup(SurveyLogicRangeCondition.valueOf(condition(it)), it.longs("value"))
            })
        }
    }

    private fun rangeLogic(o: Obj) =
        SurveyPointRangeLogic(SurveyLogicRangeCondition.valueOf(o.str("condition")!!), o.longs("values"), o.long("next_point_id"))

    private fun Obj.str(key: String) = this[key] as? String
    private fun Obj.bool(key: String) = this[key] as? Boolean
    private fun Obj.double(key: String) = (this[key] as? Number)?.toDouble()
    private fun Obj.long(key: String) = (this[key] as? Number)?.toLong()
    private fun Obj.obj(key: String) = @Suppress("UNCHECKED_CAST") (this[key] as? Obj)
    private fun Obj.objs(key: String): List<Obj> = @Suppress("UNCHECKED_CAST") ((this[key] as? List<Obj>) ?: emptyList())
    private fun Obj.strs(key: String): List<String> = (this[key] as? List<*>)?.map { it.toString() } ?: emptyList()
    private fun Obj.longs(key: String): List<Long> = (this[key] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() } ?: emptyList()
    private fun Obj.color(key: String, default: Int) = str(key)?.let(Color::parseColor) ?: default
}
