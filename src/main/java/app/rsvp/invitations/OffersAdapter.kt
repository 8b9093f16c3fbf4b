package app.rsvp.invitations

import com.google.android.material.appbar.MaterialToolbar
import app.ui.toolbar.ToolbarHost
import databinding.CardsBinding
import databinding.TemplateBinding
import net.wellavik.planner.ui.views.switchcard.SwitchCardView

/**
 * The online-invitation editor's toolbar, template-save row and switch cards, as the editor
 * delegates them: the save row at rest shows only its button, a save in progress cannot be
 * started again, a disabled button is dimmed, and a card is marked selected while its switch is on.
 */
interface OffersAdapter : ToolbarHost {

    /** The toolbar with its title, back and title-click actions; the action label describes back. */
    fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String?,
        onBackClicked: (() -> Unit)?,
        overflowMenuRes: Int?,
        onScrollToTopClicked: (() -> Unit)?,
        isScrollingEnabled: Boolean,
        isBottomNavigationEnabled: Boolean
    ) {
        toolbar.prepareDefault(title, onBackClicked, overflowMenuRes, onScrollToTopClicked)
    }

    fun bindTemplateSaveDefaults(binding: TemplateBinding) {
        binding.templateSave.visibility = android.view.View.VISIBLE
        binding.templateSaved.visibility = android.view.View.INVISIBLE
        binding.templateSaving.visibility = android.view.View.INVISIBLE
    }

    fun resetTemplateSaveDefaults(binding: TemplateBinding) {
        binding.templateSave.isEnabled = false
    }

    fun updateTemplateSaveText(binding: TemplateBinding, title: String?) {
        binding.title.text = title
    }

    fun applyTemplateSaveStyle(binding: TemplateBinding) {
        binding.templateSave.alpha = if (binding.templateSave.isEnabled) 1f else 0.5f
    }

    fun dispatchCardChecked(view: SwitchCardView, show: Boolean) {
        view.isSelected = show
    }

    fun resetCardsDefaults(cards: CardsBinding) {
        cards.weddingCard.isSelected = cards.weddingCard.cardChecked
        cards.requestCard.isSelected = cards.requestCard.cardChecked
    }
}
