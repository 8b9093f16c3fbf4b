package planner.eventform.adapter

import androidx.recyclerview.widget.RecyclerView
import binder.ToggleItemBinder
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import io.reactivex.rxjava3.core.Observable
import databinding.ToggleItemBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import resources.StringResources
import io.reactivex.rxjava3.kotlin.addTo

class ToggleViewHolder(
    private val composite: CompositeDisposable?,
    private val binding: ToggleItemBinding
) : RecyclerView.ViewHolder(binding.root), ToggleItemBinder {

    private var checkedState: Observable<Boolean>? = null
    private var checkedSubscription: Disposable? = null
    private var answer = false

    fun getText() = binding.textItem.text.toString()

    private var onItemClick: (() -> Unit)? = null

    fun bindItemClick(value: (() -> Unit)?) {
        onItemClick = value
        binding.itemContainer.setSafeOnClickListener { onItemClick?.invoke() }
        // Passes the title already on the row back to setText from ToggleItemBinder.
        setText(binding, getText())
    }

    // Shows every emitted value as the answer text while the subscription lives in the composite.
    fun bindChecked(value: Observable<Boolean>?) {
        checkedState = value
        composite?.let {
            // Without a composite nothing is subscribed, so the answer never follows the stream.
            // The previous setting's subscription is removed, so only the bound one is followed.
            checkedSubscription?.let { old -> it.remove(old) }
            checkedSubscription = checkedState?.doOnNext { setAnswer(it) }?.subscribe()?.addTo(it)
        }
    }

    fun setTitle(value: String) { binding.textItem.text = value }

    fun setAnswer(value: Boolean) {
        // True shows the yes string, false the no string.
        this.answer = value
        binding.textAnswer.text = binding.textAnswer.context.getString(if (value) StringResources.answerYes else StringResources.answerNo)
    }
}
