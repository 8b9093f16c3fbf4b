package app.chat

import androidx.fragment.app.Fragment
import app.auth4.CookieStore
import app.dalrerio.PlannerNavigationController
import app.domain.DomainConfig
import app.imagecrop.CropController
import app.inbox.conversation.ConversationViewModel
import app.messages.viewmodel.MessagesViewState
import flags.FeatureFlags
import inbox.conversation.ui.AttachmentUploadAdapter
import inbox.conversation.ui.MessageListAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class InboxConversationFragment : Fragment() {

    /**
     * Resolved lazily by Koin and retained in this fragment's ViewModelStore, so it survives
     * configuration changes.
     */
    private val viewModel: ConversationViewModel by viewModel()
    /**
     * Each injected dependency is resolved from Koin on first access, not when the fragment is
     * constructed.
     */
    private val plannerNavigationController: PlannerNavigationController by inject()
	private val messageAdapter: MessageListAdapter by inject()
	private val attachmentAdapter: AttachmentUploadAdapter by inject()
    private val viewState: MessagesViewState by inject()
    private val domainConfig: DomainConfig by inject()
    private val cookieStore: CookieStore by inject()
    private val featureFlags: FeatureFlags by inject()
    private val cropController: CropController by inject()
}
