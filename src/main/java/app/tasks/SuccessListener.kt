/*
 * Receives a task's result; the in modifier lets a listener for a supertype accept subtype
 * results.
 */
package app.tasks

fun interface SuccessListener<in TResult> {
    fun onSuccess(result: TResult)
}
