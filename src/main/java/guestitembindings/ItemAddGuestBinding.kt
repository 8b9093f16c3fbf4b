package guestitembindings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/item_add_guest.xml; inputLayout is its included name input. */
class ItemAddGuestBinding private constructor(
    private val rootView: View,
    val tvAddGuest: TextView,
    val topDivider: View,
    val view: View,
    val inputLayout: Input,
) : ViewBinding {
    override fun getRoot() = rootView

    /** The inline name input: the field and its progress. */
    class Input(val root: View, val addGuestInput: EditText, val loadingInput: View)

    companion object {
        fun bind(view: View) = ItemAddGuestBinding(
            view,
            view.findViewById(R.id.tvAddGuest),
            view.findViewById(R.id.topDivider),
            view.findViewById(R.id.view),
            view.findViewById<View>(R.id.inputLayout).let {
                Input(it, it.findViewById(R.id.addGuestInput), it.findViewById(R.id.loadingInput))
            },
        )
    }
}
