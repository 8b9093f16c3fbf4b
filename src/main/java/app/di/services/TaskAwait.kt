/*
 * Suspends until a Play services Task completes, then returns the task itself, so callers check
 * success, result or exception afterwards.
 */
package app.di.services

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.awaitTask(cancellationTokenSource: CancellationTokenSource? = null): Task<T> {
    // A task that has already finished is returned at once, without suspending.
    return if (isComplete) {
        this
    } else {
        suspendCancellableCoroutine { continuation ->
            addOnCompleteListener(DirectExecutor) {
                continuation.resume(it)
            }
            // Cancelling the coroutine also cancels the optional token source.
            cancellationTokenSource?.let { tokenSource ->
                continuation.invokeOnCancellation {
                    tokenSource.cancel()
                }
            }
        }
    }
}
