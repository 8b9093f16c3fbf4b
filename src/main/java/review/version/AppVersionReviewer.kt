/*
 * Contract for recording an app version string.
 */
package review.version

interface AppVersionReviewer {
    fun recordAppVersion(
        appVersion: String,
    )
}
