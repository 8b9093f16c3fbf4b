/*
 * Function-style check that takes the current version string and returns a Boolean.
 */
package app.update.version

interface UpdateVersionChecker {

    operator fun invoke(currentVersion: String): Boolean
}
