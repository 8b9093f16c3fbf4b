/*
 * Shows filter groups as expandable rows in a RecyclerView, with one child row per filter item
 * picked by its display type and each group row pinned as a sticky header. A tap on a group row
 * goes through onItemClick, which finds the row's holder on screen and hands the tap to the
 * library holder so the group toggles. GroupExpandListener then copies the new state into the
 * group's expanded value, and bind code reads that value to set the arrow. The cities header holds
 * a search field whose watcher hides or shows items by title and then reloads the whole list.
 * Adapter-level state is shared by all holders: recyclerView (set on attach), the inflater (set
 * when the first group holder is made), the single city input, its watcher and the last text it
 * saw.
 */
package vendors2

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BaseLayoutBinding
import app.databinding.FilterCalendarBinding
import app.databinding.FilterCheckBoxBinding
import app.databinding.FilterGroupHeaderBinding
import app.databinding.SearchBarBinding
import app.filters2.FilterGroup2
import app.filters2.FilterGroup2.GroupType
import app.filters2.FilterItem
import app.filters2.FilterItem.ItemType
import app.filters2.FilterItem.DisplayType
import app.filters2.FilterItem.VisibilityMode
import app.ui.gesture.BR
import app.ui.gesture.ButtonColorToken
import app.ui.gesture.DimenResources
import app.ui.gesture.LayoutIds
import app.ui.gesture.TextStyles
import app.vendors.search.FilterCitiesEntity
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.categories.ui.getFlattenedGroupIndex
import com.jay.widget.StickyHeaders
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import filters.FiltersViewModel
import androidx.databinding.ViewDataBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil

/**
 * Group rows use view types 3 to 7 and child rows use 8 to 13. The library sends creation and
 * binding to the group or child methods through isGroup and isChild, so each new type must be
 * added to exactly one of those two checks.
 */
