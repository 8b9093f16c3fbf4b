package net.wellavik.launcher.utils

/**
 * Follows the main screen's pauses and resumes: wasInBackground tells, before onResume, whether
 * the app comes back from the background (the view model then counts a new session).
 * SessionTimeoutTimer implements it with its timer: a pause starts it, a resume stops it, and the
 * app was in the background once the timer has run out.
 */
interface ActivityTransitionManager {
    fun startTimer()

    fun isActive(): Boolean

    fun stopTimer()

    fun onPause() = startTimer()

    fun onResume() = stopTimer()

    fun wasInBackground(): Boolean = isActive()
}
