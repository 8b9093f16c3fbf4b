package eventsetting

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.google.android.material.appbar.MaterialToolbar
import eventinfo.EventInfoViewModel
import meals.MealsViewModel
import seating.SeatingViewModel
import settings.SettingsViewModel

/**
 * One setting of an event, opened from the event form (meals, seating chart, lists): its title, its
 * description and, where the form listens for changes, a switch holding the setting's value.
 * Switching it off asks first when the form gives the removal texts; [onChanged] gets the new
 * value, which the form keeps and sends with its save.
 */
class EventSettingDialogFragment : DialogFragment() {

    private var eventId: Int = 0
    private var enabled: Boolean = false
    @StringRes private var toolbarTitle: Int = 0
    @StringRes private var descriptionText: Int? = null
    @StringRes private var removeTitle: Int? = null
    @StringRes private var removeDescription: Int? = null
    @StringRes private var removeNegative: Int? = null
    @StringRes private var removePositive: Int? = null
    private var onChanged: ((Boolean?) -> Unit)? = null
    private var onDismissed: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(MaterialToolbar(context).apply {
                title = getString(toolbarTitle)
                setNavigationOnClickListener { dismiss() }
            })
            descriptionText?.let { addView(TextView(context).apply { setText(it) }) }
            if (onChanged != null) addView(SwitchCompat(context).apply {
                isChecked = enabled
                setOnCheckedChangeListener { view, checked -> if (checked) change(true) else confirmOff(view as SwitchCompat) }
            })
        }
    }

    private fun change(value: Boolean) {
        enabled = value
        onChanged?.invoke(value)
    }

    private fun confirmOff(switch: SwitchCompat) {
        val title = removeTitle
        val negative = removeNegative
        val positive = removePositive
        if (title == null || negative == null || positive == null) return change(false)
        requireContext().buildAlertDialog(
            title,
            removeDescription,
            isCancelable = false,
            negativeButton = AlertDialogButton(negative) { dialog, _ ->
                dialog.dismiss()
                switch.isChecked = true
            },
            positiveButton = AlertDialogButton(positive) { dialog, _ ->
                dialog.dismiss()
                change(false)
            }
        ).create().show()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    companion object {
        fun newInstance(
            eventId: Int,
            withTable: Boolean = false,
            @StringRes toolbarTitle: Int,
            @StringRes descriptionText: Int? = null,
            @StringRes removeEventTitle: Int? = null,
            @StringRes removeEventDescription: Int? = null,
            @StringRes removeEventNegativeButtonText: Int? = null,
            @StringRes removeEventPositiveButtonText: Int? = null,
            settingsViewModel: SettingsViewModel? = null,
            seatingViewModel: SeatingViewModel? = null,
            onChanged: ((Boolean?) -> Unit)? = null,
            onDismissed: (() -> Unit)? = null,
            eventInfoViewModel: EventInfoViewModel? = null,
            mealsViewModel: MealsViewModel? = null,
        ) = EventSettingDialogFragment().apply {
            this.eventId = eventId
            enabled = withTable
            this.toolbarTitle = toolbarTitle
            this.descriptionText = descriptionText
            removeTitle = removeEventTitle
            removeDescription = removeEventDescription
            removeNegative = removeEventNegativeButtonText
            removePositive = removeEventPositiveButtonText
            this.onChanged = onChanged
            this.onDismissed = onDismissed
        }
    }
}
