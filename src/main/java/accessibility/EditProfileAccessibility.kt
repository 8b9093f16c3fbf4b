/*
 * Sets up screen-reader behaviour for a profile-edit layout, with setupAccessibility on the root
 * view as the entry point. It labels the hosting Activity with the edit-profile title, calls
 * disableForAccessibility on every listed view and moves accessibility focus to the submit button.
 * It then starts a main-thread coroutine that waits two seconds and re-enables the same views.
 * That delayed pass also fills in spoken text for the form fields from a label plus the current
 * input. Both passes walk accessibilityViews, so a view is disabled and later restored only if its
 * id is listed there.
 */
package accessibility

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.gesture.ProfileEditIds
import app.ui.gesture.StringResources
import com.bravatec.android.lib.accessibility.extensions.accessibilityLabel
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

interface EditProfileAccessibility {
    /**
     * This is a getter, so each access builds a new list; both passes read it. Ids that match no
     * branch in the delayed pass are only re-enabled.
     */
    val accessibilityViews: List<Int> get() = listOf(
        ProfileEditIds.headerView,
        ProfileEditIds.headerView,
        ProfileEditIds.btnSubmit,
        ProfileEditIds.closeButton,
        ProfileEditIds.nameTitle,
        ProfileEditIds.dateTitle,
        ProfileEditIds.partnerTitle,
        ProfileEditIds.nameField,
        ProfileEditIds.roleTitle,
        ProfileEditIds.dateField,
        ProfileEditIds.guestsField,
        ProfileEditIds.partnerInput,
        ProfileEditIds.roleInput,
        ProfileEditIds.inspirationField
    )

    fun View.setupAccessibility(coroutineScope: LifecycleCoroutineScope) {

        (context as? Activity)?.accessibilityLabel(
            context.getString(StringResources.editProfileTitle)
        )

        disableAccessibilityViews()
        // If the submit button is absent, the nullable lookup skips the focus call.
        findViewById<Button?>(ProfileEditIds.btnSubmit)?.focusForAccessibility()
        resetAccessibilityFocus(coroutineScope)
    }

    private fun View.disableAccessibilityViews() {
        for (viewId in accessibilityViews) {
            // Ids not found under this root are skipped silently.
            this.findViewById<View?>(viewId)?.disableForAccessibility()
        }
    }

    // After a delay, re-enables the views and sets their spoken descriptions.
    private fun View.resetAccessibilityFocus(coroutineScope: LifecycleCoroutineScope) {
        // Runs on the main dispatcher because it touches views, and in the lifecycle scope so the
        // delayed work ends with that lifecycle.
        coroutineScope.launch(Dispatchers.Main) {
            // This is 2000 ms.
            delay(TimeUnit.SECONDS.toMillis(2))
            for (viewId in accessibilityViews) {
                this@resetAccessibilityFocus.findViewById<View?>(viewId)?.let { view ->

                    view.enableForAccessibility()

                    // A one-time snapshot: label L and input text T give "L: T", and a missing or
                    // empty input gives "L: ". Later typing is not reflected here.
                    if (viewId == ProfileEditIds.nameField) {
                        view.contentDescription = view.resources.getString(StringResources.nameLabel) +
                                ": " + this@resetAccessibilityFocus.findViewById<EditText>(ProfileEditIds.nameInput)?.text?.toString().orEmpty()
                    } else if (viewId == ProfileEditIds.dateField) {
                        view.contentDescription = view.resources.getString(StringResources.dateLabel)  + ": " +
                                this@resetAccessibilityFocus.findViewById<EditText>(ProfileEditIds.dateInput)?.text?.toString().orEmpty()
                    } else if (viewId == ProfileEditIds.guestsField) {
                        view.contentDescription = view.resources.getString(StringResources.guestsLabel)  + ": " +
                                this@resetAccessibilityFocus.findViewById<EditText>(ProfileEditIds.guestsInput)?.text?.toString().orEmpty()
                    } else if (viewId == ProfileEditIds.partnerInput) {
                        // A delegate, unlike contentDescription, recomputes each time node info is
                        // built, so it reflects the current text.
                        view.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                            override fun onInitializeAccessibilityNodeInfo(
                                host: View,
                                info: AccessibilityNodeInfo
                            ) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                val editText = view as? EditText
                                if (editText != null) {
                                    // Sets the hint to the empty-input string while the text is
                                    // empty and clears it to null otherwise.
                                    editText.hint = editText.context
                                        ?.getString(StringResources.emptyInputHint)
                                        ?.takeIf { editText.text.isNullOrEmpty() }
                                }

                                val otherPeopleLabel =
                                    view.context?.getString(StringResources.partnerLabel).orEmpty()
                                // For an editable holding T, this announces "label: T"; empty text
                                // gives "label: ".
                                info.text = "$otherPeopleLabel: ${(view as? EditText)?.text}"
                            }
                        })
                    } else if (viewId == ProfileEditIds.roleInput) {
                        // The same pattern as the partner input, using the role label.
                        view.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                            override fun onInitializeAccessibilityNodeInfo(
                                host: View,
                                info: AccessibilityNodeInfo
                            ) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                val editText = view as? EditText
                                if (editText != null) {
                                    editText.hint = editText.context
                                        ?.getString(StringResources.emptyInputHint)
                                        ?.takeIf { editText.text.isNullOrEmpty() }
                                }

                                val otherPeopleLabel =
                                    view.context?.getString(StringResources.roleLabel).orEmpty()
                                info.text = "$otherPeopleLabel: ${(view as? EditText)?.text}"
                            }
                        })
                    } else if (viewId == ProfileEditIds.inspirationField) {
                        // Also a one-time snapshot, taken from the inspirationValue TextView found
                        // under the root view.
                        val inspirationLabel = view.context?.getString(StringResources.inspirationLabel).orEmpty()
                        val selected = findViewById<TextView>(ProfileEditIds.inspirationValue)?.text?.toString().orEmpty()
                        view.contentDescription = "$inspirationLabel: $selected"
                    }
                }
            }
        }
    }
}
