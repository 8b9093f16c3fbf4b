/*
 * Shows a label, an optional separator and a switch in one row, filled from XML attributes when
 * inflated or through the properties later. Each setter writes straight into its bound child view,
 * and the switch's listener forwards every state change to onCheckChanged.
 */
package net.wellavik.planner.ui.views.formswitcher

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.visibleOrGone
import formviewbindings.FormSwitcherBinding
import formviewresources.StaticViewStyleables

@SuppressLint("CustomViewStyleable")
class FormSwitcherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = FormSwitcherBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String? = null
        set(value) {
            field = value
            binding.tvFormSwitcherText.text = value
        }

    var hasSeparator: Boolean = false
        set(value) {
            field = value
            binding.vFormSwitcherSeparator.visibleOrGone(field)
        }

    /**
     * Reading this returns the last value assigned here, since taps on the switch do not update
     * the field. An assignment that changes the switch's state also reaches onCheckChanged through
     * the listener set in init.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            binding.swFormSwitcher.isChecked = value
        }

    private var switcheable: Boolean = true

    var onCheckChanged: ((Boolean) -> Unit)? = null

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, StaticViewStyleables.FormSwitcherView, defStyleAttr, 0)
            text = array.getString(StaticViewStyleables.FormSwitcherView_text)
            hasSeparator = array.getBoolean(StaticViewStyleables.FormSwitcherView_hasSeparator, false)
            isChecked = array.getBoolean(StaticViewStyleables.FormSwitcherView_checked, false)
            array.recycle()
        }
        // Registered after the attributes are read, so the checked state from XML is not sent to
        // onCheckChanged.
        binding.swFormSwitcher.setOnCheckedChangeListener { _, isChecked ->
            onCheckChanged?.invoke(isChecked)
        }
    }

    /**
     * With false, taps stop toggling the switch, while isChecked can still set it.
     */
    fun setSwitcheable(value: Boolean) {
        this.switcheable = value
        binding.swFormSwitcher.isClickable = value
    }
}
