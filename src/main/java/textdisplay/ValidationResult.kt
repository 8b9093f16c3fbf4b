package textdisplay

/** The outcome of checking a text answer before it is submitted. */
sealed class ValidationResult {
    object Success : ValidationResult()

    class Error(private val message: String) : ValidationResult() {
        fun getMessageToDisplay(): String = message
    }
}
