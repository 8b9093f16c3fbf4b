/*
 * Holds an action row whose title taps run the optional callback through the click extension; a
 * null callback makes taps do nothing.
 */
package planner.eventform.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.ActionItemBinding

class ActionViewHolder(binding: ActionItemBinding, private val onClick: (() -> Unit)?): RecyclerView.ViewHolder(binding.root) {
    init {
        binding.title.setOnClickListener(null)
        binding.title.setSafeOnClickListener { onClick?.invoke() }
    }
}
