/*
 * Builds the task form as a scrolling Compose column: title and description inputs or a read-only
 * title, then a date-or-period picker, a category picker and an action button. Both pickers are
 * Android views inflated through view binding and are bound only once viewState is a Content
 * wrapping ManageTaskViewState.FormLoaded. Each field reports changes through the callbacks passed
 * in, so this screen holds no form state of its own. bindPeriodPicker and bindDatePicker set the
 * mode of the same periods view, and the loaded period list decides which one runs.
 */
package managetask.composables

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.resources3.ColorRes
import app.resources3.DrawableRes
import app.resources3.FontRes
import app.resources3.StringRes
import app.ui.composables.GPButton
import app.ui.composables.GPEditText
import app.ui.composables.GPTextBox
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import java.util.Date
import checklist.taskview.model.ManageTaskViewState
import net.wellavik.planner.multi.checklist.databinding.ItemTaskCategoriesBinding
import net.wellavik.planner.multi.checklist.databinding.ItemTaskDateBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

/**
 * Every parameter has a default, so a call with none draws an editable empty form with pickers
 * left unbound and the button disabled.
 */
@Composable
internal fun ManageNewTaskScreenForm(
    detail: TaskDetail? = null,
    categoryTitle: String? = null,
    defaultDate: Long? = null,
    viewState: ViewState? = null,
    onTitleChanged: (String) -> Unit = { },
    onDescriptionChanged: (String) -> Unit = { },
    onCategorySelected: (Category) -> Unit = { },
    onPeriodSelected: (Period) -> Unit = {},
    onDateSelected: (Date) -> Unit = {},
    onAction: () -> Unit = { }
) {
    // Scroll state is remembered across recompositions, and focusGroup keeps the fields together
    // for focus traversal.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(DrawableRes.horizontalPadding),
                vertical = dimensionResource(DrawableRes.verticalPadding)
            )
            .verticalScroll(rememberScrollState())
            .focusGroup()
    ) {
        // With no detail, or a user-defined one, the title and description are editable; otherwise
        // detail is non-null here and only its title is shown, as plain styled text.
        if (detail == null || detail.isUserDefined) {
            GPEditText(
                text = detail?.title,
                onTitleChanged = onTitleChanged,
                StringRes.taskTitle,
                StringRes.taskTitle,
                EditorInfo.IME_ACTION_NEXT,
                8288,
                modifier = Modifier.fillMaxWidth(),
                onEditorAction = { view, actionId ->
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // Moves focus to the next focusable view in forward order, which lets the
                        // Next key step from the title to the description box.
                        val nextView = view.focusSearch(View.FOCUS_FORWARD)
                        // Returns whether focus actually moved; with no next view, or with any
                        // other action, it returns false.
                        nextView?.requestFocus() ?: false
                    } else {
                        false
                    }
                }
            )

            Spacer(modifier = Modifier.height(dimensionResource(DrawableRes.spacing)))

            GPTextBox(
                text = detail?.description,
                onTextChanged = onDescriptionChanged,
                StringRes.taskDescription,
                StringRes.taskDescription,
                EditorInfo.IME_ACTION_DONE,
                8288,
                5,
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            Text(
                text = detail.title,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = colorResource(ColorRes.titleText),
                    fontSize = 26.sp,
                    fontFamily = FontFamily(Font(FontRes.titleFont)),
                    textAlign = TextAlign.Start
                )
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(DrawableRes.spacing)))
        // The update block runs after inflation and again on recomposition, so the picker mode is
        // rebuilt each time rather than only once.
        AndroidViewBinding(
            factory = ItemTaskDateBinding::inflate,
            update = {
                val viewStateContent = (viewState as? ViewState.Content<*>)
                val options = (viewStateContent?.value as? ManageTaskViewState.FormLoaded)
                options?.let {
                    val periods = it.details.periods
                    val hasPeriods = periods.isNotEmpty()
                    // A non-empty period list gets a period dialog; an empty one gets a date
                    // picker on the same periods view instead.
                    if (hasPeriods) {
                        bindPeriodPicker(this, it, onPeriodSelected)
                    } else {
                        bindDatePicker(this, onDateSelected, defaultDate)
                    }
                }
            }
        )
        Spacer(modifier = Modifier.height(dimensionResource(DrawableRes.spacing)))
        AndroidViewBinding(
            factory = ItemTaskCategoriesBinding::inflate,
            update = {
                val viewStateContent = (viewState as? ViewState.Content<*>)
                val options = (viewStateContent?.value as? ManageTaskViewState.FormLoaded)
                options?.let {
                    // With no detail or no category, the null id is turned into the string "null"
                    // by toString, so no item starts selected unless an item id is also "null".
                    val selectedCategory = detail?.category
                    val selected = selectedCategory?.id.toString()
                    // The picker lists the loaded categories plus one blank entry with id
                    // "spacer"; choosing it matches no category unless a category id prints as
                    // "spacer", so no callback fires.
                    categories.pickerMode = (
                        GPDropDownMode.BottomSheet(
                            title = categoryTitle,
                            selectedItemId = selected,
                            items = options.details.categories.map { category ->
                                DropDownItem(
                                    id = category.id.toString(),
                                    name = category.text
                                )
                            } + DropDownItem(id = "spacer", name = "")
                        ) {
                            // Here it is the chosen dropdown item, matched back to its category by
                            // comparing string ids.
                            options.details.categories.firstOrNull { category ->
                                it.id == category.id.toString()
                            }?.let {
                                // Builds a new Category from the matched model's id, text, icon
                                // and url before passing it on.
                                onCategorySelected(Category(it.id, it.text, it.icon, it.url))
                            }
                        }
                    )
                }
            }
        )
        Spacer(modifier = Modifier.height(dimensionResource(DrawableRes.spacing)))
        // Enabled only when the content value is a ManageTaskViewState.FormState whose isEnabled
        // is true; a missing, non-content or other state gives false.
        GPButton(
            modifier = Modifier.fillMaxWidth(),
            textRes = StringRes.actionButton,
            enabled = (viewState as? ViewState.Content<*>)
                ?.value?.let { state -> (state as? ManageTaskViewState.FormState)?.isEnabled } ?: false,
            onButtonClicked = onAction
        )
    }
}

