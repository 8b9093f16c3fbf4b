/*
 * Single-method callback for cancellation; being a fun interface, it accepts a lambda.
 */
package app.tasks

fun interface CanceledListener {
    fun onCanceled()
}
