package com.talsano.surveys.presentation.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.survey.dependencies.SurveyViewDependencies
import app.survey.header.Header
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import net.wellavik.launcher.R
import presentation.NavigationConfig
import presentation.PointConfig

/**
 * A question screen's frame: close button, question header, the question's own content, the
 * consent checkbox and the back and submit buttons. Submit is enabled while the content is valid.
 */
abstract class MicroSurveyPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val closeButton = Button(context).apply { id = R.id.survey_close; text = "\u2715" }
    protected val header = MicroQuestionHeader(context)
    protected val content = FrameLayout(context).apply { id = R.id.survey_content }
    private val errorText = TextView(context).apply { id = R.id.survey_error; visibility = GONE }
    private val progress = ProgressBar(context).apply { visibility = GONE }
    private val disclaimer = CheckBox(context).apply { id = R.id.survey_disclaimer; visibility = GONE }
    private val backButton = Button(context).apply { id = R.id.survey_back }
    private val submitButton = Button(context).apply { id = R.id.survey_submit }
    private val poweredBy = TextView(context).apply { id = R.id.survey_powered_by; visibility = GONE }
    private var pointConfig = PointConfig(false, null)
    private var onDisclaimerChanged: (Boolean) -> Unit = {}

    init {
        orientation = VERTICAL
        listOf(closeButton, header, content, errorText, progress, disclaimer, backButton, submitButton, poweredBy).forEach(::addView)
        disclaimer.setOnCheckedChangeListener { _, checked ->
            onDisclaimerChanged(checked)
            onContentChanged()
        }
    }

    /** What the question gives as its answer now. */
    abstract val answer: List<SurveyAnswer>

    /** What the screen shows now, to show it again later. */
    abstract val currentUiState: Bundle

    /** Whether the content as it stands can be submitted, before the consent is checked. */
    protected abstract fun validateContent(): InputValidationResult

    val currentValidationState: InputValidationResult
        get() {
            val disclaimerSettings = pointConfig.disclaimerSettings
            val consentMissing = disclaimerSettings != null && disclaimerSettings.checkboxVisible &&
                disclaimerSettings.checkboxRequired && !disclaimer.isChecked
            return if (consentMissing) InputValidationResult(false) else validateContent()
        }

    fun setup(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {
        setBackgroundColor(colorScheme.background)
        header.setup(viewDependencies, colorScheme)
        listOf(closeButton, backButton, submitButton).forEach { it.setTextColor(colorScheme.accent) }
        listOf(errorText, disclaimer, poweredBy).forEach { it.setTextColor(colorScheme.answer) }
        onSetup(viewDependencies, colorScheme)
    }

    protected open fun onSetup(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {}

    protected fun bindFrame(header: Header, config: PointConfig, navigation: NavigationConfig, withBack: Boolean, withPoweredBy: Boolean) {
        this.header.bind(header)
        pointConfig = config
        val disclaimerSettings = config.disclaimerSettings
        disclaimer.text = listOfNotNull(disclaimerSettings?.description, disclaimerSettings?.checkboxLabel).joinToString("\n")
        disclaimer.visibility = if (disclaimerSettings?.checkboxVisible == true) VISIBLE else GONE
        backButton.text = navigation.backText
        backButton.visibility = if (withBack) VISIBLE else GONE
        submitButton.text = navigation.submitText
        poweredBy.visibility = if (withPoweredBy) VISIBLE else GONE
        onContentChanged()
    }

    /** The content tells the frame whenever what it holds changes. */
    protected fun onContentChanged() {
        errorText.visibility = GONE
        submitButton.isEnabled = currentValidationState.isSuccess
    }

    fun setOnDisclaimerChanged(onChanged: (Boolean) -> Unit) {
        onDisclaimerChanged = onChanged
    }

    fun setOnCloseSurveyClick(onClick: () -> Unit) = closeButton.setOnClickListener { onClick() }

    fun setOnSubmitClick(onClick: () -> Unit) = submitButton.setOnClickListener { onClick() }

    fun setOnBackClick(onClick: () -> Unit) = backButton.setOnClickListener { onClick() }

    fun setOnPoweredByClick(onClick: () -> Unit) = poweredBy.setOnClickListener { onClick() }

    fun showLoading(loading: Boolean) {
        progress.visibility = if (loading) VISIBLE else GONE
        submitButton.isEnabled = !loading && currentValidationState.isSuccess
    }

    open fun showError(message: String) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }
}
