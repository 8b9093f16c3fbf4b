/*
 * Tests, case-sensitively, whether a string contains the mailbox show-message marker anywhere.
 */
package app.launcher.consent

fun String.isMailboxShowMessage(): Boolean {
    return this.contains("users-mailbox-show-message")
}
