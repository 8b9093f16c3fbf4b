/*
 * Builds a single-choice toggle from GPToggleItem views, which come either as XML children or from
 * the constructor and addToggleItem, all kept in one managed list. prepare rebuilds the binding's
 * toggleItems container from that list, puts dividers between items and wires each click to move
 * the selection, clear the error and call onItemSelected. XML children are collected only in
 * onAttachedToWindow, so the final item order and a validated selectedIndex exist from attachment
 * on.
 */
package com.bravatec.android.lib.design_system.views.gptoggle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpToggleBinding
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.visibleOrGone

@SuppressLint("ViewConstructor")
class GPToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    toggleItems: List<GPToggleItem>? = null,
    selectedIndex: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewBinding: GpToggleBinding =
        GpToggleBinding.inflate(LayoutInflater.from(context), this)

    private val strokeWidth by lazy {
        1.toPx
    }

    private val borderColor by lazy {
        ContextCompat.getColor(context, R.color.color_grey_300)
    }

    /**
     * The managed items; selectedIndex and the index passed to onItemSelected both refer to
     * positions in this list.
     */
    private val toggleItems by lazy {
        mutableListOf<GPToggleItem>()
    }

    var error: String? = null
        set(value) {
            field = value
            viewBinding.error.text = value
            viewBinding.errorContainer.visibleOrGone(value.isNullOrEmpty().not())
        }

    /**
     * Not checked here: initView resets any value outside 0 until toggleItems.size to
     * noSelectedIndex, so 3 with two items becomes -1.
     */
    var selectedIndex: Int = selectedIndex
    /**
     * Valid only while an item is selected; at noSelectedIndex the lookup uses -1 and throws.
     */
    val selectedItem: GPToggleItem
        get() = toggleItems[selectedIndex]
    var onItemSelected: ((GPToggleItem, Int) -> Unit)? = null

    companion object {
        const val noSelectedIndex = -1
    }

    init {
        orientation = VERTICAL
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.GPToggle, defStyleAttr, 0).apply {
                this@GPToggle.selectedIndex =
                    getInt(R.styleable.GPToggle_selectedIndex, noSelectedIndex)
                recycle()
            }
        } ?: run {
            // Inside init the constructor parameter shadows the property, so each passed item is
            // appended to the managed list.
            toggleItems?.forEach { addToggleItem(it) }
        }
    }

    private fun createDivider(): View {
        return View(context).apply {
            setBackgroundColor(borderColor)
            layoutParams = LayoutParams(strokeWidth, LayoutParams.MATCH_PARENT)
        }
    }

    private fun initView() {
        // Items added before attachment are set aside so XML children come first: XML children A
        // and B plus an added C end up as A, B, C.
        val toggleItemsTmp = toggleItems.toMutableList()
        toggleItems.clear()

        // Items declared as direct children are moved into the managed list
        children.filterIsInstance<GPToggleItem>().toList().forEach { item ->
            toggleItems.add(item)
            // Removed from this layout so prepare can add it to the binding's container, because a
            // view cannot be added while it still has a parent.
            removeView(item)
        }
        toggleItems.addAll(toggleItemsTmp)

        if (selectedIndex < 0 || selectedIndex >= toggleItems.size) selectedIndex =
            noSelectedIndex
        prepare(toggleItems)
    }

    private fun prepare(toggleItems: List<GPToggleItem>) {
        // Clearing first lets prepare run repeatedly, once per addToggleItem and again on attach,
        // without duplicating items or dividers.
        viewBinding.toggleItems.removeAllViews()
        // Weight 1 when this toggle's width is MATCH_PARENT splits the width evenly; otherwise 0
        // keeps each item at its content width.
        toggleItems.forEachIndexed { index, item ->
            item.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).also { layoutParams ->
                layoutParams.weight =
                    if (this.layoutParams?.width == LayoutParams.MATCH_PARENT) 1f else 0f
            }
            viewBinding.toggleItems.addView(item)
            // Dividers go only between neighbours, so n items get n - 1 dividers.
            if (item != toggleItems.last()) viewBinding.toggleItems.addView(createDivider())

            if (index == selectedIndex) {
                item.isSelected = true
            }

            item.setSafeOnClickListener {
                if (selectedIndex != noSelectedIndex) toggleItems[selectedIndex].isSelected = false
                item.isSelected = true
                selectedIndex = index
                error = null
                onItemSelected?.invoke(item, index)
            }
        }
    }

    fun addToggleItem(toggleItem: GPToggleItem) {
        toggleItems.add(toggleItem)
        prepare(toggleItems)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initView()
    }

    /**
     * Besides deselecting, this empties the list, so prepare leaves the container with no items.
     */
    fun resetState() {
        selectedIndex = noSelectedIndex
        toggleItems.forEach { it.isSelected = false }
        toggleItems.clear()
        prepare(toggleItems)
        error = null
    }
}
