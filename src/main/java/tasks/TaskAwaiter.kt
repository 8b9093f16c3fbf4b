/*
 * Suspends a coroutine until a Play services Task finishes, returning its result, rethrowing its
 * exception or cancelling when the task was cancelled. The listener runs on DirectExecutor, so the
 * coroutine resumes on whatever thread completes the task.
 */
package tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * No token source, so cancelling the coroutine stops waiting but leaves the task running.
 */
suspend fun <T> Task<T>.await(): T = awaitWithCancellation(null)

suspend fun <T> Task<T>.awaitWithCancellation(cancellationTokenSource: CancellationTokenSource?): T {
    // A task that has already finished is answered without suspending.
    if (isComplete) {
        val e = exception
        // The exception is checked first, so a failed task throws its error even if it also
        // reports cancellation.
        if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                return result
            }
        } else {
            throw e
        }
    }
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor) {
            val e = it.exception
            if (e == null) {
                if (it.isCanceled) {
                    // Cancelling the continuation makes the suspended caller throw
                    // CancellationException.
                    cont.cancel()
                } else {
                    cont.resume(it.result)
                }
            } else {
                cont.resumeWithException(e)
            }
        }
        // Only with a token source does coroutine cancellation reach the task.
        cancellationTokenSource?.let { cts ->
            cont.invokeOnCancellation {
                cts.cancel()
            }
        }
    }
}
