/*
 * Displays a key, a value and an arrow image that can be hidden, inside a ConstraintLayout. The
 * layout is inflated and attached while the object is constructed. The properties can be set from
 * XML attributes or later in code, and each setter updates its child view at once.
 */
package net.wellavik.planner.ui.views.keyvaluehorizontal

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.visibleOrGone
import formviewbindings.KeyValueHorizontalBinding
import formviewresources.StaticViewStyleables

@SuppressLint("CustomViewStyleable")
class KeyValueHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = KeyValueHorizontalBinding.inflate(LayoutInflater.from(context), this, true)

    var hasArrow: Boolean = false
        set(value) {
            field = value
            binding.ivArrow.visibleOrGone(field)
        }

    var key: String? = null
        set(value) {
            field = value
            binding.tvKey.text = field
        }

    /**
     * Inside this setter the parameter shadows the property's name, so the backing field is
     * written through field.
     */
    var value: String? = null
        set(value) {
            field = value
            binding.tvValue.text = field
        }

    init {
        attrs?.let {
            // Attributes missing from the XML leave key and value null, and hasArrow false through
            // the getBoolean default.
            val array = context.obtainStyledAttributes(it, StaticViewStyleables.KeyValueHorizontalView, defStyleAttr, 0)
            key = array.getString(StaticViewStyleables.KeyValueHorizontalView_key)
            value = array.getString(StaticViewStyleables.KeyValueHorizontalView_value)
            hasArrow = array.getBoolean(StaticViewStyleables.KeyValueHorizontalView_hasArrow, false)
            array.recycle()
        }
    }
}
