package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/guests_app_album.xml (the guests' app card's album, GuestsAppAlbumLayout):
 * the app's logo, the texts, the shared photos and the button.
 */
class GuestsAppAlbumBinding private constructor(
    private val rootView: View,
    val imgLogoApp: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val recyclerView: RecyclerView,
    val button: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestsAppAlbumBinding {
            val view = inflater.inflate(R.layout.guests_app_album, parent, false)
            if (attachToParent) parent?.addView(view)
            return GuestsAppAlbumBinding(
                view,
                view.findViewById(R.id.guests_app_logo),
                view.findViewById(R.id.guests_app_album_title),
                view.findViewById(R.id.guests_app_album_subtitle),
                view.findViewById(R.id.guests_app_album_photos),
                view.findViewById(R.id.guests_app_album_button),
            )
        }
    }
}
