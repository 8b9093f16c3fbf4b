package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/item_album.xml: one image of the guests-app card's album. */
class ItemAlbumBinding private constructor(private val rootView: View, val imgItem: ImageView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAlbumBinding {
            val view = inflater.inflate(R.layout.item_album, parent, attachToParent)
            return ItemAlbumBinding(view, view.findViewById(R.id.imgItem))
        }
    }
}
