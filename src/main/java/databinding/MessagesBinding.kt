package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/messages.xml, the vendor messages tab (`messages.MessagesFragment`). */
class MessagesBinding private constructor(
    private val rootView: FrameLayout,
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): MessagesBinding =
            bind(inflater.inflate(R.layout.messages, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = MessagesBinding(view as FrameLayout, view.findViewById(R.id.messages_recycler_view))
    }
}
