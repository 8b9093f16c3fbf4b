/*
 * Validates an email field in two steps: the input must first be non-blank, then match Android's
 * email address pattern. A blank input returns the required-field failure unchanged.
 */
package app.insets

import android.content.Context
import android.util.Patterns
import app.survey.answers.StringResources
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.entities.views.InputValidator

internal class EmailValidator(private val context: Context) : InputValidator<String> {

    private val requiredValidator = RequiredValidator(context)

    override fun validate(input: String): InputValidationResult {
        val requiredValidationResult = requiredValidator.validate(input)

        if (requiredValidationResult.isSuccess)
            // Only reached for non-blank input, so a pattern miss reports the invalid-email
            // message instead of the required-field one.
            return if (Patterns.EMAIL_ADDRESS.matcher(input).matches())
                InputValidationResult(true)
            else
                InputValidationResult(false, context.getString(StringResources.invalidEmailError))

        return requiredValidationResult
    }
}
