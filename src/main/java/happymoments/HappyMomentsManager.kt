package happymoments

/** The main screen's happy-moments prompt; the main view model starts a session of it on each new app session. */
class HappyMomentsManager {
    /** The sessions started since the app's start. */
    var sessionCount = 0
        private set

    fun onNewSession() {
        sessionCount++
    }
}
