/*
 * Declares a no-argument action run with call syntax, returning nothing.
 */
package app.update2

interface UpdateAction {
    operator fun invoke()
}
