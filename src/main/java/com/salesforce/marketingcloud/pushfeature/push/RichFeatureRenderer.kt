package com.salesforce.marketingcloud.pushfeature.push

import android.content.Context
import androidx.core.app.NotificationCompat
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.rich.carousel.CarouselFullTemplate
import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Draws a push's view template on its notification. A full carousel shows its selected item: the
 * image (from the cache that [RichFeaturePreloader] filled) with the item's title, and a tap on it
 * counts as a carousel image click.
 */
internal object RichFeatureRenderer {
    private const val TAG = "RichFeatureRenderer"

    @Volatile
    private var imageHandler: ImageCacheApi? = null

    fun setImageHandler(handler: ImageCacheApi) {
        imageHandler = handler
    }

    fun render(context: Context, message: NotificationMessage, builder: NotificationCompat.Builder) {
        val carousel = message.richFeatures?.viewTemplate as? CarouselFullTemplate ?: return
        val item = carousel.items.getOrNull(carousel.selectedIndex) ?: carousel.items.firstOrNull() ?: return
        val bitmap = imageHandler?.loadImageSync(item.media.url) ?: run {
            SdkLogger.Push.w(TAG) { "No image for carousel item ${item.identifier}" }
            return
        }
        builder.setStyle(
            NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .setSummaryText(item.title?.text ?: item.media.altText ?: message.alert)
        )
        builder.setContentIntent(
            IntentProvider(context, message).getActionPendingIntent(
                item.actions?.toTypedArray(),
                "com.salesforce.marketingcloud.notifications.CAROUSEL_IMAGE_CLICK",
                item.identifier,
                item.title?.text,
            )
        )
    }
}
