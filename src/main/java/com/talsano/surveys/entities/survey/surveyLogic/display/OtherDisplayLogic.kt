package com.talsano.surveys.entities.survey.surveyLogic.display

import com.squareup.moshi.Json
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyLogicDateCondition
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyLogicFormCondition
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyLogicMatrixCondition
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyLogicMultipleCondition
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextDisplayLogicGroup(
    @Json(name = "condition") val condition: SurveyLogicTextCondition,
    @Json(name = "value") val value: List<String>,
    @Json(name = "value_operator") val valueOperator: SurveyLogicOperator,
) : Parcelable

@Parcelize
data class TextDisplayLogic(
    @Json(name = "point_id") override val pointId: Long,
    @Json(name = "answer_type") override val answerType: SurveyAnswerType,
    @Json(name = "group_operator") override val groupOperator: SurveyLogicOperator,
    @Json(name = "groups") val groups: List<TextDisplayLogicGroup>,
) : DisplayLogic()

@Parcelize
data class DateDisplayLogicGroup(
    @Json(name = "condition") val condition: SurveyLogicDateCondition,
    @Json(name = "value") val value: List<String>,
) : Parcelable

@Parcelize
data class DateDisplayLogic(
    @Json(name = "point_id") override val pointId: Long,
    @Json(name = "answer_type") override val answerType: SurveyAnswerType,
    @Json(name = "group_operator") override val groupOperator: SurveyLogicOperator,
    @Json(name = "groups") val groups: List<DateDisplayLogicGroup>,
) : DisplayLogic()

@Parcelize
data class MultipleChoiceDisplayLogicGroup(
    @Json(name = "condition") val condition: SurveyLogicMultipleCondition,
    @Json(name = "value") val value: List<Long>,
) : Parcelable

@Parcelize
data class MultipleChoiceDisplayLogic(
    @Json(name = "point_id") override val pointId: Long,
    @Json(name = "answer_type") override val answerType: SurveyAnswerType,
    @Json(name = "group_operator") override val groupOperator: SurveyLogicOperator,
    @Json(name = "groups") val groups: List<MultipleChoiceDisplayLogicGroup>,
) : DisplayLogic()

@Parcelize
data class MatrixDisplayLogicGroup(
    @Json(name = "condition") val condition: SurveyLogicMatrixCondition,
    @Json(name = "value") val value: List<Long>,
    @Json(name = "answer_id") val answerId: List<Long>,
    @Json(name = "answer_id_operator") val answerIdOperator: SurveyLogicOperator,
) : Parcelable

@Parcelize
data class MatrixDisplayLogic(
    @Json(name = "point_id") override val pointId: Long,
    @Json(name = "answer_type") override val answerType: SurveyAnswerType,
    @Json(name = "group_operator") override val groupOperator: SurveyLogicOperator,
    @Json(name = "groups") val groups: List<MatrixDisplayLogicGroup>,
) : DisplayLogic()

@Parcelize
data class FormDisplayLogicGroup(
    @Json(name = "condition") val condition: SurveyLogicFormCondition,
    @Json(name = "field_id") val fieldId: List<Long>,
    @Json(name = "field_id_operator") val fieldIdOperator: SurveyLogicOperator,
) : Parcelable

@Parcelize
data class FormDisplayLogic(
    @Json(name = "point_id") override val pointId: Long,
    @Json(name = "answer_type") override val answerType: SurveyAnswerType,
    @Json(name = "group_operator") override val groupOperator: SurveyLogicOperator,
    @Json(name = "groups") val groups: List<FormDisplayLogicGroup>,
) : DisplayLogic()
