package screenbus

/** The app's one bus of screen events. */
class ScreenEvents private constructor() {
    companion object {
        private val INSTANCE by lazy { ScreenEvents() }
        fun getInstance(): ScreenEvents = INSTANCE
    }
}
