/*
 * Composes an inbox message from an input field, a send control with a loading spinner, and an
 * attach button, each reporting to callbacks set by the host. A text watcher keeps the send button
 * enabled only while the trimmed text is non-empty. A send tap checks a minimum length that
 * depends on the country flag, then locks the controls and hands the trimmed text to
 * onSendMessageClick. showLoading and resetSendControls work as a pair: the first detaches the
 * click listeners and disables the field, and only the second restores them.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.accessibility2.ButtonAccessibility
import app.styleable.InboxResources
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import databinding.MessageInputBinding
import flags.FeatureFlags
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class MessageInputView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), KoinComponent, ButtonAccessibility {
    /**
     * Koin resolves this on first access, which happens during construction when minLength is
     * computed.
     */
    private val flagSystemManager: FeatureFlags by inject()

    private val viewBinding: MessageInputBinding by lazy { inflateBinding(context, this) }

    // Minimum message length; 0 means no minimum.
    private val minLength: Int =
        if (flagSystemManager.isUnitedStates) {
            0
        } else {
            10
        }

    var onSendMessageClick: ((String) -> Unit)? = null
    var onAttachFileClick: (() -> Unit)? = null
    /**
     * Receives the required minimum so the host can word its warning; it is only called when
     * minLength is non-zero.
     */
    var onTooShortMessage: ((Int) -> Unit)? = null

    init {
        resetSendControls()

        // Sets the starting enabled state from any text already present; the watcher below only
        // reacts to later changes.
        viewBinding.sendMessageButton.isEnabled = !text?.trim().isNullOrEmpty()
        viewBinding.sendMessageContainer.setEnabledState(viewBinding.sendMessageButton.isEnabled)

        viewBinding.messageInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Whitespace-only input, such as three spaces, trims to empty and disables the
                    // button.
                    viewBinding.sendMessageButton.isEnabled = !s?.trim().isNullOrEmpty()
                    viewBinding.sendMessageContainer.setEnabledState(viewBinding.sendMessageButton.isEnabled)
                }

                override fun afterTextChanged(s: Editable?) = Unit
            },
        )
    }

    private fun inflateBinding(
        ctx: Context,
        view: MessageInputView,
    ): MessageInputBinding =
        MessageInputBinding.inflate(
            LayoutInflater.from(ctx),
            view,
            true,
        )

    fun getEditText(): EditText = viewBinding.messageInput

    /**
     * The getter never yields null because toString() always returns a string. Assigning null
     * empties the field, since TextView.setText treats null as empty text, and that change fires
     * the watcher and disables the send button.
     */
    var text: String?
        get() = viewBinding.messageInput.text.toString()
        set(value) {
            viewBinding.messageInput.setText(value)
        }

    fun clearText() {
        text = null
    }

    fun hideKeyboard(view: View) {
        view.context.hideKeyboard(viewBinding.messageInput)
    }

    fun showLoading() {
        viewBinding.sendMessageIcon.gone()
        // The listeners are removed here, and they stay detached until resetSendControls runs.
        // That is what blocks repeated sends and attachments while the spinner shows.
        viewBinding.attachFile.setOnClickListener(null)
        viewBinding.sendMessageContainer.setOnClickListener(null)
        viewBinding.messageInput.isEnabled = false
        viewBinding.sendMessageLoading.visible()
        viewBinding.sendMessageLoading.playAccessibilitySpeaker(
            viewBinding.sendMessageLoading.resources.getString(InboxResources.sendingMessage),
        )
    }

    fun setSendContainerClick(button: FrameLayout) {
        button.setSafeOnClickListener {
            handleSendClick(it)
        }
    }

    fun setAttachClick(button: ImageView) {
        button.setSafeOnClickListener {
            handleAttachClick(it)
        }
    }

    fun sendMessage(
        message: String,
        view: View,
    ) {
        // The controls are locked first, so a second tap cannot start another send while the host
        // handles this one.
        showLoading()
        hideKeyboard(view)
        onSendMessageClick?.invoke(message)
    }

    fun resetSendControls() {
        viewBinding.sendMessageIcon.visible()
        viewBinding.sendMessageLoading.gone()
        setAttachClick(viewBinding.attachFile)
        // Re-creating both listeners undoes showLoading; the host calls this once it is done with
        // a send, to unlock the composer.
        setSendContainerClick(viewBinding.sendMessageContainer)
        viewBinding.messageInput.isEnabled = true
    }

    private fun handleSendClick(view: View) {
        // Empty or whitespace-only text sends nothing in either branch, and the message passed on
        // is the trimmed text. Example with minLength 10: "  hello  " trims to 5 characters and
        // calls onTooShortMessage(10), while "hello there" has 11 and is sent.
        if (minLength == 0) {
            text?.trim()?.takeIf { it.isNotEmpty() }?.let {
                sendMessage(message = it, view = view)
            }
        } else {
            text?.trim()?.takeIf { it.isNotEmpty() }?.let {
                if (it.length >= minLength) {
                    sendMessage(message = it, view = view)
                } else {
                    onTooShortMessage?.invoke(minLength)
                }
            }
        }
    }

    private fun handleAttachClick(view: View) {
        // The keyboard is hidden before the host opens its attachment flow.
        hideKeyboard(view)
        onAttachFileClick?.invoke()
    }
}
