/*
 * Loads bitmaps by URL for challenge screens inside the work context, trying the image cache first
 * and falling back to the supplier. getImage is the only public entry: it checks the cache,
 * fetches on a miss and stores any decoded result, so later calls for the same URL skip the fetch.
 */
package challenge.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.payment.ImageCache
import com.stripe.android.stripe3ds2.transaction.r_2
import kotlinx.coroutines.withContext
import reporting.ErrorReporter
import kotlin.coroutines.CoroutineContext

/**
 * 3DS image repository which loads and caches 3DS image content.
 * It fetches images from an ImageSupplier if no cached image is found.
 */
class ImageRepository(
    private val workContext: CoroutineContext,
    private val imageCache: ImageCache,
    private val imageSupplier: ImageSupplier
) {

    /**
     * Uses the shared in-memory cache instance and a default supplier that reports errors and runs
     * on the same work context.
     */
    constructor (
        errorReporter: ErrorReporter,
        workContext: CoroutineContext
    ) : this(
        workContext,
        ImageCache.MemoryImageCache.instance,
        ImageSupplier.DefaultImageSupplier(errorReporter, workContext)
    )

    private fun cacheImage(imageUrl: String, image: Bitmap?) {
        // Null results are not stored, so a failed fetch is tried again on the next call for that
        // URL.
        image?.let {
            imageCache[imageUrl] = image
        }
    }

    suspend fun getImage(imageUrl: String?): Bitmap? = withContext(workContext) {
        // A null URL returns null without touching the cache or the supplier.
        if (imageUrl == null) {
            return@withContext null
        }

        return@withContext getCachedImage(imageUrl) ?: fetchImage(imageUrl).also {
            cacheImage(imageUrl, it)
        }
    }

    private fun getCachedImage(imageUrl: String): Bitmap? {
        return imageCache[imageUrl]
    }

    private suspend fun fetchImage(imageUrl: String): Bitmap? {
        return imageSupplier.getBitmap(imageUrl)
    }

    /**
     * Interface for fetching a bitmap by url.
     */
    fun interface ImageSupplier {
        suspend fun getBitmap(url: String): Bitmap?

        class DefaultImageSupplier(
            private val errorReporter: ErrorReporter,
            private val workContext: CoroutineContext
        ) : ImageSupplier {
            override suspend fun getBitmap(url: String): Bitmap? {
                return try {
                    r_2(
                        url,
                        errorReporter = errorReporter,
                        workContext = workContext
                    ).h()?.let { stream ->
                        stream.use {
                            BitmapFactory.decodeStream(it)
                        }
                    }
                } catch (cause: Throwable) {
                    // Any failure is reported and turned into null, so getImage treats it like a
                    // miss rather than an exception.
                    errorReporter.reportError(
                        RuntimeException("Could not get bitmap from url: $url.", cause)
                    )
                    null
                }
            }
        }
    }
}
