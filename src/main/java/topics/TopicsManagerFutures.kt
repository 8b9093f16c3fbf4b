/*
 * Adapts the suspending TopicsManager.getTopics call into a Guava ListenableFuture for callers
 * that cannot suspend. The companion factory wraps a platform TopicsManager in a private
 * implementation and returns null when none can be obtained.
 */
package topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import futures.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsManagerFutures {
    abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    private class CommonApiJavaImpl(
        private val mTopicsManager: TopicsManager
    ) : TopicsManagerFutures() {
        override fun getTopicsAsync(
            request: GetTopicsRequest
        ): ListenableFuture<GetTopicsResponse> {
            // Each call starts a new coroutine on the Default dispatcher and converts its Deferred
            // result into the returned future.
            return CoroutineScope(Dispatchers.Default)
                .async { mTopicsManager.getTopics(request) }
                .asListenableFuture()
        }
    }

    companion object {
        // Returns null when no topics manager is available for this context
        @JvmStatic
        fun create(context: Context): TopicsManagerFutures? {
            val topicsManager = TopicsManager.obtain(context)
            // A null TopicsManager skips the let block, so create returns null.
            return (topicsManager?.let { CommonApiJavaImpl(it) })
        }
    }
}
