package delegate

/** Runs what the main screen left pending. */
interface MainDelegate {
    fun dispatchPending()
}

/** No file hands it anything to keep, so there is nothing pending to run. */
class MainDelegateImpl : MainDelegate {
    override fun dispatchPending() = Unit
}
