package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.countdown.HomeScreenViewModel
import net.wellavik.launcher.R

/*
 * View bindings of the home's countdown card (res/layout/countdown_card.xml): the card, its
 * countdown values and its photo actions.
 */

class CountdownBinding private constructor(
    private val rootView: View,
    val backgroundImage: ImageView,
    val countdownValues: CountdownValuesBinding,
    val actionsView: ActionsBinding
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The home view model whose countdown this shows (the home's Countdown widget sets it, with the owner to observe it on). */
    var viewModel: HomeScreenViewModel? = null
        set(value) { field = value; observeCountDown() }
    var lifecycleOwner: LifecycleOwner? = null
        set(value) { field = value; observeCountDown() }

    private fun observeCountDown() {
        val owner = lifecycleOwner ?: return
        viewModel?.countDown?.observe(owner) { countDown ->
            with(countdownValues) {
                daysValue.text = countDown.daysText
                hoursValue.text = countDown.hoursText
                minutesValue.text = countDown.minutesText
                secondsValue.text = countDown.secondsText
            }
        }
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CountdownBinding {
            val root = inflater.inflate(R.layout.countdown_card, parent, false).also { if (attachToParent) parent?.addView(it) }
            return CountdownBinding(
                root,
                root.findViewById(R.id.countdown_background_image),
                CountdownValuesBinding.bind(root.findViewById(R.id.countdown_values)),
                ActionsBinding.bind(root.findViewById(R.id.countdown_actions))
            )
        }
    }
}

class CountdownValuesBinding private constructor(
    private val rootView: View,
    val daysValue: TextView,
    val daysCopy: TextView,
    val hoursValue: TextView,
    val hoursCopy: TextView,
    val minutesValue: TextView,
    val minutesCopy: TextView,
    val secondsValue: TextView,
    val secondsCopy: TextView,
    val married: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = CountdownValuesBinding(
            view,
            view.findViewById(R.id.countdown_days_value), view.findViewById(R.id.countdown_days_copy),
            view.findViewById(R.id.countdown_hours_value), view.findViewById(R.id.countdown_hours_copy),
            view.findViewById(R.id.countdown_minutes_value), view.findViewById(R.id.countdown_minutes_copy),
            view.findViewById(R.id.countdown_seconds_value), view.findViewById(R.id.countdown_seconds_copy),
            view.findViewById(R.id.countdown_married)
        )
    }
}

class ActionsBinding private constructor(
    private val rootView: View,
    val cameraAction: ImageView,
    val newPhotoAction: ImageView,
    val shareAction: ImageView,
    val threeDotsAction: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ActionsBinding(
            view,
            view.findViewById(R.id.countdown_camera_action),
            view.findViewById(R.id.countdown_new_photo_action),
            view.findViewById(R.id.countdown_share_action),
            view.findViewById(R.id.countdown_three_dots_action)
        )
    }
}
