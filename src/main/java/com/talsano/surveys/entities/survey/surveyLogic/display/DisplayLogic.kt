package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator

/** Display logic: the answer to point [pointId] a later point shows for, as groups of conditions. */
sealed class DisplayLogic : Parcelable {
    abstract val pointId: Long
    abstract val answerType: SurveyAnswerType
    abstract val groupOperator: SurveyLogicOperator
}
