package com.talsano.surveys.presentation.date.micro

import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import app.insets.SimpleDate
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import java.util.Calendar
import java.util.Locale
import net.wellavik.launcher.R
import presentation.DisplayEngine
import presentation.SurveyPointBase

/** A date question: the picked date is the answer, as yyyy-MM-dd. */
class MicroDateView(context: Context) : MicroPointView(context) {
    private val picker = DatePicker(context).apply { id = R.id.survey_date_picker }
    private var picked: SimpleDate? = null
    private var mandatory = true

    init {
        content.addView(picker)
    }

    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        mandatory = (presenter.surveyPoint as SurveyQuestionSurveyPoint).settings?.isMandatory ?: true
        picked = uiState?.getParcelable(PICKED)
        val shown = picked ?: SimpleDate.fromCalendar(Calendar.getInstance())
        picker.init(shown.year, shown.month - 1, shown.day) { _, year, month, day ->
            picked = SimpleDate(year, month + 1, day)
            onContentChanged()
        }
        bindFrame(presenter, displayEngine)
    }

    override val answer: List<SurveyAnswer>
        get() = listOf(SurveyAnswer().apply {
            picked?.let { content = String.format(Locale.US, "%04d-%02d-%02d", it.year, it.month, it.day) }
        })

    override val currentUiState: Bundle get() = Bundle().apply { putParcelable(PICKED, picked) }

    override fun validateContent() = InputValidationResult(picked != null || !mandatory)

    private companion object {
        const val PICKED = "PICKED"
    }
}

class MicroDateFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroDateView(context)
}
