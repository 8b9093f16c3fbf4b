/*
 * A card that shows an optional title, a message, an icon, up to two text actions and a close
 * button, configured from XML attributes in init or from initialize(). Each private property
 * setter writes straight into the inflated binding, so assigning a property is what updates the
 * views. Order matters: message must be set before messageActionSuffix, which appends to it, and
 * showAlertIcon before bannerType, which reads it. Alert types add a colored top strip and pin the
 * icon near the top, while other types center it vertically.
 */
package com.bravatec.android.lib.design_system.views.gpbanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.classes.GPIcon
import com.bravatec.android.lib.design_system.databinding.GpBannerBinding
import com.bravatec.android.lib.design_system.extension.bold
import com.bravatec.android.lib.design_system.extension.drawableOrGone
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.loadUrl
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.styleWithAction
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.underline
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpbanner.model.GPBannerType

class GPBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this card as parent, so the binding's views live inside the banner.
     */
    private val viewBinding = GpBannerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Nullable: null or empty hides the title view.
     */
    private var title: String? = ""
        set(value) {
            field = value
            viewBinding.title.text = value
            viewBinding.title.visibleOrGone(!value.isNullOrEmpty())
        }

    private var message: String = ""
        set(value) {
            field = value
            viewBinding.message.text = value
        }

    /**
     * An empty title hides the action view, and likewise for the secondary action below.
     */
    private var actionTitle: String = ""
        set(value) {
            field = value
            viewBinding.action.text = value
            viewBinding.action.visibleOrGone(value.isNotEmpty())
        }

    private var actionBold: Boolean = false
        set(value) {
            field = value
            viewBinding.action.bold(bold = value)
        }

    private var actionUnderlined: Boolean = false
        set(value) {
            field = value
            viewBinding.action.underline(value)
        }

    private var secondaryActionTitle: String = ""
        set(value) {
            field = value
            viewBinding.secondaryAction.text = value
            viewBinding.secondaryAction.visibleOrGone(value.isNotEmpty())
        }

    /**
     * The field starts false, but both init (attribute default) and initialize() default it to
     * true.
     */
    private var showClose: Boolean = false
        set(value) {
            field = value
            viewBinding.close.visibleOrGone(value)
        }

    /**
     * No setter: a change only reaches the views the next time bannerType is assigned.
     */
    private var showAlertIcon: Boolean = true

    private var bannerType: GPBannerType = GPBannerType.Default
        set(value) {
            field = value
            // The top strip is shown only for Alert types.
            viewBinding.topView.visibleOrGone(value is GPBannerType.Alert)
            if (value is GPBannerType.Alert) {
                viewBinding.topView.setBackgroundColor(ContextCompat.getColor(context, value.alertType.color))
                // Because icon is assigned before bannerType in both init and initialize(), an
                // Alert type replaces any custom icon image with its own and forces it to a 24dp
                // square.
                viewBinding.icon.setImageResource(value.alertType.icon)
                viewBinding.icon.layoutParams.width = 24.toPx
                viewBinding.icon.layoutParams.height = 24.toPx
                viewBinding.icon.visibleOrGone(showAlertIcon)
                alignIconToTop()
            } else {
                alignIconToCenterVertical()
            }
        }

    var onCloseClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // The closure captures the value assigned here; null leaves a click that does nothing.
            viewBinding.close.setSafeOnClickListener { value?.invoke() }
        }

    // Appends the suffix to the message and styles it as a clickable action
    var messageActionSuffix: String? = null
        set(value) {
            field = value
            // Null leaves the message untouched. Each non-null assignment appends to whatever
            // message holds, e.g. message "Hi" and suffix "More" give "Hi  More" (two spaces).
            // styleWithAction then restyles the text, and the click reads onActionClicked at click
            // time, so a listener set later still fires.
            if (value != null) {
                message = "$message  $value"
                viewBinding.message.styleWithAction(message, value) {
                    onActionClicked?.invoke()
                }
            }
        }

    private var icon: GPIcon? = null
        set(value) {
            field = value
            // Drawable goes through drawableOrGone, Url loads remotely, and null hides the icon.
            when (value) {
                is GPIcon.Drawable -> viewBinding.icon.drawableOrGone(value.drawable)
                is GPIcon.Url -> {
                    // An empty URL is treated like no icon and hides the view.
                    val url = value.url.takeIf { it.isNotEmpty() }
                    if (url != null) {
                        viewBinding.icon.loadUrl(url)
                    } else {
                        viewBinding.icon.gone()
                    }
                }
                else -> viewBinding.icon.gone()
            }
        }

    var onActionClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.action.setSafeOnClickListener { value?.invoke() }
        }

    var onSecondaryActionClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.secondaryAction.setSafeOnClickListener { value?.invoke() }
        }

    init {
        // Without attrs nothing is read, and the banner shows the layout's defaults until
        // initialize() is called.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GPBanner, defStyleAttr, 0)
            title = typedArray.getString(R.styleable.GPBanner_title)
            message = typedArray.getString(R.styleable.GPBanner_message).orEmpty()
            messageActionSuffix = typedArray.getString(R.styleable.GPBanner_messageActionSuffix)
            actionTitle = typedArray.getString(R.styleable.GPBanner_actionTitle).orEmpty()
            secondaryActionTitle = typedArray.getString(R.styleable.GPBanner_secondaryActionTitle).orEmpty()
            // Defaults to true here, unlike the field's own false default.
            showClose = typedArray.getBoolean(R.styleable.GPBanner_showClose, true)
            showAlertIcon = typedArray.getBoolean(R.styleable.GPBanner_showAlertIcon, true)
            val drawable = typedArray.getDrawable(R.styleable.GPBanner_icon)
            val urlString = typedArray.getString(R.styleable.GPBanner_urlIcon)
            // When both attributes are present, the URL wins over the drawable.
            icon = when {
                urlString != null -> GPIcon.Url(urlString)
                drawable != null -> GPIcon.Drawable(drawable)
                else -> null
            }
            // Both ints fall back to -1 when absent, and a null result from valueOf becomes
            // Default.
            bannerType = GPBannerType.valueOf(
                typedArray.getInt(R.styleable.GPBanner_bannerType, -1),
                typedArray.getInt(R.styleable.GPBanner_alertType, -1)
            ) ?: GPBannerType.Default
            // Recycled only after every attribute has been read.
            typedArray.recycle()
        }
    }

    /**
     * Clones the current constraints and ties the icon between the bottom of the top strip and the
     * parent bottom, which centers it vertically. The cast requires the icon's direct parent to be
     * a ConstraintLayout.
     */
    private fun alignIconToCenterVertical() {
        val constraintLayout = viewBinding.icon.parent as ConstraintLayout
        ConstraintSet().run {
            clone(constraintLayout)
            connect(viewBinding.icon.id, ConstraintSet.TOP, viewBinding.topView.id, ConstraintSet.BOTTOM)
            connect(viewBinding.icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(viewBinding.icon.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(constraintLayout)
        }
    }

    private fun alignIconToTop() {
        val constraintLayout = viewBinding.icon.parent as ConstraintLayout
        ConstraintSet().run {
            clone(constraintLayout)
            // The 12dp margin below the strip plus the cleared bottom constraint keep the icon at
            // the top instead of centered.
            connect(viewBinding.icon.id, ConstraintSet.TOP, viewBinding.topView.id, ConstraintSet.BOTTOM, 12.toPx)
            clear(viewBinding.icon.id, ConstraintSet.BOTTOM)
            connect(viewBinding.icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            applyTo(constraintLayout)
        }
    }

    /**
     * Assigns every property, so omitted arguments reset to their defaults rather than keeping
     * earlier values. Assignment order is significant: message precedes messageActionSuffix so the
     * suffix appends to the new message, and showAlertIcon and icon precede bannerType, whose
     * setter reads the former and may override the latter.
     */
    fun initialize(
        title: String? = null,
        message: String,
        messageActionSuffix: String? = null,
        icon: GPIcon? = null,
        actionTitle: String = "",
        actionBold: Boolean = false,
        actionUnderlined: Boolean = false,
        secondaryActionTitle: String = "",
        showClose: Boolean = true,
        showAlertIcon: Boolean = true,
        bannerType: GPBannerType = GPBannerType.Default,
        onCloseClicked: (() -> Unit)? = null,
        onActionClicked: (() -> Unit)? = null,
        onSecondaryActionClicked: (() -> Unit)? = null
    ) {
        this.title = title
        this.message = message
        this.messageActionSuffix = messageActionSuffix
        this.icon = icon
        this.actionTitle = actionTitle
        this.actionBold = actionBold
        this.actionUnderlined = actionUnderlined
        this.secondaryActionTitle = secondaryActionTitle
        this.showClose = showClose
        this.showAlertIcon = showAlertIcon
        this.bannerType = bannerType
        this.onCloseClicked = onCloseClicked
        this.onActionClicked = onActionClicked
        this.onSecondaryActionClicked = onSecondaryActionClicked
    }
}
