package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/main_entry.xml: the entry screen's loading label. */
class MainEntryBinding private constructor(private val rootView: View, val text: TextView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MainEntryBinding {
            val root = inflater.inflate(R.layout.main_entry, null, false)
            return MainEntryBinding(root, root.findViewById<TextView>(R.id.text))
        }
    }
}
