package menuitem

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

/** One cell of a pop-up menu (PopUpMenuView): the action's icon over its title; a tap runs onClick. */
class PopUpMenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val label = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(icon)
        addView(label)
        setSafeOnClickListener { onClick?.invoke() }
    }

    var title: String?
        get() = label.text?.toString()
        set(value) { label.text = value }

    var drawableRes: Int = 0
        set(value) {
            field = value
            if (value != 0) icon.setImageResource(value)
        }

    var onClick: (() -> Unit)? = null

    var contentActionDescription: String?
        get() = contentDescription?.toString()
        set(value) { contentDescription = value }
}
