package net.wellavik.planner.ui.views.formlabel

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import formviewbindings.FormLabelBinding
import formviewresources.ColorIds
import formviewresources.StaticViewStyleables

@SuppressLint("CustomViewStyleable")
class FormLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = FormLabelBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String? = null
        set(value) {
            field = value
            binding.tvLabel.apply {
                // Without text the placeholder is shown in the hint color
                val hasText = !value.isNullOrEmpty()
                setTextColor(if (hasText) textColor else hintColor)
                text = if (hasText) value else placeHolder
            }
        }

    /**
     * Backed by its own field, so reading this returns the last placeholder that was set, not
     * whatever the label shows now.
     */
    var placeHolder: String? = null
        get() = field
        set(value) {
            field = value
            binding.tvLabel.apply {
                setTextColor(hintColor)
                text = value
            }
        }

    private val hintColor: Int
        get() = context.color(ColorIds.hintColor)

    private val textColor: Int
        get() = context.color(ColorIds.textColor)

    /**
     * Sends the description to the label itself. The container keeps none, unless it is set
     * while the base constructor runs, before the label exists.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        @Suppress("SENSELESS_COMPARISON")
        if (binding == null) {
            super.setContentDescription(contentDescription)
            return
        }
        binding.tvLabel.contentDescription = contentDescription
    }

    fun setLineVisible(value: Boolean) {
        binding.vSeparator.visibleOrInvisible(value)
    }

    init {
        attrs?.let {
            // This is only read when inflated from XML, so a view built in code keeps the layout's
            // defaults. The placeHolder assignment runs before text, so text decides what the label
            // finally shows.
            val array = context.obtainStyledAttributes(it, StaticViewStyleables.FormLabelView, defStyleAttr, 0)
            placeHolder = array.getString(StaticViewStyleables.FormLabelView_placeHolder)
            text = array.getString(StaticViewStyleables.FormLabelView_text)
            val hasLine = array.getBoolean(StaticViewStyleables.FormLabelView_lineVisible, false)
            setLineVisible(hasLine)
            array.recycle()
        }
    }
}
