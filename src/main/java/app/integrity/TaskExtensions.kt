package app.integrity

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends the current coroutine, completing when the [Task] is resolved.
 *
 * When the coroutine is cancelled, [cancellationTokenSource] is cancelled as well.
 *
 */
public suspend fun <T> Task<T>.await(cancellationTokenSource: com.google.android.gms.tasks.CancellationTokenSource? = null): Task<T> {
    // Fast path
    if (isComplete) return this
    // Returns the task itself, not its value; read the outcome with awaitResult.
    return suspendCancellableCoroutine {
        // Through DirectExecutor, the listener runs on the thread that completes the task.
        addOnCompleteListener(DirectExecutor) { task ->
            it.resume(task)
        }
        // Only when a source is given does cancelling the coroutine call its a().
        cancellationTokenSource?.let { cts ->
            it.invokeOnCancellation { cts.cancel() }
        }
    }
}

/**
 * Converts the current state of this [Task] into a [Result].
 *
 * The returned [Result] is:
 * - success with the task result if the task completed successfully
 * - failure with [CancellationException] if the task was cancelled
 * - failure with the task exception otherwise
 *
 */
public val <T> Task<T>.awaitResult: Result<T>
    get() =
        when {
            isSuccessful -> {
                Result.success(result)
            }
            isCanceled -> {
                Result.failure(CancellationException("Task was canceled"))
            }
            else -> {
                // A failed task may carry no exception; this fallback keeps the Result a failure.
                Result.failure(exception ?: Exception("Unknown error occurred"))
            }
        }
