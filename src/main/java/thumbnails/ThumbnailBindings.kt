package thumbnails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import net.wellavik.launcher.R

/*
 * View bindings of the website card's thumbnails, as its customizing and created parts inflate them
 * into their image container: a website's desktop and mobile captures side by side
 * (layout/website_card_image.xml) or the mobile one ahead (layout/website_thumbnail_image.xml), or
 * an older website's one image (layout/legacy_thumbnail.xml).
 */

class HorizontalThumbnailBinding private constructor(private val root: View, val bigImage: ImageView, val smallImage: ImageView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            inflater.inflate(R.layout.website_card_image, parent, false).also { if (attachToParent) parent.addView(it) }.let {
                HorizontalThumbnailBinding(it, it.findViewById(R.id.website_card_image_big), it.findViewById(R.id.website_card_image_small))
            }
    }
}

class VerticalThumbnailBinding private constructor(private val root: View, val bigImage: ImageView, val smallImage: ImageView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            inflater.inflate(R.layout.website_thumbnail_image, parent, false).also { if (attachToParent) parent.addView(it) }.let {
                VerticalThumbnailBinding(it, it.findViewById(R.id.website_thumbnail_image_big), it.findViewById(R.id.website_thumbnail_image_small))
            }
    }
}

class LegacyThumbnailBinding private constructor(private val root: MaterialCardView, val image: ImageView) : ViewBinding {
    override fun getRoot(): MaterialCardView = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            (inflater.inflate(R.layout.legacy_thumbnail, parent, false) as MaterialCardView).also { if (attachToParent) parent.addView(it) }.let {
                LegacyThumbnailBinding(it, it.findViewById(R.id.legacy_thumbnail_image))
            }
    }
}
