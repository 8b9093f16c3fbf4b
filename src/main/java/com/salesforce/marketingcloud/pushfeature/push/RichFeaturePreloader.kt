package com.salesforce.marketingcloud.pushfeature.push

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.rich.carousel.CarouselFullTemplate
import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * RichFeaturePreloader manages pre-caching local image array for rich push notification to make it after action cache ready
 * The strategy is load first item image asap and for others also preload with delay of 2 sec
 * This aims to preload all the images from a rich push notification to local cache.
 *
 * @param imageHandler The image cache used to load the images
 */
internal class RichFeaturePreloader(internal var imageHandler: ImageCacheApi) {

    /**
     * Bound to the main looper, so the batch load always runs on the main thread, whatever thread
     * the preload started on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val TAG = "RichFeaturePreloader"
        private const val FIRST_IMAGE_TIMEOUT_SEC = 15L
        private const val BATCH_LOAD_DELAY_MS = 2000L // 2 seconds
    }

    /**
     * Extracts image URLs from a carousel template.
     *
     * @param template The carousel template
     * @return List of image URLs
     */
    private fun extractImageUrls(template: CarouselFullTemplate): List<String> {
        return template.items.map { it.media.url }
    }

    /**
     * Gets the carousel template from the notification message and validates it.
     *
     * @param message The notification message
     * @return CarouselFullTemplate or null if not valid
     */
    private fun getValidCarouselTemplate(message: NotificationMessage?): CarouselFullTemplate? {
        val richFeatures = message?.richFeatures
        // If the type tag or the class does not match, this returns null and no preloading
        // happens.
        return richFeatures?.viewTemplate?.takeIf { it.type == Template.Type.CarouselFull } as? CarouselFullTemplate
    }

    /**
     * Preloads the first image with high priority and schedules batch loading for remaining images.
     *
     * @param firstImageUrl The URL of the first image
     * @param remainingUrls List of remaining image URLs
     */
    private fun preloadFirstImage(
        firstImageUrl: String,
        remainingUrls: List<String>,
    ) {
        SdkLogger.Push.d(TAG) { "Pre loading first image with high priority" }
        val latch = CountDownLatch(1)
        imageHandler.loadImage(
            firstImageUrl,
            object : ImageCacheApi.ImageCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    // Both success and error count down, so a failed first image ends the wait at
                    // once instead of holding it for the full 15 s.
                    latch.countDown()
                }

                override fun onError(error: Exception) {
                    SdkLogger.Push.e(TAG, error) { "Pre loading first image failed $firstImageUrl" }
                    latch.countDown()
                }
            },
        )

        // This is called after the first loadImage request, so the first image is always requested
        // before any of the remaining ones.
        scheduleBatchLoad(remainingUrls, latch)
    }

    /**
     * Schedules batch loading of remaining images with a delay of 2 seconds,
     * then waits up to 15 seconds for the first image to finish.
     *
     * @param remainingUrls List of remaining image URLs
     * @param latch CountDownLatch to wait for completion
     */
    private fun scheduleBatchLoad(
        remainingUrls: List<String>,
        latch: CountDownLatch,
    ) {
        if (remainingUrls.isNotEmpty()) {
            // The remaining images are requested with a null callback, so their results are
            // neither awaited nor logged here.
            mainHandler.postDelayed({
                // Request the remaining images in list order
                SdkLogger.Push.d(TAG) { "Starting BatchLoad for remaining images with delay $BATCH_LOAD_DELAY_MS" }
                
                remainingUrls.forEach { url ->
                    imageHandler.loadImage(url, null)
                }
            }, BATCH_LOAD_DELAY_MS)
        }

        try {
            // Blocks the calling thread for up to 15 s, or less if the first image finishes
            // sooner. A timeout is not treated as an error. The batch runnable runs on the main
            // looper, so if this is called from the main thread, the batch starts only after this
            // wait ends.
            latch.await(FIRST_IMAGE_TIMEOUT_SEC, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            // Interrupted; continue without waiting further
        }
    }

    /**
     * Pre-warms the rich features image cache.
     * First image loads synchronously with high priority, rest load asynchronously after 2 second delay.
     *
     * @param message The notification message containing the carousel
     */
    fun preWarmRichFeaturesCache(message: NotificationMessage?) {
        val carouselTemplate = getValidCarouselTemplate(message) ?: return
        val imageUrls = extractImageUrls(carouselTemplate)

        // First image loads synchronously with highest priority
        if (imageUrls.isEmpty()) return
        
        // The isEmpty check must stay before first(), which throws on an empty list.
        val firstImageUrl = imageUrls.first()
        // With a single item this is empty, so no batch is posted.
        val remainingUrls = imageUrls.drop(1)

        preloadFirstImage(firstImageUrl, remainingUrls)
    }
}
