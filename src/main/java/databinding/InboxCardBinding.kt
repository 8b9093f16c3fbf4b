package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/inbox_card.xml, the home inbox card (`app.inbox.InboxCard`): the
 * skeleton, the card's container, its content, the header button and the conversation list.
 */
class InboxCardBinding private constructor(
    private val rootView: View,
    val container: ViewBinding,
    val content: View,
    val header: GPButton,
    val inboxCardList: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): InboxCardBinding =
            bind(inflater.inflate(R.layout.inbox_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View): InboxCardBinding {
            val container = view.findViewById<View>(R.id.inbox_card_container)
            return InboxCardBinding(
                view,
                ViewBinding { container },
                view.findViewById(R.id.inbox_card_content),
                view.findViewById(R.id.inbox_card_header),
                view.findViewById(R.id.inbox_card_list)
            )
        }
    }
}
