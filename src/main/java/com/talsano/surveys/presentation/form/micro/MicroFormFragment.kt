package com.talsano.surveys.presentation.form.micro

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.LinearLayout
import android.widget.TextView
import app.insets.ValidatorFactory
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import com.talsano.surveys.presentation.widget.MicroTalsanoTextInput
import presentation.DisplayEngine
import presentation.SurveyPointBase

/** A form: one text field per form field, each checked by its validator. */
class MicroFormView(context: Context) : MicroPointView(context) {
    private val fieldsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private lateinit var point: SurveyFormSurveyPoint
    private val texts = LinkedHashMap<Long, String>()

    init {
        content.addView(fieldsLayout)
    }

    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        point = presenter.surveyPoint as SurveyFormSurveyPoint
        fieldsLayout.removeAllViews()
        point.settings.fields.forEachIndexed { index, field ->
            texts[field.id] = uiState?.getString(field.id.toString()).orEmpty()
            fieldsLayout.addView(TextView(context).apply {
                text = field.label
                setTextColor(displayEngine.colorScheme.question)
            })
            fieldsLayout.addView(MicroTalsanoTextInput(context).apply {
                tag = "field$index"
                applyColorScheme(displayEngine.colorScheme)
                if (field.fieldType == "email") inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                bind(texts[field.id].orEmpty(), 0) {
                    texts[field.id] = it
                    onContentChanged()
                }
            })
        }
        bindFrame(presenter, displayEngine)
    }

    override val answer: List<SurveyAnswer>
        get() = point.settings.fields.map { field ->
            SurveyAnswer().apply {
                answerId = field.id
                answerType = field.fieldType
                content = texts[field.id].orEmpty()
            }
        }

    override val currentUiState: Bundle get() = Bundle().apply { texts.forEach { (id, text) -> putString(id.toString(), text) } }

    /** The first field that fails gives the error. */
    override fun validateContent(): InputValidationResult = point.settings.fields
        .map { ValidatorFactory.createValidator(it, context).validate(texts[it.id].orEmpty()) }
        .firstOrNull { !it.isSuccess } ?: InputValidationResult(true)
}

class MicroFormFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroFormView(context)
}
