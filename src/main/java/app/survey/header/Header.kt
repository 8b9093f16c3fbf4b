package app.survey.header

/** A question's title and the text under it. */
data class Header(val title: String, val description: String?)
