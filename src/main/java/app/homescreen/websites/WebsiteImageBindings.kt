package app.homescreen.websites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/*
 * View bindings of the website card's thumbnails: res/layout/website_card_image.xml and
 * website_thumbnail_image.xml (the desktop and mobile captures of a website).
 */

class CardImageBinding private constructor(private val rootView: View, val bigImage: ImageView, val smallImage: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.website_card_image, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                CardImageBinding(it, it.findViewById(R.id.website_card_image_big), it.findViewById(R.id.website_card_image_small))
            }
    }
}

class ThumbnailImageBinding private constructor(private val rootView: View, val bigImage: ImageView, val smallImage: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.website_thumbnail_image, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                ThumbnailImageBinding(it, it.findViewById(R.id.website_thumbnail_image_big), it.findViewById(R.id.website_thumbnail_image_small))
            }
    }
}
