package selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import addentity.AddExpandableDataSourceViewModel
import androidx.fragment.app.DialogFragment
import app.entityedit.EntityEditFragment
import app.entityedit.EntityEvent
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import selectordata.ExpandableDataSourceViewModel
import selectormodels.HeaderItem
import selectormodels.ListItem

/**
 * A full screen picker: its entries (given, or loaded from [viewModel] for the event), then
 * [lastItem], then a row that adds a new entry, either by [onAddEntityClick] or by the entity
 * editor over [addEntityViewModel]. A tapped entry goes to [onItemClick] and the picker closes.
 */
class FullSelectorFragment : DialogFragment() {
    private var viewModel: ExpandableDataSourceViewModel? = null
    private var addEntityViewModel: AddExpandableDataSourceViewModel? = null
    private var title: String = ""
    private var entityType: String = ""
    private var eventId: Int? = null
    private var selectedItemId: Int? = null
    private var initialItems: List<ListItem>? = null
    private var lastItem: HeaderItem? = null
    private var onAddEntityClick: ((DialogFragment?) -> Unit)? = null
    private var onAddEntitySuccess: ((EntityEvent.EntityAdded) -> Unit)? = null
    private var onItemClick: ((ListItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.selection_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.selection_title).text = title
        val source = viewModel
        if (initialItems != null || source == null) {
            showItems(initialItems.orEmpty())
        } else {
            source.state.observe(viewLifecycleOwner) { event ->
                event.consume { (this as? ViewState.Content<*>)?.let { content -> showItems((content.value as List<*>).filterIsInstance<ListItem>()) } }
            }
            source.load(eventId, selectedItemId)
        }
    }

    private fun showItems(items: List<ListItem>) {
        val list = view?.findViewById<LinearLayout>(R.id.selection_items) ?: return
        list.removeAllViews()
        (items + listOfNotNull(lastItem)).forEach { item ->
            list.addView(TextView(list.context).apply {
                text = item.name
                isSelected = item.isSelected || item.id == selectedItemId
                setSafeOnClickListener {
                    onItemClick?.invoke(item)
                    dismiss()
                }
            })
        }
        if (onAddEntityClick != null || addEntityViewModel != null) {
            list.addView(TextView(list.context).apply {
                text = getString(R.string.selector_add_format, entityType)
                setSafeOnClickListener { addEntity() }
            })
        }
    }

    private fun addEntity() {
        onAddEntityClick?.let { return it(this) }
        EntityEditFragment.create(
            bifEntity = null,
            viewModel = addEntityViewModel,
            trackingInfoGenerator = null,
            onSuccessCallback = { event ->
                if (event is EntityEvent.EntityAdded) {
                    onAddEntitySuccess?.invoke(event)
                    dismiss()
                }
            },
            onErrorCallback = null,
            titleText = entityType,
            hintText = entityType,
            isDeletable = false
        ).show(childFragmentManager, "full_selector_add")
    }

    companion object {
        fun create(
            viewModel: ExpandableDataSourceViewModel? = null,
            addEntityViewModel: AddExpandableDataSourceViewModel? = null,
            title: String,
            entityType: String,
            eventId: Int? = null,
            selectedItemId: Int? = null,
            initialItems: List<ListItem>? = null,
            lastItem: HeaderItem? = null,
            onAddEntityClick: ((DialogFragment?) -> Unit)? = null,
            onAddEntitySuccess: ((EntityEvent.EntityAdded) -> Unit)? = null,
            onItemClick: ((ListItem) -> Unit)? = null
        ) = FullSelectorFragment().apply {
            this.viewModel = viewModel
            this.addEntityViewModel = addEntityViewModel
            this.title = title
            this.entityType = entityType
            this.eventId = eventId
            this.selectedItemId = selectedItemId
            this.initialItems = initialItems
            this.lastItem = lastItem
            this.onAddEntityClick = onAddEntityClick
            this.onAddEntitySuccess = onAddEntitySuccess
            this.onItemClick = onItemClick
        }
    }
}
