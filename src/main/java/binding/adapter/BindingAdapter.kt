/*
 * Adapter that inflates each row with data binding, using the view type as the layout to inflate,
 * and fills the row by setting binding variables from a per-position map. Subclasses supply the
 * layout through getItemType and the variable map through getBindings. After bindLifecycle, queued
 * update actions from the observed ActionList become the matching range notifications, and the
 * same owner is handed to every row binding.
 */
package binding.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.liveupdates.ActionList
import app.liveupdates.UpdateAction

@Suppress("unused")
abstract class BindingAdapter<VH : BindingAdapter.ViewHolder>(
    val items: ActionList<out Any>
) : RecyclerView.Adapter<VH>() {

    private lateinit var layoutInflater: LayoutInflater

    private var lifecycleOwner: LifecycleOwner? = null

    abstract fun getItemType(position: Int): Int
    abstract fun getBindings(position: Int): Map<Int, Any?>

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getItemType(position)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VH {
        // The inflater is created from the first parent's context and reused for every later row.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // viewType is passed as the layout resource, so getItemType must return a layout id;
        // attachToParent is false because RecyclerView attaches the row itself.
        return DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater, viewType, parent, false
        ).let { createViewHolder(it) }
    }

    open fun createViewHolder(viewDataBinding: ViewDataBinding): VH {
        return ViewHolder(viewDataBinding) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // An empty map skips binding entirely, so a recycled row keeps the values from its
        // previous position.
        val bindings = getBindings(position).takeIf { it.isNotEmpty() }
        bindings?.let { holder.bind(it, lifecycleOwner) }
    }

    open fun bindLifecycle(lifecycleOwner: LifecycleOwner): BindingAdapter<VH> {
        unbindLifecycle(lifecycleOwner)
        items.observe(lifecycleOwner) { action ->
            while (action != null && !action.isEmpty()) {
                when (val update = action.remove()) {
                    is UpdateAction.ItemsInserted ->
                        notifyItemRangeInserted(
                            update.positionStart, update.itemCount
                        )
                    is UpdateAction.ItemsChanged ->
                        notifyItemRangeChanged(
                            update.positionStart, update.itemCount
                        )
                    is UpdateAction.ItemsRemoved ->
                        notifyItemRangeRemoved(
                            update.positionStart, update.itemCount
                        )
                    UpdateAction.DataReset -> notifyDataSetChanged()
                }
            }
        }
        // Stored only after unbindLifecycle, which resets this field to null; reversing the two
        // steps would lose the owner.
        this.lifecycleOwner = lifecycleOwner
        return this
    }

    fun unbindLifecycle(lifecycleOwner: LifecycleOwner) {
        items.stopObserving(lifecycleOwner)
        this.lifecycleOwner = null
    }

    open class ViewHolder(
        val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        open fun bind(
            bindings: Map<Int, Any?>,
            lifecycleOwner: LifecycleOwner?
        ) {
            // Keys are binding variable ids; executePendingBindings applies the values now instead
            // of on the next frame.
            bindings.forEach { binding.setVariable(it.key, it.value) }
            lifecycleOwner?.let { binding.lifecycleOwner = it }
            binding.executePendingBindings()
        }
    }
}
