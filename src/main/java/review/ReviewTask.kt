/*
 * Declares a task that callers run with no arguments through invoke.
 */
package review

interface ReviewTask {
    operator fun invoke()
}
