/*
 * Row holder showing a text value beside an image button; assigning onActionClick wires the tap
 * and describes the image from the text currently shown.
 */
package settingsform

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.StandardItemBinding

internal class StandardViewHolder(private val binding: StandardItemBinding) : RecyclerView.ViewHolder(binding.root), AccessibilityDescriber {

    var onActionClick: (() -> Unit)? = null
        set(value) {
            field = value
            with(binding) {
                imgAction.setSafeOnClickListener { value?.invoke() }
                // Reads txtValue at this moment, so setValue must run before onActionClick, as
                // bindStandard does.
                imgAction.describeItem(getText())
            }
        }

    fun setValue(value: String) {
        binding.txtValue.text = value
    }

    private fun getText(): String {
        return binding.txtValue.text.toString()
    }
}
