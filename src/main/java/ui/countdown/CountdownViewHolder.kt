/*
 * Binds one countdown card in a RecyclerView to LiveData streams: four string values for days,
 * hours, minutes and seconds, a flag for the married view, a background image URL and a login
 * flag. Every observer is registered in init with the item view's context cast to LifecycleOwner,
 * so building the holder throws a ClassCastException if that context is not a lifecycle owner.
 * Login state controls an actions bar. Which camera or three-dots button that bar shows depends on
 * the URL held at that moment. Each image update re-registers the login observer so the buttons
 * are recomputed.
 */
package ui.countdown

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setTintColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ActionsBinding
import databinding.CountdownBinding
import databinding.CountdownValuesBinding
import net.wellavik.launcher.R

class CountdownViewHolder(
    isUserLogged: LiveData<Boolean>,
    isNotMarried: LiveData<Boolean>,
    daysLiveData: LiveData<String>,
    hoursLiveData: LiveData<String>,
    minutesLiveData: LiveData<String>,
    secondsLiveData: LiveData<String>,
    backgroundImageUrl: LiveData<String?>,
    viewBinding: CountdownBinding,
    onCameraAction: (() -> Unit)?,
    onShareAction: (() -> Unit)?,
) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * Starts collapsed and is flipped only by toggleActions; it decides which style and visibility
     * the next three-dots tap applies.
     */
    private var isExpanded: Boolean = false

    /**
     * Keeps the current login observer so observeLoginState can detach it before adding a new one;
     * otherwise each image update would stack another observer on isUserLogged.
     */
    private var loginObserver: Observer<Boolean>? = null

    init {
        observeLoginState(viewBinding.actionsView, isUserLogged, backgroundImageUrl, onCameraAction, onShareAction)

        isNotMarried.observe(
            itemView.context as LifecycleOwner,
        ) { updateMarriedVisibility(viewBinding, it) }
        daysLiveData.observe(
            itemView.context as LifecycleOwner,
        ) { bindDays(viewBinding, it) }
        hoursLiveData.observe(
            itemView.context as LifecycleOwner,
        ) { bindHours(viewBinding, it) }
        minutesLiveData.observe(
            itemView.context as LifecycleOwner,
        ) { bindMinutes(viewBinding, it) }
        secondsLiveData.observe(
            itemView.context as LifecycleOwner,
        ) { bindSeconds(viewBinding, it) }
        // If the URL LiveData already holds a value, it is delivered once the owner is started, so
        // bindBackgroundImage runs and replaces the login observer registered at the top of init.
        backgroundImageUrl.observe(
            itemView.context as LifecycleOwner,
        ) {
            bindBackgroundImage(
                viewBinding,
                it,
                isUserLogged,
                backgroundImageUrl,
                onCameraAction,
                onShareAction,
            )
        }
    }

    private fun bindDays(binding: CountdownBinding, value: String) {
        with(binding.countdownValues) {
            setUnitValue(daysValue, daysCopy, value, R.plurals.days)
        }
    }

    private fun bindHours(binding: CountdownBinding, value: String) {
        with(binding.countdownValues) {
            setUnitValue(hoursValue, hoursCopy, value, R.plurals.hours)
        }
    }

    private fun bindMinutes(binding: CountdownBinding, value: String) {
        with(binding.countdownValues) {
            setUnitValue(minutesValue, minutesCopy, value, R.plurals.minutes)
        }
    }

    private fun bindSeconds(binding: CountdownBinding, value: String) {
        with(binding.countdownValues) {
            setUnitValue(secondsValue, secondsCopy, value, R.plurals.seconds)
        }
    }

    private fun bindBackgroundImage(
        binding: CountdownBinding,
        imageUrl: String?,
        isUserLogged: LiveData<Boolean>,
        backgroundImageUrl: LiveData<String?>,
        onCameraAction: (() -> Unit)?,
        onShareAction: (() -> Unit)?,
    ) {
        // A null or empty URL shows app_logo directly. A non-empty one loads center-cropped, and a
        // failed load also falls back to app_logo.
        with(binding.backgroundImage) {
            imageUrl
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    loadUrl(
                        it,
                        centerCrop = true,
                        onLoadFailed = { setPlaceholderOnError(this, it) },
                    )
                }
                ?: setImageResource(R.drawable.app_logo)
        }
        // The action visibility depends on whether a background image is set
        observeLoginState(binding.actionsView, isUserLogged, backgroundImageUrl, onCameraAction, onShareAction)
    }

    private fun CountdownValuesBinding.setUnitValue(
        tvValue: TextView,
        tvCopy: TextView,
        stringValue: String,
        pluralRes: Int,
    ) {
        tvValue.text = stringValue
        // Non-numeric text such as an empty string counts as 0. For example, "1" gives quantity 1,
        // which selects the matching form of pluralRes and is also passed as its format argument.
        val quantity = stringValue.toIntOrNull() ?: 0
        tvCopy.text = root.resources.getQuantityString(pluralRes, quantity, quantity)
    }

    private fun observeLoginState(
        actions: ActionsBinding,
        isUserLogged: LiveData<Boolean>,
        backgroundImageUrl: LiveData<String?>,
        onCameraAction: (() -> Unit)?,
        onShareAction: (() -> Unit)?,
    ) {
        // Detaches the previous observer before a new one captures the fresh callbacks.
        loginObserver?.let { isUserLogged.removeObserver(it) }
        loginObserver = Observer<Boolean> { isLoggedIn ->
            actions.root.visibleOrGone(isLoggedIn)
            // When logged out, only the root is hidden and the child actions keep whatever state
            // they had.
            if (isLoggedIn) {
                with(actions.cameraAction) {
                    setTintColor(context.color(R.color.on_primary))
                    // Reads the URL's current value rather than observing it, which is why
                    // bindBackgroundImage re-runs this method. Camera shows when no image is set,
                    // and three-dots shows when one is.
                    visibleOrGone(backgroundImageUrl.value.isNullOrEmpty())
                    setSafeOnClickListener { onCameraAction?.invoke() }
                }
                with(actions.threeDotsAction) {
                    visibleOrGone(backgroundImageUrl.value.isNullOrEmpty().not())
                    applyPrimaryStyle()
                    setOnClickListener { toggleActions(actions) }
                }
                with(actions.newPhotoAction) {
                    // New-photo and share are hidden each time the observer runs. Only a
                    // three-dots tap reveals them.
                    gone()
                    setSafeOnClickListener { onCameraAction?.invoke() }
                }
                with(actions.shareAction) {
                    gone()
                    setSafeOnClickListener { onShareAction?.invoke() }
                }
            }
        }.also { isUserLogged.observe(itemView.context as LifecycleOwner, it) }
    }

    private fun ImageView.applyPrimaryStyle() {
        setTintColor(context.color(R.color.on_primary))
        setBackgroundColor(context.color(R.color.primary))
        contentDescription = resources.getString(R.string.primary_description)
    }

    private fun ImageView.applySecondaryStyle() {
        setTintColor(context.color(R.color.primary))
        setBackgroundColor(context.color(R.color.on_primary))
        contentDescription = resources.getString(R.string.secondary_description)
    }

    private fun toggleActions(actions: ActionsBinding) {
        (actions.threeDotsAction).apply {
            applyPrimaryStyle()
            // When collapsed, the primary style just applied is immediately replaced by the
            // secondary one. Trace: isExpanded false gives secondary style, shows both actions,
            // then sets it true. The next tap restores primary, hides them, and sets it false.
            if (isExpanded.not()) {
                applySecondaryStyle()
            }
        }

        actions.newPhotoAction.visibleOrGone(isExpanded.not())
        actions.shareAction.visibleOrGone(isExpanded.not())
        isExpanded = isExpanded.not()
    }

    private fun updateMarriedVisibility(
        binding: CountdownBinding,
        isNotMarried: Boolean,
    ) {
        with(binding.countdownValues.married) {
            // The married view is shown only when isNotMarried is false.
            visibleOrGone(isNotMarried.not())
        }
    }

    private fun setPlaceholderOnError(
        view: ImageView,
        exception: Exception?,
    ) {
        // The exception is not inspected; every failure shows the same app_logo placeholder.
        view.setImageResource(R.drawable.app_logo)
    }
}