@Suppress("LargeClass")
class FilterExpandedAdapter(
    items: List<FilterGroup2>?,
    val viewModel: FiltersViewModel,
    val lifecycleOwner: LifecycleOwner
) : MultiTypeExpandableRecyclerViewAdapter<FilterExpandedAdapter.GroupViewHolder, FilterExpandedAdapter.BaseViewHolder>(
    items ?: ArrayList()
), StickyHeaders {

    /**
     * Set on the first onCreateGroupViewHolder call and reused by both create methods, so a child
     * holder created before any group holder would hit an uninitialized property.
     */
    lateinit var layoutInflater: LayoutInflater

    /**
     * Holds the first cities search field that is bound and is never replaced after that. The drag
     * listener clears its focus, and the cities touch listener opens the keyboard on it.
     */
    private var cityInput: EditText? = null
    /**
     * Created once, with the group of the first cities header bound. Every later bind removes and
     * re-adds this same watcher.
     */
    private lateinit var cityInputChanged: TextWatcher
    /**
     * Holds the search text from just before the latest edit. It stays uninitialized until the
     * first edit, and the cities bindGroup treats that as meaning no text has been entered yet.
     */
    private lateinit var lastCitiesText: String

    private lateinit var recyclerView: RecyclerView

    /**
     * setHasStableIds throws once the adapter has observers, so it must run here, before any
     * RecyclerView attaches.
     */
    init {
        registerExpandListener()
        setHasStableIds(true)
    }

    override fun getGroupViewType(position: Int, group: ExpandableGroup<*>?): Int {
        // The cast throws for any group that is not a FilterGroup2. LOCATION, DEFAULT and CALENDAR
        // all share the same expandable header layout.
        return when ((group as FilterGroup2).type) {
            GroupType.LOCATION -> GROUP_DEFAULT_VIEW_TYPE
            GroupType.DEFAULT -> GROUP_DEFAULT_VIEW_TYPE
            GroupType.CALENDAR -> GROUP_DEFAULT_VIEW_TYPE
            GroupType.BROWSER -> ADD_VIEW_TYPE
            GroupType.CITIES -> INPUT_VIEW_TYPE
            GroupType.NONE -> GROUP_NONE_VIEW_TYPE
            GroupType.HEADER -> HEADER_VIEW_TYPE
        }
    }

    override fun getChildViewType(
        position: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ): Int {
        // Indexes the visible items only, so childIndex counts only items that are currently
        // shown. Filtering by city text therefore changes which item sits at each index.
        return when (visibleItems(group as FilterGroup2)[childIndex].viewType) {
            DisplayType.CALENDAR -> ITEM_CALENDAR_VIEW_TYPE
            DisplayType.CHECK_BOX -> ITEM_CHECK_BOX_VIEW_TYPE
            DisplayType.LOCATION_SEARCH_BOX -> ITEM_SEARCH_BOX_VIEW_TYPE
            DisplayType.NONE -> NONE_VIEW_TYPE
            DisplayType.URL -> ITEM_URL_VIEW_TYPE
            DisplayType.NO_RESULTS -> NO_RESULTS_VIEW_TYPE
        }
    }

    /**
     * Includes NONE_VIEW_TYPE and NO_RESULTS_VIEW_TYPE so their rows are still created as child
     * holders, even though neither one binds any data.
     */
    override fun isChild(viewType: Int): Boolean {
        return viewType == NONE_VIEW_TYPE ||
            viewType == ITEM_CHECK_BOX_VIEW_TYPE ||
            viewType == ITEM_CALENDAR_VIEW_TYPE ||
            viewType == ITEM_SEARCH_BOX_VIEW_TYPE ||
            viewType == ITEM_URL_VIEW_TYPE ||
            viewType == NO_RESULTS_VIEW_TYPE
    }

    /**
     * GROUP_NONE_VIEW_TYPE is grouped here even though it is built by the else branch of
     * onCreateGroupViewHolder.
     */
    override fun isGroup(viewType: Int): Boolean {
        return viewType == GROUP_NONE_VIEW_TYPE ||
            viewType == HEADER_VIEW_TYPE ||
            viewType == GROUP_DEFAULT_VIEW_TYPE ||
            viewType == INPUT_VIEW_TYPE ||
            viewType == ADD_VIEW_TYPE
    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        if (group !is FilterGroup2) return
        // Matches getChildViewType by using the visible list. When nothing is visible, it falls
        // back to all items so a childIndex still lands on an item. The bounds check below skips
        // the bind rather than throwing.
        var childItems = visibleItems(group)
        if (childItems.isEmpty()) {
            childItems = group.items
        }
        if (childItems.isNotEmpty() && childIndex < childItems.size) {
            val checked = childItems[childIndex]
            // Tells the row whether it closes its group. The check box, calendar, search and
            // location bindings all receive this flag.
            val isLastItem = childItems.size - 1 == childIndex

            if (holder is CheckBoxViewHolder) {
                holder.bindItem(checked, isLastItem)
            } else if (holder is CalendarViewHolder) {
                // The calendar row works on the whole group, not one item, because it selects
                // every checked date and may add new date items.
                holder.bind(group, isLastItem)
            } else if (holder is SearchBoxViewHolder) {
                holder.bindItem(checked, isLastItem)
            } else if (holder is LocationViewHolder) {
                holder.bindItem(checked, isLastItem)
            }
        }
    }

    override fun onBindGroupViewHolder(
        holder: GroupViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>
    ) {
        // Every group holder, including NoResultsViewHolder, runs the base bindGroup, which
        // installs the click listener that toggles the group.
        holder.bindGroup(group as FilterGroup2)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ITEM_CHECK_BOX_VIEW_TYPE -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.itemFilterCheckBox,
                    parent,
                    false
                )
                // Child layouts are inflated through data binding for the BR variables, and then
                // bound a second time to get typed view fields.
                CheckBoxViewHolder(binding, FilterCheckBoxBinding.bind(binding.root))
            }
            ITEM_CALENDAR_VIEW_TYPE -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.itemFilterCalendar,
                    parent,
                    false
                )
                CalendarViewHolder(binding, FilterCalendarBinding.bind(binding.root))
            }
            ITEM_SEARCH_BOX_VIEW_TYPE -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.itemFilterSearchBox,
                    parent,
                    false
                )
                SearchBoxViewHolder(binding)
            }
            ITEM_URL_VIEW_TYPE -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.itemFilterUrl,
                    parent,
                    false
                )
                // The layout binding here comes from inflating its own layout, separate from
                // binding.root.
                LocationViewHolder(binding, BaseLayoutBinding.inflate(layoutInflater))
            }
            NO_RESULTS_VIEW_TYPE -> {
                // NO_RESULTS_VIEW_TYPE gets a fixed layout with no binding. Its holder has no bind
                // method, so onBindChildViewHolder leaves it as inflated.
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.itemFilterNoResults, parent, false)
                EmptyViewHolder(itemView)
            }
            else -> {
                // Covers NONE_VIEW_TYPE and any type not listed above.
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.itemFilterEmpty, parent, false)
                EmptyViewHolder(itemView)
            }
        }
    }

    override fun onCreateGroupViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GroupViewHolder {
        // The inflater is created on the first group holder. onCreateChildViewHolder() uses it without this check, so it
        // relies on a group holder being created before any child holder.
        if (!::layoutInflater.isInitialized) {
            // Uses the parent's context so the inflated rows take the RecyclerView's theme.
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return when (viewType) {
            GROUP_DEFAULT_VIEW_TYPE -> {
                val binding: ViewDataBinding =
                    DataBindingUtil.inflate(layoutInflater, LayoutIds.groupFilterDefault, parent, false)
                ExpandableViewHolder2(binding, FilterGroupHeaderBinding.bind(binding.root))
            }
            INPUT_VIEW_TYPE -> {
                val binding: ViewDataBinding =
                    DataBindingUtil.inflate(layoutInflater, LayoutIds.groupFilterCities, parent, false)
                // The cities header reuses the group-header binding class because its holder
                // extends ExpandableViewHolder2, and so gets the same arrow and keyboard handling.
                CitiesInputViewHolder(binding, FilterGroupHeaderBinding.bind(binding.root))
            }
            ADD_VIEW_TYPE -> {
                val binding: ViewDataBinding =
                    DataBindingUtil.inflate(layoutInflater, LayoutIds.groupFilterBrowser, parent, false)
                // The browser header's bind replaces the toggle click with an add action, so it
                // never expands through a tap.
                AddHeaderViewHolder(binding)
            }
            HEADER_VIEW_TYPE -> {
                val binding: ViewDataBinding =
                    DataBindingUtil.inflate(layoutInflater, LayoutIds.groupFilterHeader, parent, false)
                DefaultGroupViewHolder(binding)
            }
            else -> {
                val itemView =
                    layoutInflater.inflate(LayoutIds.groupFilterNone, parent, false)
                // Covers GROUP_NONE_VIEW_TYPE and any group type not listed above.
                NoResultsViewHolder(itemView)
            }
        }
    }

    /**
     * Called from init so that every expand or collapse made by the library is written back to the
     * group model.
     */
    fun registerExpandListener() =
        setOnGroupExpandCollapseListener(GroupExpandListener())

    /**
     * Every group row sticks at the top while its children scroll beneath it. Child rows never
     * stick.
     */
    override fun isStickyHeader(position: Int): Boolean =
        ExpandableListPosition.GROUP == expandableList.getUnflattenedPosition(position).type

    override fun getItemId(position: Int): Long {
        // The packed position encodes the group index and the child index. The id therefore
        // follows the row's place in the list, not the item, and a filtered child list gives new
        // items the ids of the old ones.
        return expandableList.getUnflattenedPosition(position).packedPosition
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Click handlers, the touch listener and the text watcher all use this field. Before the
        // first attach it is uninitialized, so those paths must not run earlier.
        this.recyclerView = recyclerView

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Clears focus from the city field only when the user starts dragging, not during
                // flings or programmatic scrolls, so scrolling the list dismisses editing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cityInput?.clearFocus()
                }
            }
        })
    }

    /**
     * Base for every child row. containerView is the row's root view.
     */
    open class BaseViewHolder(
        val containerView: View
    ) : ChildViewHolder(containerView)

    /**
     * Inner so it can reach the adapter's recyclerView. Subclasses that override bindGroup keep
     * the toggle click by calling super, unless they replace the listener.
     */
    open inner class GroupViewHolder(
        val containerView: View
    ) : com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder(containerView) {

        /**
         * The listener captures the group from this bind. A recycled holder gets a fresh listener
         * on every bind, so it never acts on a stale group.
         */
        open fun bindGroup(group: FilterGroup2) {
            itemView.setOnClickListener { view ->
                onItemClick(this@FilterExpandedAdapter, group, this, view)
            }
        }

        private fun onItemClick(
            adapter: FilterExpandedAdapter,
            group: FilterGroup2,
            holder: GroupViewHolder,
            view: View
        ) {
            // Finds the group's flat position by object, not by the holder's own position, so the
            // lookup stays valid after the list above it changes.
            val pos = adapter.expandableList.getFlattenedGroupIndex(group)
            // When the group is expanded, it first scrolls its header into view and waits 50 ms so
            // the header has a holder to find. A collapsed group is toggled at once.
            if (group.expanded.value == true) {
                adapter.recyclerView.scrollToPosition(pos)

                Handler(Looper.getMainLooper()).postDelayed(
                    { onDelayedItemClick(holder, view, pos) }, 50
                )
            } else {
                holder.clickChildAt(view, pos)
            }
        }

        private fun onDelayedItemClick(holder: GroupViewHolder, view: View, i: Int) {
            holder.clickChildAt(view, i)
        }

        private fun clickChildAt(view: View, pos: Int) {
            // When no holder is laid out at pos, for example because the scroll has not finished,
            // the tap is dropped without any effect.
            val itemHolder = recyclerView.findViewHolderForAdapterPosition(pos) ?: return
            // Passes the tap to the library group holder's onClick, which is how the library asks
            // the adapter to toggle this group.
            if (itemHolder is com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder) itemHolder.onClick(view)
        }
    }

    /**
     * Header with a rotating arrow: 180 degrees while expanded and 0 while collapsed.
     */
    open inner class ExpandableViewHolder2(
        private val binding: ViewDataBinding,
        private val viewBinding: FilterGroupHeaderBinding
    ) : GroupViewHolder(binding.root) {

        override fun collapse() {
            super.collapse()
            // The library calls collapse and expand on a user toggle. The keyboard is closed on
            // either change so it does not cover the newly shown or hidden rows.
            itemView.context.hideKeyboard()
            animateArrowCollapse(false)
        }

        override fun expand() {
            super.expand()
            itemView.context.hideKeyboard()
            animateArrowExpand(false)
        }

        override fun bindGroup(group: FilterGroup2) {
            super.bindGroup(group)
            binding.setVariable(BR.item, group)
            binding.executePendingBindings()
            // The lifecycle owner lets LiveData values used by the layout keep updating after this
            // first bind.
            binding.setLifecycleOwner(lifecycleOwner)

            // A recycled holder may keep the rotation of another group. A zero-length animation
            // sets the arrow to match this group's state without any visible motion.
            if (group.expanded.value == true) {
                animateArrowExpand(true)
            } else {
                animateArrowCollapse(true)
            }

            // When the layout has no card view, the field is null and the call is skipped.
            viewBinding.card?.visibleOrGone(group.isCardVisible)
        }

        fun animateArrowCollapse(firstDrawing: Boolean) {
            val animation = ObjectAnimator.ofFloat(
                viewBinding.arrow,
                View.ROTATION,
                180f,
                0f
            )
            // A duration of 300 ms applies for a user toggle, and 0 applies when the arrow is only
            // being matched to the state during a bind.
            animation.duration = if (firstDrawing) 0L else 300L
            animation.start()
        }

        fun animateArrowExpand(firstDrawing: Boolean) {
            val animation = ObjectAnimator.ofFloat(
                viewBinding.arrow,
                View.ROTATION,
                0f,
                180f
            )
            // Runs from 0 to 180 degrees. This mirrors animateArrowCollapse, so the two always end
            // in opposite positions.
            animation.duration = if (firstDrawing) 0L else 300L
            animation.start()
        }
    }

    /**
     * Header group, bound only to the view model
     */
    inner class DefaultGroupViewHolder(
        private val binding: ViewDataBinding
    ) : GroupViewHolder(binding.root) {

        /**
         * Besides the view model binding, it keeps the base click listener, so tapping this header
         * still toggles its group.
         */
        override fun bindGroup(group: FilterGroup2) {
            super.bindGroup(group)
            binding.setVariable(BR.viewModel, viewModel)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)
        }
    }

    /**
     * Child holder with nothing to bind, used for the no-results row and the empty row.
     */
    inner class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * Adapter only need to take track of when groups are expanded or collapsed.
     * The view itself (and animations) will be handled by the ViewHolder
     */
    class GroupExpandListener : GroupExpandCollapseListener {

        /**
         * The cast assumes every group in the list is a FilterGroup2, as the constructor's list
         * type ensures.
         */
        override fun onGroupExpanded(group: ExpandableGroup<*>) {
            (group as FilterGroup2).expanded.postValue(true)
        }

        override fun onGroupCollapsed(group: ExpandableGroup<*>) {
            (group as FilterGroup2).expanded.postValue(false)
        }
    }

    /**
     * Header that opens an empty calendar in the view model instead of expanding.
     */
    inner class AddHeaderViewHolder(
        private val binding: ViewDataBinding
    ) : GroupViewHolder(binding.root) {


        private fun onAddClick(adapter: FilterExpandedAdapter, view: View) {
            adapter.viewModel.showEmptyCalendar()
        }

        override fun bindGroup(group: FilterGroup2) {
            super.bindGroup(group)
            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.item, group)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)

            val adapter = this@FilterExpandedAdapter

            // Replaces the toggle listener set by super.bindGroup, so a tap only runs onAddClick.
            itemView.setOnClickListener { view -> onAddClick(adapter, view) }
        }
    }

    inner class CheckBoxViewHolder(
        val binding: ViewDataBinding,
        val viewBinding: FilterCheckBoxBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * The item, the view model and the last-row flag are given to the layout, and the text
         * style is then set here from checked.
         */
        fun bindItem(item: FilterItem, lastItem: Boolean) {
            binding.run {
                setVariable(BR.item, item)
                setVariable(BR.viewModel, viewModel)
                setVariable(BR.lastItem, lastItem)
                executePendingBindings()
                setLifecycleOwner(this@FilterExpandedAdapter.lifecycleOwner)
            }

            viewBinding.run {
                // Only a value of exactly true counts as checked. False and null both get the
                // unchecked style.
                if (item.checked == true) {
                    TextViewCompat.setTextAppearance(
                        checkBoxText,
                        TextStyles.checkedText
                    )
                } else {
                    TextViewCompat.setTextAppearance(
                        checkBoxText,
                        TextStyles.uncheckedText
                    )
                }
                // setTextAppearance replaces the text size and color with those of the style, so
                // both are set again afterwards. Moving these two lines above the appearance calls
                // would lose them.
                checkBoxText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                checkBoxText.setTextColor(binding.root.context.color(ButtonColorToken.filterItemText))
            }
        }
    }

    inner class CalendarViewHolder(
        val binding: ViewDataBinding,
        val viewBinding: FilterCalendarBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * Formats a date as eight digits, four for the year followed by two each for month and
         * day. This must match the value stored on date items so they can be found again.
         */
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

        private fun onCalendarDateSelected(
            group: FilterGroup2,
            holder: CalendarViewHolder,
            view: MaterialCalendarView,
            calendarDay: CalendarDay,
            selected: Boolean
        ) {
            // GregorianCalendar months run from 0, while the calendar day's month is one higher.
            // bind() makes the same shift the other way with MONTH + 1. For example,
            // Calendar.MONTH 2 is passed as 3 and comes back as 3 - 1 = 2.
            val cal = GregorianCalendar(
                calendarDay.year,
                calendarDay.month - 1,
                calendarDay.day
            )

            // Counts matches by date: exactly one match sets res, while a second match clears res
            // and stops the loop.
            var exists = false

            val date = cal.time
            val list = group.items
            var res: FilterItem? = null
            for (item in list) {
                val formattedDate = holder.dateFormat.format(date)
                if (item.value == formattedDate) {
                    if (!exists) {
                        exists = true
                        res = item
                    } else {
                        res = null
                        break
                    }
                }
            }

            // With exactly one match, that item takes the widget's selected state, which covers
            // both selecting and clearing a day.
            res?.updateChecked(selected)

            // No single item matches this date, so a new one is added
            if (res == null) {
                // Each new item is built from the tapped date: a locale-formatted title, the
                // yyyyMMdd value used for later matching, the Date as data and INVISIBLE
                // visibility.
                val newItem = FilterItem(
                    group,
                    DateFormat.getDateInstance().format(date),
                    dateFormat.format(date),
                    ItemType.DATE,
                    DisplayType.NONE,
                    date,
                    true,
                    VisibilityMode.INVISIBLE
                )
                // The item is added directly to the group's list, and notifyItemsChanged tells the
                // group model that its items changed.
                group.items.add(newItem)
                group.notifyItemsChanged()
            }
        }

        fun bind(group: FilterGroup2, lastItem: Boolean) {
            binding.run {
                setVariable(BR.viewModel, viewModel)
                setVariable(BR.lastItem, lastItem)
                executePendingBindings()
                setLifecycleOwner(lifecycleOwner)
            }

            viewBinding.calendarView.run {
                // Sets today as the minimum date so the widget offers no earlier days.
                this.state().edit().setMinimumDate(CalendarDay.today()).commit()

                // Selects each checked item whose data is a Date. Checked items holding any other
                // data are skipped.
                val checkedItems = group.items.filter { it.checked == true }
                checkedItems.forEach {
                    val calendar: Calendar = Calendar.getInstance()
                    val date = it.data as? Date
                    if (date != null) {
                        calendar.time = date
                        val day = CalendarDay.from(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DATE)
                        )

                        this.setDateSelected(day, true)
                    }
                }

                // The date listener is set again on every bind, so a recycled calendar always acts
                // on the group it was last bound to.
                this@CalendarViewHolder.let { holder ->
                    this.setOnDateChangedListener { widget, date, selected ->
                        onCalendarDateSelected(group, holder, widget, date, selected)
                    }
                }
            }
        }
    }

    /**
     * Cities header: an expandable header that also holds the search field which filters the
     * group's items by title.
     */
    inner class CitiesInputViewHolder(
        private val binding: ViewDataBinding,
        private val viewBinding: FilterGroupHeaderBinding
    ) : ExpandableViewHolder2(
        binding,
        viewBinding
    ) {

        /**
         * Runs for the single shared city field. beforeTextChanged records the old text so
         * afterTextChanged can ignore calls where the text did not change.
         */
        private inner class CitiesTextWatcher(
            private val adapter: FilterExpandedAdapter,
            private val group: FilterGroup2
        ) : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Also initializes lastCitiesText the first time, which bindGroup treats as a sign
                // that text was already entered.
                adapter.lastCitiesText = s.toString()
            }
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Returns when the text is unchanged, so re-setting the same text does not filter
                // again or reload the list.
                if (s == null || s.toString() == adapter.lastCitiesText) return

                // Items marked VISIBLE_WHEN_EMPTY or ALWAYS_VISIBLE keep their mode. Every other
                // item becomes VISIBLE when its title contains the text, ignoring case, and
                // INVISIBLE otherwise. For example, "AN" keeps a title containing "an". Empty text
                // matches every title, and a null title is always hidden.
                group.items
                    .filterNot { foo ->
                        foo.visibility == VisibilityMode.VISIBLE_WHEN_EMPTY ||
                            foo.visibility == VisibilityMode.ALWAYS_VISIBLE
                    }
                    .forEach { foo ->
                        foo.updateVisibility(
                            if (foo.title?.contains(
                                    s.toString(),
                                    true
                                ) == true
                            ) VisibilityMode.VISIBLE else VisibilityMode.INVISIBLE
                        )
                    }

                // The reload is posted rather than run inside the text callback, so it happens
                // after the current edit and any layout pass finish.
                adapter.recyclerView.post { notifyAdapterDataChanged(adapter) }
            }

            private fun notifyAdapterDataChanged(adapter: FilterExpandedAdapter) {
                // Refreshes every row, because filtering can change both the number of visible
                // children and their view types.
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * Tells a tap on the search field apart from a drag. A tap on an expanded group opens the
         * keyboard, and a tap on a collapsed group expands it first.
         */
        private inner class CitiesTouchListener(
            private val adapter: FilterExpandedAdapter,
            private val group: FilterGroup2,
            private val holder: CitiesInputViewHolder
        ) : View.OnTouchListener {

            /**
             * Set on ACTION_DOWN and read on the next ACTION_UP. This listener is created per
             * bind, so it only compares events of one gesture.
             */
            private var startX = 0f
            private var startY = 0f

            /**
             * Whether the pointer stayed within [tapSlop] of its start point on both axes
             */
            fun isTapMovement(
                startX: Float,
                endX: Float,
                startY: Float,
                endY: Float,
                tapSlop: Int = 200
            ): Boolean {
                val dX = abs(startX - endX)
                val dY = abs(startY - endY)
                // The test is inclusive: a move of exactly 200 px still counts as a tap. For
                // example, a start of (10, 10) and an end of (150, 250) give dY = 240, which is
                // not a tap.
                return !(dX > tapSlop ||
                    dY > tapSlop)
            }

            @Suppress("ReturnCount")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y

                        // Returns false so the field still gets the down event and can take focus
                        // and place the cursor.
                        return false
                    }
                    MotionEvent.ACTION_UP -> {
                        if (isTapMovement(
                                startX,
                                event.x,
                                startY,
                                event.y
                            )
                        ) {
                            // The group is already open, so it only scrolls the header into view
                            // and opens the keyboard. Returning true consumes the up event.
                            if (adapter.isGroupExpanded(group)) {
                                val index = adapter.expandableList.getFlattenedGroupIndex(group)
                                adapter.recyclerView.scrollToPosition(index)

                                adapter.cityInput?.run {
                                    context.showKeyboard(this)
                                }

                                return true
                            }
                            // Clicks the header root, which runs the base toggle listener and
                            // expands the group. The event is not consumed, so the field also
                            // handles the up event.
                            holder.binding.root.performClick()
                        }
                    }
                }

                return false
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindGroup(group: FilterGroup2) {
            super.bindGroup(group)

            val adapter = this@FilterExpandedAdapter

            // Binds the search bar views inside this header's own item view.
            val searchBar = SearchBarBinding.bind(itemView)

            binding.setVariable(BR.viewModel, viewModel)

            // Only the first bound cities header becomes the adapter's city input. Later binds,
            // even on other holders, leave it unchanged.
            if (adapter.cityInput == null) {
                adapter.cityInput = searchBar.searchInput
            }

            if (!::cityInputChanged.isInitialized) {
                adapter.cityInputChanged = CitiesTextWatcher(adapter, group)
            }

            // Removing before adding keeps exactly one copy of the shared watcher on the field,
            // however often the holder is rebound.
            searchBar.searchInput.removeTextChangedListener(cityInputChanged)
            searchBar.searchInput.addTextChangedListener(cityInputChanged)
            // Runs only until the first edit. It puts the title of a checked, visible item into
            // the field, and when several match, the last one wins. The watcher is already
            // attached at this point, so setText also records lastCitiesText and filters the list
            // by that title.
            if (!::lastCitiesText.isInitialized) {
                group.items.forEach {
                    if (it.checked == true && it.visibility == VisibilityMode.VISIBLE) {
                        searchBar.searchInput.setText(it.title)
                    }
                }
            }

            // A new touch listener is set on each bind, so taps act on the group and holder from
            // this bind.
            searchBar.searchInput.setOnTouchListener(CitiesTouchListener(adapter, group, this))
        }
    }

    /**
     * Keeps the items whose isShown is true. This is used both to choose child view types and to
     * bind children.
     */
    fun visibleItems(group: FilterGroup2): List<FilterItem> =
        group.items.filter { it.isShown }

    companion object {

        const val GROUP_NONE_VIEW_TYPE = 3
        const val HEADER_VIEW_TYPE = 4
        const val GROUP_DEFAULT_VIEW_TYPE = 5
        const val INPUT_VIEW_TYPE = 6
        const val ADD_VIEW_TYPE = 7
        const val NONE_VIEW_TYPE = 8
        const val ITEM_CHECK_BOX_VIEW_TYPE = 9
        const val ITEM_CALENDAR_VIEW_TYPE = 10
        const val ITEM_SEARCH_BOX_VIEW_TYPE = 11
        const val ITEM_URL_VIEW_TYPE = 12
        const val NO_RESULTS_VIEW_TYPE = 13
    }

    /**
     * Shows a title followed by the result type, with the title in the primary color and the rest
     * smaller in the secondary color.
     */
    inner class LocationViewHolder(
        val binding: ViewDataBinding,
        val viewBinding: BaseLayoutBinding
    ) : BaseViewHolder(binding.root) {

        fun applySpans(spannableText: SpannableString, primaryText: String?) {
            // For example, title "Abc" and result type "x" give "Abc x", length 5. Primary color
            // and full size cover [0,3), secondary color at 0.8 size covers [3,5), and ScaleXSpan
            // widens only the space at [3,4) four times.
            spannableText.setSpan(ForegroundColorSpan(itemView.context.color(ButtonColorToken.locationPrimaryText)), 0, primaryText?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.setSpan(RelativeSizeSpan(1f), 0, primaryText?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.setSpan(ForegroundColorSpan(itemView.context.color(ButtonColorToken.locationSecondaryText)), primaryText?.length ?: 0, spannableText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.setSpan(RelativeSizeSpan(0.8f), primaryText?.length ?: 0, spannableText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.setSpan(ScaleXSpan(4f), primaryText?.length ?: 0, getSpanEnd(spannableText, primaryText), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /**
         * Ends the wide span one character after the title, which is the separating space, when
         * there is room for it. Otherwise it ends at the text length. For example, "Abc" with no
         * result type has length 3, and 3 < 4 gives an end of 3, which is an empty span.
         */
        fun getSpanEnd(spannableText: SpannableString, primaryText: String?): Int {
            return if (primaryText != null) {
                if (spannableText.length >= primaryText.length + 1) primaryText.length + 1 else spannableText.toString().length
            } else {
                spannableText.toString().length
            }
        }

        fun bindItem(item: FilterItem, lastItem: Boolean) {
            val isLocationFilter = (item.group.type == GroupType.LOCATION)
            binding.run {
                setVariable(BR.item, item)
                setVariable(BR.viewModel, viewModel)
                setVariable(BR.lastItem, lastItem)
                setVariable(BR.isLocation, isLocationFilter)
                executePendingBindings()
                setLifecycleOwner(lifecycleOwner)
            }

            var text = item.title.toString()
            // Any non-null data must be a FilterCitiesEntity, or the cast throws
            // ClassCastException. With null data the text is the title alone.
            item.data?.let { text = "$text ${(it as FilterCitiesEntity).resultType}" }
            val spannableText = SpannableString(text)

            applySpans(spannableText, item.title)

            viewBinding.titleText.text = spannableText
            // Location items only get a top margin when they are the last one
            val params = viewBinding.itemContainer.layoutParams as ViewGroup.MarginLayoutParams
            // Items outside location groups always get the margin. getDimension returns pixels as
            // a float, and toInt truncates them.
            params.topMargin = if (isLocationFilter && !lastItem) 0 else viewBinding.itemContainer.context.resources.getDimension(
                DimenResources.locationItemTopMargin
            ).toInt()
            viewBinding.itemContainer.layoutParams = params
        }
    }

    /**
     * Search box child whose layout gets all of its data through binding variables.
     */
    inner class SearchBoxViewHolder(
        private val binding: ViewDataBinding
    ) : BaseViewHolder(binding.root) {

        fun bindItem(item: FilterItem, lastItem: Boolean) {
            binding.run {
                setVariable(BR.item, item)
                setVariable(BR.viewModel, viewModel)
                setVariable(BR.lastItem, lastItem)
                executePendingBindings()
                setLifecycleOwner(lifecycleOwner)
            }
        }
    }

    /**
     * Group holder for GROUP_NONE_VIEW_TYPE. Its base bind still installs the toggle click.
     */
    inner class NoResultsViewHolder(itemView: View) : GroupViewHolder(itemView)
}
