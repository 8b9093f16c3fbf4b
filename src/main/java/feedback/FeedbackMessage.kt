package feedback

enum class FeedbackType { CUSTOM }

/** A message shown to the user in an alert: its type, colours, icon and text. */
data class FeedbackMessage(
    val type: FeedbackType,
    val backgroundColor: Int,
    val textColor: Int,
    val iconRes: Int,
    val message: String
)
