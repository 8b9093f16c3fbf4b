package com.talsano.surveys.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.survey.dependencies.SurveyViewDependencies
import app.survey.header.Header
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import net.wellavik.launcher.R

/** A question's title and description. */
class MicroQuestionHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { id = R.id.survey_question_title; textSize = 18f }
    private val description = TextView(context).apply { id = R.id.survey_question_description }

    init {
        orientation = VERTICAL
        addView(title)
        addView(description)
    }

    fun setup(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {
        title.setTextColor(colorScheme.question)
        description.setTextColor(colorScheme.question)
    }

    fun bind(header: Header) {
        title.text = header.title
        description.text = header.description
        description.visibility = if (header.description.isNullOrBlank()) GONE else VISIBLE
    }
}
