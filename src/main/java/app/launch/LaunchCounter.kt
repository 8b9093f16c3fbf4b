/*
 * Contract for bumping and reading a persisted count of app launches.
 */
package app.launch

interface LaunchCounter {
    fun incrementLaunchCount()
    fun getLaunchCount(): Int
}
