/*
 * Single-method interface, so a lambda can serve as a ReviewAction.
 */
package app.review5

fun interface ReviewAction {
    operator fun invoke()
}
