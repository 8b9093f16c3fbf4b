/*
 * Declares a no-argument action callable as a function through invoke.
 */
package reviews

interface ReviewAction {
    operator fun invoke()
}
