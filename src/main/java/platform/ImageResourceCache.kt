package platform

import android.widget.ImageView
import com.talsano.surveys.infrastructure.network.image.TalsanoImageLoader

/** Loads the images of survey questions into views. */
interface ImageResourceCache {
    fun load(url: String?, target: ImageView)
}

/** Goes to the image loader only when an image is asked for. */
class Lazy(private val imageLoader: TalsanoImageLoader) : ImageResourceCache {
    override fun load(url: String?, target: ImageView) {
        if (!url.isNullOrBlank()) imageLoader.load(url, target)
    }
}
