package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/couple_card.xml.
 */
class CoupleCardBinding private constructor(
    private val rootView: LinearLayout,
    val tvTitle: TextView,
    val tvBody: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CoupleCardBinding =
            bind(inflater.inflate(R.layout.couple_card, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = CoupleCardBinding(
            view as LinearLayout,
            view.findViewById(R.id.couple_card_title),
            view.findViewById(R.id.couple_card_body),
        )
    }
}
