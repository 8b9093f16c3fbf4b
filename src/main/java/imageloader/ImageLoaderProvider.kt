package imageloader

import k1.b3_2
import k1.h0_2
import app.ui.image.k_2

/** Holds the image loader local whose default fails when none has been provided. */
internal object ImageLoaderProvider {

    /**
     * The default comes from defaultImageLoader, which always throws an IllegalStateException.
     */
    val imageLoaderState: b3_2<k_2> = h0_2.j { defaultImageLoader() }

    /** Fails because no image loader has been provided. */
    internal fun defaultImageLoader(): k_2 {
        error("No ImageLoader provided")
    }
}
