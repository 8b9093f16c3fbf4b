package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/simple_image_text.xml (merged into SimpleImageTextView). */
class SimpleImageTextBinding private constructor(
    private val rootView: ViewGroup,
    val ivImageTextIcon: ImageView,
    val card: CardView,
    val tvImageTextTitle: TextView,
    val ivImageTextAction: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): SimpleImageTextBinding {
            inflater.inflate(R.layout.simple_image_text, parent, true)
            return SimpleImageTextBinding(
                parent,
                parent.findViewById(R.id.simple_image_text_icon),
                parent.findViewById(R.id.simple_image_text_card),
                parent.findViewById(R.id.simple_image_text_title),
                parent.findViewById(R.id.simple_image_text_action),
            )
        }
    }
}
