/*
 * Holds a card whose inner RecyclerView shows dress items through a lazily created adapter.
 * Callers pass click callbacks and texts through setters. The stored callbacks run only from the
 * subtitle and retry listeners attached at construction. Item and filter changes go to the
 * adapter, and refreshAdapter rebinds every row afterwards.
 */
package app.dresses

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.LoadingStateBinding
import app.ui.gesture.DimenResources
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import dresses.DressesCardAdapter
import dresses.model.DressItemEntity as DressItem

class DressesListViewHolder(
  private val viewBinding: LoadingStateBinding,
  val dressesListTrackingEvent: String,
  val dressClickTrackingEvent: String
) : RecyclerView.ViewHolder(viewBinding.root) {

  private var primaryAction: (() -> Unit)? = null
  private var browserAction: (() -> Unit)? = null
  private var allButtonVisible: Boolean = false
  private var filter: String? = null

  /**
   * Created on first access, which happens in the init block through setupRecycler.
   */
  private val adapter: DressesCardAdapter by lazy {
    DressesCardAdapter()
  }

  private var state: ScreenState = ScreenState.Empty

  init {
    // The subtitle view acts as the all-button: tapping it runs the primary action, and with a
    // null action the tap does nothing.
    viewBinding.subtitleView.setOnClickListener(::invokePrimary)
    viewBinding.retryButton.setOnClickListener(::invokeBrowser)
    setupRecycler(viewBinding.recyclerView, adapter)
  }

  private fun invokePrimary(v: View) {
    primaryAction?.invoke()
  }

  private fun invokeBrowser(v: View) {
    browserAction?.invoke()
  }

  fun addEmptyItem(url: String) {
    addItem(DressItem("empty", url, "", true))
  }

  fun addItem(item: DressItem) {
    adapter.addItem(item)
  }

  fun submitItems(items: List<DressItem>) {
    adapter.replaceItems(items)
  }

  private fun setupRecycler(
    recyclerView: RecyclerView,
    adapter: DressesCardAdapter
  ) {
    recyclerView.adapter = adapter
    recyclerView.addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(DimenResources.itemSpacing))
  }

  fun setPrimaryAction(action: (() -> Unit)?) {
    primaryAction = action
  }

  fun setBrowserAction(action: (() -> Unit)?) {
    browserAction = action
  }

  fun setButtonText(buttonText: String?) {
    // The retry button also runs the browser action when tapped.
    viewBinding.retryButton.text = buttonText
  }

  fun setAllButtonText(buttonTitle: String?) {
    viewBinding.subtitleView.text = buttonTitle
  }

  fun setAllButtonVisible(visible: Boolean) {
    allButtonVisible = visible
    viewBinding.subtitleView.visibleOrGone(allButtonVisible)
  }

  fun setSubtitle(value: String?) {
    // Writes to the footer view, while setFooterText writes to the title view.
    viewBinding.footerView.text = value
  }

  fun setBannerAction(action: (() -> Unit)?) {
    viewBinding.errorLayout.action = action
  }

  fun setItemAction(action: ((String) -> Unit)?) {
    adapter.setOnItemClickListener(action)
  }

  fun setState(value: ScreenState) {
    state = value
    viewBinding.stateAnimator.state = state
  }

  fun setFooterText(value: String?) {
    viewBinding.titleView.text = value
  }

  /**
   * Stores the title, passes it to the adapter and redraws the list at once, so fillDressesList
   * refreshes twice.
   */
  fun setFilter(addLinkTitle: String?) {
    filter = addLinkTitle
    adapter.setSubtitle(addLinkTitle)
    refreshAdapter()
  }

  fun refreshAdapter() {
    adapter.notifyDataSetChanged()
  }
}
