package app.inbox.conversation

import androidx.lifecycle.MutableLiveData
import app.listitems.AttachmentProcess
import com.bravatec.android.lib.base.classes.ViewState
import java.io.File
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

/**
 * What the conversation screen asks of its view model.
 */
interface ConversationViewActions {
    fun getState(): MutableLiveData<ViewState>
    fun getVendor(): ConversationResponse.Vendor?
    fun loadConversation()
    fun changeConversationState()
    fun deleteConversation()
    fun uploadAttachment(file: File)
    fun removeAttachment(process: AttachmentProcess)
    fun hasValidRecommendedVendors(pelraNix: ConversationResponse.RecommendedVendors?): Boolean
    fun getAttachmentProcesses(): MutableList<AttachmentProcess>
    fun sendMessage(checkAttachments: Boolean, body: String, trafficProviderData: String?)
    fun trackWebView(javascript: String)
    fun retryLoad()
    fun discardVendor()
    fun hireVendor()
    fun unhireVendor()
}
