/*
 * Adds screen-reader behaviour for an inbox title form as default methods on an interface. The
 * implementer supplies a lifecycle scope, the editing flag and the way to switch editing mode, and
 * the defaults set content descriptions, roles and spoken messages on the views and toolbar items.
 * Leaving editing through announceTitleOver ends editing mode and then speaks a message and moves
 * accessibility focus to the title view, one second apart, inside the lifecycle scope.
 */
package app.inbox.accessibility

import android.content.res.Resources
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope

import app.inbox.databinding.TitleFormBinding

import app.styleable.InboxPlurals
import app.styleable.InboxResources
import app.styleable.MenuItemIds

import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import androidx.core.view.MenuItemCompat

interface TitleFormAccessibility {
    val lifecycleScope: LifecycleCoroutineScope
    val isEditing: Boolean
    fun setEditingMode(isEditing: Boolean)

    fun View.playDefaultAccessibilitySpeaker() =
        playAccessibilitySpeaker()

    /**
     * Formats the folder name into the view's description and marks it with the title-form role
     * while letting children take focus.
     */
    fun View.announceFolder(folderName: String) {
        contentDescription = resources.getString(
            InboxResources.folderContentDescription,
            folderName
        )
        changeAccessibilityInfo(
            roleDescription = resources.getString(InboxResources.titleFormLabel),
            childCanBeFocusable = true
        )
    }

    /**
     * Gives the item the editing label while editing and the default title label otherwise.
     */
    fun MenuItem.updateMenuItemLabel(resources: Resources, isEditing: Boolean) {
        MenuItemCompat.setContentDescription(
            this,
            resources.getString(
                if (isEditing) InboxResources.editingTitleLabel
                else InboxResources.defaultTitleLabel
            )
        )
    }

    /**
     * numSelected is both the plural quantity and the format argument, so 3 picks the plural form
     * for 3 and inserts "3".
     */
    fun View.announceSelectedCount(numSelected: Int) {
        contentDescription =
            resources.getQuantityString(InboxPlurals.selectedCount, numSelected, numSelected)
        changeAccessibilityInfo(
            isHeading = true,
            childCanBeFocusable = false
        )
    }

    /**
     * A missing menu or a missing DONE or EDIT item is skipped without error; EDIT gets the same
     * default label updateMenuItemLabel gives outside editing.
     */
    fun MaterialToolbar.announceToolbarActions() {
        menu?.let { menu ->
            menu.findItem(MenuItemIds.DONE)?.let {
                MenuItemCompat.setContentDescription(
                    it,
                    resources.getString(
                        InboxResources.toolbarActionsLabel
                    )
                )
            }
            menu.findItem(MenuItemIds.EDIT)?.let {
                MenuItemCompat.setContentDescription(
                    it,
                    resources.getString(
                        InboxResources.defaultTitleLabel
                    )
                )
            }
        }
    }

    /**
     * The coroutine runs on the main thread in the implementer's lifecycle scope, so the delayed
     * focus step is dropped if that scope is cancelled first.
     */
    fun View.playAccessibilityTitleForm() {
        val context = context
        if (context != null) {
            // Speak the message first, then move accessibility focus to the view after a short pause
            lifecycleScope.launch(Dispatchers.Main) {
                this@playAccessibilityTitleForm.playAccessibilitySpeaker(context.getString(InboxResources.titleFormSpeakerMessage))
                delay(TimeUnit.SECONDS.toMillis(1))
                this@playAccessibilityTitleForm.focusForAccessibility()
            }
        }
    }

    /**
     * Only switches editing mode on; no announcement is made here.
     */
    fun focusTitleForm() {
        setEditingMode(true)
    }

    /**
     * Does nothing unless editing, so a second call after editing ended speaks nothing; editing
     * mode is turned off before the announcement starts.
     */
    fun announceTitleOver(binding: TitleFormBinding) {
        if (isEditing) {
            setEditingMode(false)
            binding.titleOver.playAccessibilityTitleForm()
        }
    }
}
