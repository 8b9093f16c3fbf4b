package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/favourites.xml (the providers hub's favourites grid).
 */
class FavouritesBinding private constructor(
    private val rootView: FrameLayout,
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FavouritesBinding =
            bind(inflater.inflate(R.layout.favourites, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View) = FavouritesBinding(view as FrameLayout, view.findViewById(R.id.recycler_view))
    }
}
