package com.talsano.surveys.presentation.matrix.micro

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.matrix.SurveyPointMatrixSettings
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

/** A matrix: each row (a point answer) takes one column; the answer is one per row answered. */
class MatrixPointHandler(surveyPoint: SurveyQuestionSurveyPoint, displayEngine: DisplayEngine) :
    SurveyPointBase<SurveyQuestionSurveyPoint>(surveyPoint, displayEngine) {

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        val columns = answers.mapNotNull { answer -> answer.questionAnswerId?.let { row -> answer.answerId?.let { row to it } } }.toMap()
        displayEngine.submit(answerFactory.createIdMapAnswer(surveyPoint.id, columns))
        val logic = (surveyPoint.settings as SurveyPointMatrixSettings).logic ?: emptyList()
        return SurveyPointResult(answers, displayEngine.logicResolver().evaluateMatrix(columns, logic), surveyPoint.id)
    }
}

class MicroMatrixView(context: Context) : MicroPointView(context) {
    private val rowsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private lateinit var point: SurveyQuestionSurveyPoint
    private val picked = LinkedHashMap<Long, Long>()

    init {
        content.addView(rowsLayout)
    }

    private val settings get() = point.settings as SurveyPointMatrixSettings

    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        point = presenter.surveyPoint as SurveyQuestionSurveyPoint
        rowsLayout.removeAllViews()
        point.answers.forEach { row ->
            uiState?.takeIf { it.containsKey(row.id.toString()) }?.let { picked[row.id] = it.getLong(row.id.toString()) }
            rowsLayout.addView(TextView(context).apply {
                text = row.possibleAnswer
                setTextColor(displayEngine.colorScheme.question)
            })
            rowsLayout.addView(RadioGroup(context).apply {
                orientation = RadioGroup.HORIZONTAL
                tag = "row${row.id}"
                settings.columns.forEach { column ->
                    addView(RadioButton(context).apply {
                        text = column.name
                        tag = column.id
                        isChecked = picked[row.id] == column.id
                        setOnClickListener {
                            picked[row.id] = column.id
                            onContentChanged()
                        }
                    })
                }
            })
        }
        bindFrame(presenter, displayEngine)
    }

    override val answer: List<SurveyAnswer>
        get() = point.answers.filter { it.id in picked }.map { row ->
            val column = settings.columns.first { it.id == picked[row.id] }
            SurveyAnswer().apply {
                questionAnswerId = row.id
                answerId = column.id
                matrixGroupName = row.possibleAnswer
                matrixColumnName = column.name
            }
        }.ifEmpty { listOf(SurveyAnswer()) }

    override val currentUiState: Bundle get() = Bundle().apply { picked.forEach { (row, column) -> putLong(row.toString(), column) } }

    /** A matrix that must be answered needs a column in every row. */
    override fun validateContent() = InputValidationResult(!settings.isMandatory || point.answers.all { it.id in picked })
}

class MicroMatrixFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroMatrixView(context)
}
