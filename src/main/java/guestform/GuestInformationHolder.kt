/*
 * Backs one sectionable list item that shows and edits a guest: first name with a suggestion
 * dropdown, last name, group, age range, gender, hotel need, notes and a name error. User input
 * flows out: the text watchers and the hotel switch write into the presenter's editable guest, and
 * taps on the label inputs push the label's current text into the presenter's click subjects.
 * Presenter data flows in through the lifecycle observers that bindViews registers. Those
 * observers feed setters that cache each value in a field and touch views only while a binding is
 * held. Views are reached only after bindView has stored a binding, and finalize drops it.
 */
package guestform

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.BaseSectionableItem
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.base.classes.ErrorResponse
import databinding.GuestInformationBinding
import errors.ErrorResult
import errors.GuestFormContract
import guestresources.GuestSelectionDimensions
import guestresources.GuestSelectionDrawables
import guestresources.GuestSelectionIds
import guestresources.GuestSelectionLayouts
import guestresources.StringResources
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestSuggestion
import net.wellavik.planner.ui.views.formlabel.FormLabelView

/**
 * The nameError flag starts from the constructor and is read by bindGuest to decide whether the
 * first-name error is shown. It is rewritten only inside setErrorText while the error view exists.
 */
class GuestInformationHolder(
    val presenter: GuestFormContract.Presenter?,
    private var nameError: Boolean = false
) : BaseSectionableItem() {

    /**
     * Null until bindView runs and again after finalize; every setter guards on it, so calls
     * without a binding only update the cached fields.
     */
    private var binding: GuestInformationBinding? = null
    /**
     * Created fresh on every bindViews call and shared by the name field, the selection handler
     * and the suggestion streams.
     */
    var suggestionAdapter: ArrayAdapter<FormInfoGuestSuggestion>? = null

    private var guestName: String? = null
    private var lastName: String? = null
    private var hotelNeed: Boolean? = null
    private var groupLabel: String? = null
    private var ageLabel: String? = null
    private var genderLabel: String? = null
    private var notes: String? = null
    private var errorText: String? = null

    override fun getLayoutRes(): Int = GuestSelectionLayouts.guest_information
    override fun bindView(view: View?, position: Int) {
        if (view != null) {
            // bindViews runs before the field is assigned, so setters triggered during it write to
            // the previously stored binding, or only to the cached fields when there is none.
            val viewBinding = GuestInformationBinding.bind(view)
            bindViews(viewBinding)
            binding = viewBinding
        }
    }

    fun finalize() {
        binding = null
    }

    private fun setLabelAccessibility(labelView: FormLabelView, view: View, entityStringRes: Int) {
        view.changeAccessibilityInfo { buildAccessibilityLabel(labelView, entityStringRes) }
    }

    /**
     * With text in the label, the result is the EQ string, a space, then the entity string for
     * resource i; the label's own text is not included. With an empty label it is the VALUE_ERROR
     * string.
     */
    private fun buildAccessibilityLabel(view: FormLabelView, i: Int): String {
        val hasValue = !view.text.isNullOrEmpty()
        return if (hasValue) {
            view.resources.getString(i).let { entity ->
                view.resources.getString(StringResources.EQ)+" $entity"
            }
        } else view.resources.getString(StringResources.VALUE_ERROR)
    }

    fun bindViews(view: GuestInformationBinding) {
        suggestionAdapter = ArrayAdapter(view.root.context, android.R.layout.simple_dropdown_item_1line)

        view.nameView.setAdapter(suggestionAdapter)
        view.nameView.setOnItemClickListener { parent, fieldView, position, id ->
            onSuggestionSelected(parent, fieldView, position, id)
        }

        view.nameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typing anything clears a shown name error; emptying the field leaves the error
                // as it was.
                if (!s.isNullOrEmpty()) setErrorText(null)

                val currentPresenter = presenter ?: return
                val value = s.toString()
                // The name is always written to the editable guest, but it is published to
                // nameChanges only when the presenter's name validation reports valid.
                currentPresenter.viewModel()?.editable()?.value?.name = value
                if (currentPresenter.nameValidation()?.isValid() == true) {
                    currentPresenter.nameChanges()?.onNext(value)
                }

                val guest = currentPresenter.viewModel()?.editable()?.value
                val isRelatedGuest = guest?.isRelatedGuest ?: false
                // Existing suggestions are dropped on every edit unless the guest is a related
                // guest, so the list stays empty until suggestionsStream supplies a new one.
                suggestionAdapter?.takeIf { adapter ->
                    !adapter.isEmpty && !isRelatedGuest
                }?.apply {
                    clear()
                    notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        view.lastNameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter?.viewModel()?.editable()?.value?.lastName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        // Group, age and gender share the same pattern: the inner input found by viewInput gets
        // the click handler and the accessibility text, and nothing happens if that input is
        // absent.
        view.groupLabelView.findViewById<TextView>(GuestSelectionIds.viewInput)?.let { input ->
            input.setSafeOnClickListener { emitGroupClick(view, it) }
            setLabelAccessibility(view.groupLabelView, input, StringResources.plannerGuestRoles)
        }
        view.ageLabelView.findViewById<TextView>(GuestSelectionIds.viewInput)?.let { input ->
            input.setSafeOnClickListener { emitAgeRangeClick(view, it) }
            setLabelAccessibility(view.ageLabelView, input, StringResources.plannerAges)
        }
        view.genderLabelView.findViewById<TextView>(GuestSelectionIds.viewInput)?.let { input ->
            input.setSafeOnClickListener { emitGenderClick(view, it) }
            setLabelAccessibility(view.genderLabelView, input, StringResources.plannerWhoPlusOne)
        }

        view.hotelNeedView.onCheckChanged = { onHotelNeedChanged(it) }

        view.notesView.setSafeOnClickListener {
            // Sends the cached notes, or an empty string when none are set.
            presenter?.notesClicks()?.onNext(notes.orEmpty())
        }

        presenter?.let { currentPresenter ->
            val lifecycle = currentPresenter.lifecycle()
            lifecycle.observe(currentPresenter.viewModel().editable()) { guest ->
                view.onGuestChanged(view, guest)
            }
            lifecycle.observe(currentPresenter.groupStream()) {
                onGroupChanged(it)
            }
            lifecycle.observe(currentPresenter.ageRangeStream()) {
                onAgeRangeChanged(it)
            }
            lifecycle.observe(currentPresenter.genderStream()) {
                onGenderChanged(it)
            }
            lifecycle.observe(currentPresenter.nameValidation().errorStream()) {
                onError(it)
            }
            lifecycle.observe(currentPresenter.clearSuggestionsStream()) {
                clearSuggestions(it)
            }
            lifecycle.observe(currentPresenter.suggestionsStream()) {
                onSuggestionsLoaded(it)
            }
            lifecycle.observe(currentPresenter.notesStream()) { s ->
                onNotesChanged(currentPresenter, s)
            }
        }
        
    }

    private fun onSuggestionSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = suggestionAdapter ?: return
        // The suggestion is read before setName, because setName's setText runs the name watcher,
        // which can clear this adapter.
        val suggestion = adapter.getItem(position) ?: return

        presenter?.viewModel()?.editable()?.value?.let {
            // Copies the suggestion's id onto the editable guest, which turns it into an existing
            // guest for onGuestChanged and setNotesText.
            it.id = suggestion.id
        }
        setName(suggestion.name)
        // Writes the cached name again after setText, so the view model ends up holding the
        // suggestion's name even if the watcher's write was skipped.
        presenter?.viewModel()?.editable()?.value?.name = guestName
        setLastName(suggestion.lastName)
        presenter?.viewModel()?.editable()?.value?.lastName = lastName
        presenter?.viewModel()?.editable()?.value?.email = suggestion.email
    }

    private fun emitGroupClick(view: GuestInformationBinding, v: View) {
        // The click handlers ignore the clicked view and emit the label view's current text, which
        // is the text set by the matching label setter.
        presenter?.groupClicks()?.onNext(view.groupLabelView.text.toString())
    }

    private fun emitAgeRangeClick(view: GuestInformationBinding, v: View) {
        presenter?.ageRangeClicks()?.onNext(view.ageLabelView.text.toString())
    }

    private fun emitGenderClick(view: GuestInformationBinding, v: View) {
        presenter?.genderClicks()?.onNext(view.genderLabelView.text.toString())
    }

    private fun onHotelNeedChanged(checked: Boolean) {
        presenter?.viewModel()?.editable()?.value?.isHotelNeed = checked
    }

    private fun GuestInformationBinding.onGuestChanged(view: GuestInformationBinding, guest: FormInfoGuestEditable?) {
        if (guest == null) return

        bindGuest(guest, root.context)
        // A new guest gets the keyboard on the name field; an existing one hides it.
        if (guest.id == null || hideKeyboardAndGetRoot() == null) {
            root.context?.takeIf { !it.isAccessibilityEnabled() }?.also {
                it.showKeyboard(view.nameView)
            }
        }
    }

    private fun onGroupChanged(name: String?) { setGroupLabel(name) }
    private fun onAgeRangeChanged(name: String?) { setAgeLabel(name) }
    private fun onGenderChanged(name: String?) { setGenderLabel(name) }
    private fun onError(error: ErrorResponse) { showErrorMessage(error) }
    private fun clearSuggestions(it: Any?) { suggestionAdapter?.let { clearAdapter(it) } }
    private fun onSuggestionsLoaded(suggestions: List<FormInfoGuestSuggestion>) { suggestionAdapter?.let { adapter -> addSuggestions(adapter, suggestions) } }
    private fun onNotesChanged(currentPresenter: GuestFormContract.Presenter, it: String) {
        // An empty notes string is stored as null, so the notes view falls back to its prompt. The
        // local name shadows the field, hence this.notes below.
        val notes = if (it.isEmpty()) null else it

        setNotesText(notes)
        currentPresenter.viewModel()?.editable()?.value?.notes = this.notes
    }

    private fun showErrorMessage(error: ErrorResponse) {
        // Nothing happens when there is no bound context. A Name error shows the first-name
        // message, Unspecified clears it, and any other error leaves the text unchanged.
        binding?.root?.context?.also { context ->
            when (error) {
                is ErrorResult.Name -> context.getString(StringResources.nameFirstName).also { setErrorText(it) }
                is ErrorResult.Unspecified -> setErrorText(null)
                else -> Unit
            }
        }
    }

    private fun bindGuest(guest: FormInfoGuestEditable, context: Context) {
        setName(guest.name)
        setLastName(guest.lastName)
        setHotelNeed(guest.isHotelNeed)
        // No groupId shows the generic roles prompt, and groupId -1 shows the role-selected
        // string. Any other id uses the guest's groupName; for example, groupId 5 with groupName
        // Family makes takeIf yield null, so the elvis picks Family.
        setGroupLabel(
            if (guest.groupId != null) {
                context.getString(StringResources.plannerGuestRoleSelected)
                    .takeIf { guest.groupId == -1 } ?: guest.groupName
            } else context.getString(StringResources.plannerGuestRoles)
        )
        // Only ageRange values 1, 2 and 3 map to a label; any other value gives a null label. Here
        // and for gender, the lookup goes through the stored binding, so the label is null when
        // none is held.
        setAgeLabel(when (guest.ageRange) {
            1 -> binding?.root?.context?.getString(StringResources.plannerAgesAdult)
            2 -> binding?.root?.context?.getString(StringResources.plannerAgesBaby)
            3 -> binding?.root?.context?.getString(StringResources.plannerAgesChildren)
            else -> null
        })
        setGenderLabel(
            when (guest.gender) {
                // DEFAULT and any unrecognised gender value both show the plus-one prompt.
                FormInfoGuestEditable.GenderType.DEFAULT.value -> binding?.root?.context?.getString(StringResources.plannerWhoPlusOne)
                FormInfoGuestEditable.GenderType.MAN.value -> binding?.root?.context?.getString(StringResources.plannerGenderMan)
                FormInfoGuestEditable.GenderType.WOMAN.value -> binding?.root?.context?.getString(StringResources.plannerGenderWoman)
                else -> binding?.root?.context?.getString(StringResources.plannerWhoPlusOne)
            }
        )
        setNotesText(guest.notes)
        // Restores the first-name error from the nameError flag, so an error set before rebinding
        // is shown again.
        setErrorText(when (nameError) {
            true -> context.getString(StringResources.nameFirstName)
            false -> null
        })
    }

    fun clearAdapter(adapter: ArrayAdapter<FormInfoGuestSuggestion>) {
        // Clears and notifies only when the adapter has items, avoiding a redundant refresh on an
        // empty list.
        if (adapter.count.takeIf { it > 0 } != null) {
            adapter.clear()
            adapter.notifyDataSetChanged()
        }
    }

    fun addSuggestions(
        adapter: ArrayAdapter<FormInfoGuestSuggestion>,
        suggestionList: List<FormInfoGuestSuggestion>
    ) {
        // An empty list keeps the current suggestions; a non-empty one replaces them all.
        if (suggestionList.isNotEmpty()) {
            adapter.clear()
            adapter.addAll(suggestionList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns null without touching the keyboard when no binding is held; otherwise it hides the
     * keyboard for the root and returns that root.
     */
    fun hideKeyboardAndGetRoot(): LinearLayout? = binding?.root?.apply {
        context?.also {
            it.hideKeyboard(this)
        }
    }

    fun setAgeLabel(name: String?) {
        ageLabel = name
        binding?.ageLabelView?.apply {
            text = name
            // The content description is the chosen name followed by the ages and OF strings; with
            // no name it is just the ages and OF strings.
            contentDescription = name.takeIf { !it.isNullOrEmpty() }?.let {
                "$it ${resources.getString(StringResources.plannerAges)} ${resources.getString(StringResources.OF)}"
            } ?: "${resources.getString(StringResources.plannerAges)} ${resources.getString(StringResources.OF)}"
        }
    }

    fun setGenderLabel(name: String?) {
        genderLabel = name
        binding?.nameErrorFrame?.visibleOrGone(false)
        binding?.genderLabelView?.apply {
            text = genderLabel
            // With no gender chosen, the description ends with NOT_SELECTED rather than OF;
            // setGroupLabel below follows the same rule.
            contentDescription = name.takeIf { !it.isNullOrEmpty() }?.let {
                "$it ${resources.getString(StringResources.plannerWhoPlusOne)} ${resources.getString(StringResources.OF)}"
            } ?: "${resources.getString(StringResources.plannerWhoPlusOne)} ${resources.getString(StringResources.NOT_SELECTED)}"
        }
    }

    fun setGroupLabel(name: String?) {
        groupLabel = name
        binding?.groupLabelView?.apply {
            text = name
            contentDescription = name.takeIf { !it.isNullOrEmpty() }?.let {
                "$it ${resources.getString(StringResources.plannerGuestRoles)} ${resources.getString(StringResources.OF)}"
            } ?: "${resources.getString(StringResources.plannerGuestRoles)} ${resources.getString(StringResources.NOT_SELECTED)}"
        }
    }

    fun setLastName(name: String?) {
        lastName = name
        // setText fires the last-name watcher, so the editable guest's lastName is updated as
        // well.
        binding?.lastNameView?.setText(name)
    }

    fun setName(name: String?) {
        guestName = name
        // setText fires the name watcher, which clears the error for non-empty text and may clear
        // the suggestions.
        binding?.nameView?.setText(name)
    }

    private fun setErrorText(name: String?) {
        errorText = name
        binding?.errorTextView?.apply {
            text = name
            // nameError is recomputed from the text only when the error view exists. The error
            // view is made invisible rather than gone when there is no message.
            nameError = !errorText.isNullOrEmpty()
            nameError.let { visibleOrInvisible(it) }
        }
    }

    fun setHotelNeed(isHotelNeeded: Boolean?) {
        hotelNeed = isHotelNeeded
        binding?.hotelNeedView?.apply {
            // A null value passes false to visibleOrGone and leaves the switch's checked state as
            // it was.
            visibleOrGone(isHotelNeeded != null)
            hotelNeed?.let { isChecked = it }
        }
    }

    fun setNotesText(notes: String?) {
        this.notes = notes
        // The cached notes are updated even without a binding, so a later notes click still sends
        // them.
        val showNotes = !this.notes.isNullOrEmpty()
        binding?.notesView?.apply {
            val guestId = presenter?.viewModel()?.editable()?.value?.id
            // The notes view is shown only for a guest that already has an id; a new guest gets it
            // gone whatever the notes.
            if (guestId != null) {
                visible()
                val notePadding = resources.getDimension(GuestSelectionDimensions.guestItemNotePadding).toInt()
                if (showNotes) {
                    // Stored notes get the notes background and equal padding on all sides.
                    text = this@GuestInformationHolder.notes
                    setBackgroundResource(GuestSelectionDrawables.background_guest_notes)
                    setPadding(notePadding, notePadding, notePadding, notePadding)
                } else {
                    // With no notes, the add-a-note prompt gets a transparent background and zero
                    // left padding, while the other sides keep the note padding.
                    text = context?.getString(StringResources.plannerAddANote)
                    setBackgroundColor(Color.TRANSPARENT)
                    setPadding(0, notePadding, notePadding, notePadding)
                }
            } else {
                gone()
            }
        }
    }

}
