package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * Interface for Salesforce Marketing Cloud Image Cache Component.
 *
 * This component provides image loading and caching with configurable
 * cache hit policies.
 */
interface ImageCacheApi {

    /**
     * Configurable cache hit policies that control how the cache interacts with
     * different storage layers.
     */
    enum class CacheHitPolicy {
        /** Use both memory and disk cache */
        ALL,
        /** Only check memory cache, don't touch disk cache */
        MEMORY_ONLY,
        /** Only check disk cache, don't touch memory cache */
        DISK_ONLY,
        /** Don't use any cache */
        NONE
    }

    /**
     * Callback interface for asynchronous image loading operations.
     */
    interface ImageCallback {
        /**
         * Called when image loading succeeds.
         *
         * @param bitmap The loaded bitmap image
         */
        fun onSuccess(bitmap: Bitmap)

        /**
         * Called when image loading fails.
         *
         * @param error The exception that occurred
         */
        fun onError(error: Exception)

        /**
         * Factory for callbacks that must not keep their target alive while a load is still
         * running. If the target has been collected by the time the result arrives, neither block
         * runs.
         */
        companion object {
            /**
             * Creates a weak-referenced callback wrapper.
             *
             * @param T The type of the weak target
             * @param target The target object (held weakly)
             * @param onSuccess Success callback receiving the target and bitmap
             * @param onError Error callback receiving the target and exception (optional)
             * @return A callback that only holds the target weakly
             */
            fun <T : Any> weak(
                target: T,
                onSuccess: (T, Bitmap) -> Unit,
                onError: (T, Exception) -> Unit = { _, _ -> }
            ): ImageCallback {
                // Only the target is held weakly; both lambdas are held strongly by the wrapper. A
                // lambda that captures the target itself keeps it reachable, so the blocks should
                // use the target they are passed instead. With the default error block, failures
                // are dropped silently.
                return WeakImageCallback(WeakReference(target), onSuccess, onError)
            }
        }
    }

    // =============================================================================
    // ASYNC FETCH API
    // =============================================================================

    /**
     * Loads an image asynchronously.
     *
     * @param imageUrl The URL of the image to load
     * @param callback Callback to receive the result, or null
     */
    fun loadImage(imageUrl: String, callback: ImageCallback?)

    // =============================================================================
    // SYNC FETCH API
    // =============================================================================

    /**
     *
     * Loads an image synchronously.
     *
     * <p><strong>Warning:</strong> This method blocks the calling thread.</p>
     *
     * @param imageUrl The URL of the image to load
     * @return The loaded bitmap, or null if loading failed
     */
    fun loadImageSync(imageUrl: String): Bitmap?

    // =============================================================================
    // CACHE MANAGEMENT API
    // =============================================================================

    /**
     *
     * Sets the default cache hit policy for subsequent image operations.
     *
     * @param policy The cache hit policy to use as default
     */
    fun setDefaultCacheHitPolicy(policy: CacheHitPolicy)

    /**
     *
     * Gets the currently configured default cache hit policy.
     *
     * @return The current default cache hit policy
     */
    fun getDefaultCacheHitPolicy(): CacheHitPolicy

    /**
     *
     * Clears cache entries from specified storage layers.
     *
     * @param type The cache layers to clear (default: all layers)
     */
    fun clearCache(type: CacheType = CacheType.ALL)

    /**
     *
     * Gets human-readable cache information.
     *
     * @return A string containing cache information
     */
    fun getCacheInfo(): String

    /**
     * Enum specifying which cache layers to clear.
     */
    enum class CacheType {
        ALL,     // Clear both memory and disk
        MEMORY,  // Clear only memory cache
        DISK     // Clear only disk cache
    }
}
