/*
 * Shows one "add guest" row that either forwards a tap to a caller's callback or lets the user
 * type a name in place. Each bind resets the row to its label state and installs the tap and
 * keyboard-action handlers. A recycled row therefore never keeps earlier text or a visible
 * spinner. With hasToShowInput set, a tap swaps the label for the text field and opens the
 * keyboard. Pressing Done then runs the listener stored by setOnAddGuestListener, which can read
 * the text through getInputText.
 */
package guestlist.ui

import android.view.inputmethod.EditorInfo
import androidx.annotation.LayoutRes
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.launcher.R
import guestitembindings.ItemAddGuestBinding

class AddGuestViewHolder(
    private val viewBinding: ItemAddGuestBinding,
    adapter: FlexibleAdapter<*>?,
    private val hasToShowInput: Boolean
) : FlexibleViewHolder(viewBinding.root, adapter) {

    /**
     * Stored apart from bind's onClick and run only when Done is pressed on non-blank text. If it
     * is null, Done still shows the loading indicator but nothing else happens.
     */
    private var onAddGuestClick: (() -> Unit)? = null

    companion object {
        @LayoutRes
        val layoutResId = R.layout.item_add_guest
    }

    /**
     * The row's top divider is hidden only for the first item.
     */
    fun bind(isFirstItem: Boolean, onClick: (() -> Unit)?) {
        itemView.setSafeOnClickListener {
            handleRootClick(onClick)
        }
        setupInputListener()
        resetInputState()
        viewBinding.topDivider.visibleOrGone(!isFirstItem)
    }

    /**
     * The result is never actually null: toString on empty input gives "".
     */
    fun getInputText(): String? = viewBinding.inputLayout.addGuestInput.text.toString()

    private fun handleRootClick(onClick: (() -> Unit)?) {
        // Fixed at construction, so one holder either always opens the inline field or always
        // calls onClick.
        if (hasToShowInput) {
            viewBinding.apply {
                inputLayout.apply {
                    addGuestInput.visible()
                    addGuestInput.requestFocus()
                    root.context.showKeyboard(addGuestInput)
                }
                tvAddGuest.invisible()
            }
        } else {
            onClick?.invoke()
        }
    }

    private fun setupInputListener() {
        viewBinding.inputLayout.addGuestInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    viewBinding.apply {
                        // Whitespace-only text such as "  " counts as blank, so the field closes
                        // and the label returns.
                        if (inputLayout.addGuestInput.text.isNotBlank()) {
                            inputLayout.loadingInput.visible()
                            onAddGuestClick?.invoke()
                        } else {
                            inputLayout.addGuestInput.gone()
                            tvAddGuest.visible()
                            view.visible()
                        }
                    }
                    // Runs on both the submit path and the blank path.
                    viewBinding.root.context.hideKeyboard()
                    // Returning true consumes Done; any other action returns false so the default
                    // editor handling still runs.
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }

    fun setOnAddGuestListener(listener: (() -> Unit)?) {
        onAddGuestClick = listener
    }

    private fun resetInputState() {
        viewBinding.apply {
            inputLayout.apply {
                addGuestInput.text.clear()
                loadingInput.gone()
                addGuestInput.gone()
            }
            tvAddGuest.visible()
            view.visible()
        }
    }
}
