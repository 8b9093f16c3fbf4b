/*
 * Default methods post one-shot events to the view state supplied by the implementer.
 * notifyInboxLoaded posts true to ackFlag. onJsEvent turns a matching JavaScript ShowToast event
 * into a full-width custom toast that shows the event's message.
 */
package app.webdialog

import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import app.ui.feedback.ToastType
import resources.ColorIds
import resources.IconRes
import app.messages.viewmodel.MessagesViewState

internal interface InboxMessagesHandler {
    
    fun isInboxEnabled(): Boolean
    
    fun getViewModel(): MessagesViewState
    
    fun notifyInboxLoaded() {
        getViewModel().ackFlag.postValue(OneShotEvent(true))
    }
    
    fun onJsEvent(event: JavascriptProxyModalEvent.ShowToast) {
        // Both conditions must hold, so an event of any other type, or any event while the inbox
        // is disabled, posts nothing.
        if (isInboxEnabled() && event.type == "inboxMessagesVendorsSent") {
            getViewModel().modelState.postValue(
                OneShotEvent(
                    ToastConfig(
                        ToastType.CUSTOM,
                        ColorIds.toastBackground,
                        ColorIds.toastText,
                        IconRes.toastIcon,
                        event.message,
                        fullWidth = true
                    )
                )
            )
        }
    }
}
