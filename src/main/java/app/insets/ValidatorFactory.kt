/*
 * Chooses a string validator for a form field from its required flag and field type.
 */
package app.insets

import android.content.Context
import com.talsano.surveys.entities.survey.questions.form.SurveyFormField
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.entities.views.InputValidator

object ValidatorFactory {

    fun createValidator(
        formField: SurveyFormField,
        context: Context
    ): InputValidator<String> {
        // The required check comes first, so an optional email field is never format-checked. Only
        // the exact type "email" gets EmailValidator.
        return if (!formField.required) {
            // Optional fields accept any input
            InputValidator { InputValidationResult(true) }
        } else if (formField.fieldType == "email") {
            EmailValidator(context)
        } else {
            RequiredValidator(context)
        }
    }
}
