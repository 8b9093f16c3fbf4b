/*
 * Callback with no arguments, invoked for each registered listener by Task2.notifyComplete.
 */
package app.tasks

fun interface CompleteListener {
    fun onComplete()
}
