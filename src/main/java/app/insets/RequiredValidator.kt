/*
 * Rejects blank input with a localized required-field message and accepts anything else.
 */
package app.insets

import android.content.Context
import app.survey.answers.StringResources
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.entities.views.InputValidator

internal class RequiredValidator(private val context: Context) : InputValidator<String> {

    /**
     * isNotBlank treats whitespace-only input such as "   " as empty, so that input fails.
     */
    override fun validate(input: String): InputValidationResult = if (input.isNotBlank()) {
        InputValidationResult(true)
    } else {
        InputValidationResult(false, context.getString(StringResources.requiredFieldError))
    }

}
