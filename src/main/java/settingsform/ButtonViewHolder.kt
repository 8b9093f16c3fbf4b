/*
 * Row holder for a single text link whose label is set directly and whose tap forwards to
 * onActionClick.
 */
package settingsform

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.ButtonItemBinding

internal class ButtonViewHolder(private val binding: ButtonItemBinding) : RecyclerView.ViewHolder(binding.root) {

    var onActionClick: (() -> Unit)? = null
        set(value) {
            field = value
            // The listener captures the new value, so each assignment replaces the previous
            // handler.
            binding.lnkAction.setSafeOnClickListener {
                value?.invoke()
            }
        }

    fun setLabel(value: String) {
        binding.lnkAction.text = value
    }
}