/**
 * Runs with the loaded view state as receiver, so details refers to viewState.details.
 */
private fun bindPeriodPicker(
    binding: ItemTaskDateBinding,
    viewState: ManageTaskViewState.FormLoaded,
    onSelectedPeriod: (Period) -> Unit
) = with(viewState) {
    binding.periods.pickerMode = (
        GPDropDownMode.Dialog(
            items = details.periods.map {
                // Ids are stored as strings because dropdown items key on strings; the selection
                // callback converts them back.
                DropDownItem(
                    id = it.id.toString(),
                    name = it.text
                )
            }
        ) {
            // Rebuilds the Period from the chosen item, for example id "3" becomes 3 and the item
            // name becomes the text.
            onSelectedPeriod(
                Period(
                    id = it.id.toInt(),
                    text = it.name
                )
            )
        }
    )
    // Called after every rebind, so it runs again on each update pass.
    binding.periods.focusForAccessibility()
}

private fun bindDatePicker(
    binding: ItemTaskDateBinding,
    onSelectedDate: (Date) -> Unit,
    defaultDate: Long?
) {
    // The selected date is defaultDate, a Long that may be null.
    binding.periods.pickerMode = (
        GPDropDownMode.Date(
            format = 1,
            selectedDate = defaultDate
        ) {
            // The picker's value is wrapped as a java.util.Date through its Long constructor,
            // which reads it as milliseconds since the epoch.
            onSelectedDate(Date(it))
        }
    )
    // Like the period branch, this runs after each rebind of the date mode.
    binding.periods.focusForAccessibility()
}
