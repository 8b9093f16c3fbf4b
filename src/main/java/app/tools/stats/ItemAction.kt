package app.tools.stats

/**
 * The tool a tools-stats (and navigation) item opens, by the API's type value.
 */
enum class ItemAction(val value: String) {
    VENDOR("vendors"),
    BUDGET("budget"),
    CHECKLIST("checklist"),
    GUEST_LIST("guestlist"),
    WEBSITE("website"),
    OTHER("other");

    companion object {
        /**
         * Throws NoSuchElementException for a value no action has.
         */
        fun fromValue(value: String): ItemAction = values().first { it.value == value }
    }
}
