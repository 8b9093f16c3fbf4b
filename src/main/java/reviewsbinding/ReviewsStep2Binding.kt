package reviewsbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/reviews_step2.xml.
 */
class ReviewsStep2Binding private constructor(
    private val rootView: LinearLayout,
    val input: EditText,
    val send: Button,
    val later: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ReviewsStep2Binding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewsStep2Binding =
            bind(inflater.inflate(R.layout.reviews_step2, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = ReviewsStep2Binding(
            view as LinearLayout,
            view.findViewById(R.id.input),
            view.findViewById(R.id.send),
            view.findViewById(R.id.later),
        )
    }
}
