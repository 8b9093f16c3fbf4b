package net.wellavik.launcher.utils

/**
 * Follows the main screen's pauses and resumes: wasInBackground tells, before onResume, whether
 * the app comes back from the background (the view model then counts a new session).
 */
interface ActivityTransitionManager {
    fun onPause()

    fun onResume()

    fun wasInBackground(): Boolean
}
