package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.android.classes.helpers.html.HtmlTextView
import com.google.android.material.card.MaterialCardView
import net.wellavik.launcher.R

/** res/layout/html_message.xml: a chat message in HTML, with the sender's avatar and the footer. */
class ConsentAction private constructor(
    private val rootView: ViewGroup,
    val avatar: AvatarBinding,
    val bubble: MaterialCardView,
    val message: HtmlTextView,
    val footer: FooterBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ConsentAction {
            inflater.inflate(R.layout.html_message, parent)
            return ConsentAction(
                parent,
                AvatarBinding.bind(parent.findViewById(R.id.html_message_avatar)),
                parent.findViewById(R.id.html_message_bubble),
                parent.findViewById(R.id.html_message_text),
                FooterBinding.bind(parent.findViewById(R.id.html_message_footer)),
            )
        }
    }
}
