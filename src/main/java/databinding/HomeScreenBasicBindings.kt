package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/*
 * View bindings of the home screen's basic banner and card: res/layout/home_screen_basic_banner.xml
 * and home_screen_basic_card.xml, each added to the card view that inflates it.
 */

class HomeScreenBasicBannerBinding private constructor(
    private val rootView: View,
    val icon: ImageView,
    val text: TextView,
    val close: ImageButton
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HomeScreenBasicBannerBinding {
            val root = inflater.inflate(R.layout.home_screen_basic_banner, parent, true)
            return HomeScreenBasicBannerBinding(root, root.findViewById(R.id.home_banner_icon), root.findViewById(R.id.home_banner_text), root.findViewById(R.id.home_banner_close))
        }
    }
}

class HomeScreenBasicCardBinding private constructor(
    private val rootView: View,
    val image: ImageView,
    val text: TextView,
    val button: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HomeScreenBasicCardBinding {
            val root = inflater.inflate(R.layout.home_screen_basic_card, parent, true)
            return HomeScreenBasicCardBinding(root, root.findViewById(R.id.home_card_image), root.findViewById(R.id.home_card_text), root.findViewById(R.id.home_card_button))
        }
    }
}
