/*
 * Function-style check on the current version string, called as checker(version).
 */
package app.review.version

interface ReviewVersionChecker {

    operator fun invoke(currentVersion: String): Boolean
}
