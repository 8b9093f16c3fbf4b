/*
 * Pairs a nullable field value with a completion flag that defaults to false.
 */
package form.field

data class FormFieldEntry(
    val value: String?,
    val isComplete: Boolean = false
)
