/*
 * Lists the code challenge methods, each built with its protocol string.
 */
package login

internal enum class CodeChallengeMethod(value: String) {
    S256("S256"),
    PLAIN("plain")
}
