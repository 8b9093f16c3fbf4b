/*
 * Binds a checkbox row to a Boolean subject and a row click callback on each adapter bind, with
 * subscriptions owned by the given composite.
 */
package planner.eventform.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.CheckboxItemBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.Subject

class CheckboxViewHolder(
    private val composite: CompositeDisposable?,
    private val binding: CheckboxItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var checkedState: Subject<Boolean>? = null
    private var checkedSubscription: Disposable? = null
    private var onClick: (() -> Unit)? = null

    fun bindClick(value: (() -> Unit)?) {
        onClick = value
        // The listener reads the field on each click, so rebinding swaps the action.
        binding.root.setSafeOnClickListener { onClick?.invoke() }
    }

    // User toggles are pushed into the subject; its emissions are mirrored on the checkbox.
    fun bindChecked(value: Subject<Boolean>?) {
        checkedState = value
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            checkedState?.onNext(isChecked)
        }
        composite?.let {
            // Dropping the old subscription stops a recycled row following its previous setting.
            checkedSubscription?.let { old -> it.remove(old) }
            // Setting isChecked re-fires the listener only on a change, so an emission echoes into
            // the subject at most once.
            checkedSubscription = checkedState?.doOnNext { setChecked(it) }?.subscribe()?.addTo(it)
        }
    }

    fun setTitle(value: String) { binding.titleItem.text = value }

    private fun setChecked(value: Boolean) { with(binding.checkBox) { isChecked = value } }
}
