/*
 * Shows a title and a subtitle, set from XML attributes on inflation or later through the two
 * properties, each setter copying its value into the matching text view.
 */
package net.wellavik.planner.ui.views.horizontalfieldview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import formviewbindings.FieldHorizontalBinding
import formviewresources.StaticViewStyleables

@SuppressLint("CustomViewStyleable")
class FieldHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation happens on first access. Without XML attributes, the child layout is added only
     * when title or subtitle is first assigned.
     */
    private val binding: FieldHorizontalBinding by lazy { inflateBinding(context, this) }

    var title: String? = null
        set(value) {
            field = value
            binding.tvTitle.text = field
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.tvSubtitle.text = field
        }

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, StaticViewStyleables.FieldHorizontalView, defStyleAttr, 0)
            title = array.getString(StaticViewStyleables.FieldHorizontalView_title)
            subtitle = array.getString(StaticViewStyleables.FieldHorizontalView_subtitle)
            array.recycle()
        }
    }

    /**
     * Attaches the inflated layout to this view, so its children are in place once the lazy value
     * returns.
     */
    private fun inflateBinding(context: Context, view: FieldHorizontalView) =
        FieldHorizontalBinding.inflate(LayoutInflater.from(context), view, true)
}
