/*
 * Wraps FlexibleAdapter around parent BaseExpandableItem rows. Its own items list is rebuilt and
 * passed to updateDataSet on every insert, add, remove or set. Constructor flags take effect only
 * once the adapter is attached to a RecyclerView. When expandable is set, attaching also registers
 * a click listener that maps the clicked flat position back to a parent or visible child and
 * resets it. After each update, a LinearLayoutManager list scrolls back to the top.
 */
package expandable.adapter

import app.adapter.BaseExpandableItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible

class ExpandableAdapter(
    private val autoCollapseOnExpand: Boolean = false,
    private val longPressDragEnabled: Boolean = false,
    private val handleDragEnabled: Boolean = false,
    private val stickyHeadersEnabled: Boolean = false,
    private val autoScrollOnExpand: Boolean = false,
    private val swipeEnabled: Boolean = false,
    private val expandable: Boolean = true,
    private val permanentDelete: Boolean = false,
    var items: List<BaseExpandableItem> = emptyList()
) :
    FlexibleAdapter<BaseExpandableItem>(items) {

    fun getItemClickListener(): OnItemClickListener {
        // Rebuilds the visible flat list as each parent followed by its sub-items, with the
        // sub-items only when that parent is expanded. The adapter position can then index it:
        // parents A (expanded, children a1 and a2) and B give [A, a1, a2, B], so position 3
        // resolves to B. onReset runs only when the resolved item is a BaseExpandableItem.
        return OnItemClickListener { _, position ->
            // get item
            val item = items.flatMap { parentItem ->
                val listItem =
                    mutableListOf<IFlexible<RecyclerView.ViewHolder>>(parentItem as IFlexible<RecyclerView.ViewHolder>)
                if (parentItem.isExpanded) {
                    parentItem.subItems?.forEach {
                        listItem.add(it as IFlexible<RecyclerView.ViewHolder>)
                    }
                }
                listItem
            }[position]
            // reset item
            (item as? BaseExpandableItem)?.onReset()

            false
        }
    }

    /**
     * Lazy, so one listener instance is built on first use and reused. The JVM getter is renamed
     * so it does not clash with the signature of the getItemClickListener() function.
     */
    @get:JvmName("lazyItemClickListener")
    private val itemClickListener by lazy {
        getItemClickListener()
    }

    /**
     * @param index the index from the parent. Rather than the absolute position
     */
    fun insertParentItem(index: Int, parentItem: BaseExpandableItem) {
        val list = arrayListOf<BaseExpandableItem>()
        list.addAll(items)
        // An index outside 0..size appends the item instead. With three parents, index 3 or index
        // 5 both place the new parent at the end.
        if (index >= 0 && index <= this.items.size) {
            list.add(index, parentItem)
        } else {
            list.add(parentItem)
        }
        items = list.toList()
        updateDataSet(items, true)
    }

    fun addParentItem(parentItem: BaseExpandableItem) {
        val list = arrayListOf<BaseExpandableItem>()
        list.addAll(items)
        list.add(parentItem)
        items = list.toList()
        updateDataSet(items, true)
    }

    /**
     * Runs from onAttachedToRecyclerView, so the flags and the startup expansion apply only after
     * the adapter is attached, and again on every later attach.
     */
    private fun applyConfig() {
        setAutoCollapseOnExpand(autoCollapseOnExpand)
        setLongPressDragEnabled(longPressDragEnabled)
        setHandleDragEnabled(handleDragEnabled)
        setStickyHeaders(stickyHeadersEnabled)
        setAutoScrollOnExpand(autoScrollOnExpand)
        setSwipeEnabled(swipeEnabled)
        setPermanentDelete(permanentDelete)
        expandItemsAtStartUp()

        if (expandable) {
            addListener(itemClickListener)
        }
    }

    override fun removeItem(index: Int) {
        // Here index points into the parent list items. An index at or past its size leaves the
        // data unchanged.
        if (index < items.size) {
            val list = items.toMutableList()
            list.removeAt(index)
            items = list
            setItems(list, true)
        }
    }

    /**
     * A null list is stored as an empty list before the data set is updated.
     */
    fun setItems(items: List<BaseExpandableItem>?, animate: Boolean) {
        this.items = items ?: emptyList()
        updateDataSet(this.items, animate)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        applyConfig()
    }

    /**
     * Scrolls to position 0 after each update only when the layout manager is a
     * LinearLayoutManager; with any other layout manager nothing happens.
     */
    override fun onPostUpdate() {
        super.onPostUpdate()

        (this.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPosition(0)
    }
}
