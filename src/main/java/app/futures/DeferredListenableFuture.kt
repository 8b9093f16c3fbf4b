package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Turns this [Deferred] into a [ListenableFuture]. A cancelled [Deferred] cancels the future,
 * any other failure is passed on as the future's exception.
 */
fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> {
    return CallbackToFutureAdapter.getFuture<T> { completer ->
        invokeOnCompletion { throwable ->
            if (throwable != null) {
                // This check comes before the general case, so cancelling the Deferred cancels the
                // future instead of failing it.
                if (throwable is CancellationException) {
                    completer.setCancelled()
                } else {
                    completer.setException(throwable)
                }
            } else {
                // getCompleted cannot throw here, because the handler runs only after completion
                // and throwable is null.
                completer.set(getCompleted())
            }
        }
        // The lambda's result becomes the future's debug tag.
        tag
    }
}
