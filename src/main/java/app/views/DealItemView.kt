package app.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone

/**
 * A deal's row (the task detail's deals): image, title, description and the button that asks
 * for the deal; once asked for (checked) the button is disabled.
 */
class DealItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val image = ImageView(context)
    private val title = TextView(context)
    private val description = TextView(context)
    private val action = Button(context)

    init {
        orientation = VERTICAL
        listOf(image, title, description, action).forEach(::addView)
    }

    fun setImageUrl(url: String?) {
        image.visibleOrGone(!url.isNullOrEmpty())
        url?.takeIf { it.isNotEmpty() }?.let { image.loadUrl(it) }
    }

    fun setTitle(value: String?) { title.text = value }

    fun setDescription(value: String?) {
        description.text = value
        description.visibleOrGone(!value.isNullOrEmpty())
    }

    fun setChecked(checked: Boolean) { action.isEnabled = !checked }

    fun setOnActionClick(listener: (() -> Unit)?) {
        action.setOnClickListener(listener?.let { { _ -> it() } })
    }
}
