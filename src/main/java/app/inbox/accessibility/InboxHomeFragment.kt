/*
 * Shows the inbox conversation list and handles folder switching, multi-select editing, search and
 * paging, reporting counts and chosen conversations outward through listeners and the shared
 * eventViewModel. Data flows from InboxViewModel's ViewState LiveData into renderState, which
 * either rebuilds the InboxAdapter list or patches it in place and shows a snackbar. Errors go to
 * showError. Two Rx streams, editing state and message count, drive applyEditingMode and the
 * search icon. They live in viewDisposables, which onDestroyView clears before nulling binding.
 * Listeners and the starting folder must come through Factory.create. onViewCreated wires the
 * toolbar and recycler before observing, then seeds the category and folder state and loads the
 * inbox.
 */
package app.inbox.accessibility

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet2.SelectionBottomSheetFragment
import app.conversations2.ConversationError
import app.navigation.PlannerNavigationController
import app.inbox.databinding.FragmentInboxHomeBinding
import app.inbox.home.InboxAdapter
import app.inbox.home.InboxFilterItem
import app.inbox.state.ConversationCountState
import app.inbox.state.InboxEvent
import inbox.viewmodel.InboxViewModel
import app.messages.viewmodel.MessagesViewState
import app.styleable.ColorRes
import app.styleable.DimenRes
import app.styleable.IconRes
import app.styleable.InboxResources
import app.styleable.MenuItemIds
import app.styleable.PluralRes
import app.ui.feedback.OneShotEvent
import ui.picker.ItemPickerDialog
import bottomsheet.items.HeaderItem
import menumodel.PopUpMenuItem
import model.InboxItem
import viewmodel.BaseViewModel
import app.ui.toolbar.ToolbarHost
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.isRedVelvetOrGreater
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showInCustomPosition
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.pagination.Pagination
import com.bravatec.android.lib.base.interfaces.pagination.PaginationManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import friends.ui.FriendPickerDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import navigation.screen.SubFlowScreen
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Besides showing the list, it acts as the toolbar host for its own app bar and answers the
 * navigation callbacks for tab changes and returning to the screen.
 */
class InboxHomeFragment :
	Fragment(),
	DeepScreen,
	SubFlowScreen,
	DeepNavigationController.Callback,
	TitleFormAccessibility,
	ToolbarHost {

	/**
	 * Non-null only between onCreateView and onDestroyView, so every later access goes through ?.
	 * or let.
	 */
	private var binding: FragmentInboxHomeBinding? = null
	private var userId: String? = null
	/**
	 * Set by create (null becomes 0) and by setFolder, and read once in onViewCreated to choose
	 * the starting category.
	 */
	private var folderId: Int? = null
	/**
	 * The last search dialog shown. Paging and retry use it only while isVisible, so once it is
	 * dismissed they fall back to the main list.
	 */
	private var searchDialog: ItemPickerDialog? = null
	/**
	 * Called with false when the tab is about to hide and with true when the tab changes in.
	 * create also calls it with true at once.
	 */
	private var screenVisibilityListener: ((Boolean) -> Unit)? = null
	/**
	 * Receives the view model's tracking URL each time a first page is rendered.
	 */
	private var chatStatusListener: ((String) -> Unit)? = null
	/**
	 * Receives the unread count of an opened conversation unless its URL contains the excluded
	 * path.
	 */
	private var decreaseMessagesListener: ((Int) -> Unit)? = null
	/**
	 * clear() disposes every subscription but leaves the container usable, so a later view can
	 * subscribe again.
	 */
	private val viewDisposables = CompositeDisposable()

	override val appBarLayout: AppBarLayout?
		get() = binding?.appBarLayout
	val inboxViewModel: InboxViewModel by viewModel()
	private val trackingService: PlannerNavigationController by inject()
	/**
	 * Shared holder of one-shot LiveData events. This fragment posts counts, flags and selected
	 * URLs to it and reads status pairs from it.
	 */
	private val eventViewModel: MessagesViewState by inject()

	val isRootScreen: Boolean = true

	var isInSubFlow: Boolean = false

    companion object Factory {
        /**
         * Calls onScreenVisibilityChange(true) before the fragment exists. A null initialFolderId
         * is stored as 0, which onViewCreated turns into Category(0, "").
         */
        fun create(
			userId: String?,
			initialFolderId: Int?,
			onScreenVisibilityChange: (Boolean) -> Unit,
			getChatStatus: ((String) -> Unit)?,
			decreaseNumMessagesHomeTab: (Int) -> Unit
		): InboxHomeFragment {
            onScreenVisibilityChange(true)
            return InboxHomeFragment().apply {
                this.userId = userId
                folderId = initialFolderId ?: 0
                this.screenVisibilityListener = onScreenVisibilityChange
                this.chatStatusListener = getChatStatus
                decreaseMessagesListener = decreaseNumMessagesHomeTab
            }
        }
	}

	// ToolbarHost
	override val lifecycleScope: LifecycleCoroutineScope
		get() = ownerLifecycleScope

	val appBarLayoutForScroll: AppBarLayout?
		get() = appBarLayout

	/**
	 * Builds the empty-list placeholder row. When the current folder id is 1, a selected category
	 * with id 0 gives emptyInboxTitle, and any other category gives emptyFolderTitle with that
	 * category's title. Any other folder gives emptyFolderTitle with the folder title. The icon is
	 * mutated before its alpha is set to 100 of 255, so drawables loaded from the same resource
	 * keep full opacity.
	 */
	fun buildToolbarState(): InboxFilterItem.SubtitledItem {
		val folder = inboxViewModel.getInboxState().value?.folder?.id
		val title =
			if (folder == 1) {
				val selectedCategory = inboxViewModel.getSelectedCategory()
				if (selectedCategory?.id == 0) {
					getString(InboxResources.emptyInboxTitle)
				} else {
					getString(InboxResources.emptyFolderTitle, inboxViewModel.getSelectedCategory()?.title.orEmpty())
				}
			} else {
				getString(InboxResources.emptyFolderTitle, inboxViewModel.getInboxState().value?.folder?.title.orEmpty())
			}
		return InboxFilterItem.SubtitledItem(
			title,
			getString(InboxResources.emptyInboxSubtitle),
			context?.drawable(IconRes.emptyInbox)?.mutate()?.apply {
				alpha = 100
			}
		)
	}

	/**
	 * The edit item starts hidden. renderConversations shows it only once a first page has
	 * conversations. The connection error view's retry calls refreshInbox.
	 */
	private fun setupToolbarAndRecycler() {
		binding?.let { safeBinding ->
			safeBinding.toolbar.let { toolbar ->
				setupToolbar(toolbar)
				// Stays hidden until a non-empty first page arrives.
				toolbar.menu?.findItem(MenuItemIds.edit)?.isVisible = false
				setupRecyclerView(safeBinding.rvConversations)
				safeBinding.connectionErrorView.bind(object : BaseViewModel {
					override fun onRetry() = inboxViewModel.refreshInbox()
				}, this)
			}
		}
	}

	/**
	 * Must run after setupToolbarAndRecycler. renderConversations casts the adapter with a plain
	 * cast, so the adapter has to be set before the first Content arrives.
	 */
	private fun observeViewModel() {
        // These Rx subscriptions are cleared when the view is destroyed. Their handlers only reach
        // the view through binding?.
        inboxViewModel.getEditingState().subscribe {
            onEditingChanged(it)
		}.addTo(viewDisposables)
        inboxViewModel.getMessageCount().subscribe {
            onMessageCountChanged(it)
		}.addTo(viewDisposables)
        // The loading view shows for Loading or Waiting. The error view is hidden on every
        // emission, so only a fresh Error shows it again.
        inboxViewModel.getState().observe(viewLifecycleOwner) { viewState ->
			binding?.loadingView?.visibleOrGone(
				viewState == ViewState.Loading || viewState is ViewState.Waiting
			)
			binding?.connectionErrorView?.hide()

			when (viewState) {
				is ViewState.Content<*> -> (viewState.value as? InboxEvent)?.let { renderState(it) }
				is ViewState.Error -> viewState.error?.let { showError(it) }
				else -> Unit
			}
		}
        // The event's consume block receives the Boolean/String pair and passes it to
        // onPairReceived.
        eventViewModel.statusWithReason.observe(viewLifecycleOwner) { event ->
            event.consume { onPairReceived(this) }
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// attachToParent is false because the fragment system adds the returned root to the
		// container itself.
		val safeBinding = FragmentInboxHomeBinding.inflate(inflater, container, false)
		binding = safeBinding
		return safeBinding.root
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		setupToolbarAndRecycler()
		observeViewModel()
		// Folder ids 1, 8, 9 and 10 clear the category. Any other id, including the 0 that create
		// substitutes for null, becomes a Category with that id and an empty title. For example,
		// create(initialFolderId = 3) gives Category(3, ""). Whatever the id, the folder state is
		// then set to Folder(1, inbox label).
		folderId?.let { folderId ->
			val category = when (folderId) {
				1 -> null
				8, 9, 10 -> null
				else -> InboxResponse.Category(folderId, "")
			}
			inboxViewModel.setCategory(category)
			val folder = InboxResponse.Folder(1, getString(InboxResources.inbox))
			inboxViewModel.getInboxState().onNext(FolderChangeEvent(folder, false))
		}
        // Runs whether or not folderId is set, so the first page always loads.
        inboxViewModel.loadInbox()
	}

	override fun onResume() {
		super.onResume()
		// Replays the accessibility title form each time the screen resumes. onPause clears its
		// focus.
		binding?.titleOver?.playAccessibilityTitleForm()
	}

	override fun onPause() {
		super.onPause()
		binding?.titleOver?.clearFocus()
	}

	override fun onDestroyView() {
		// Disposes the Rx handlers before binding is dropped, so none of them runs between the two
		// steps.
		viewDisposables.clear()
		binding = null
		super.onDestroyView()
	}

	fun setupRecyclerView(recyclerView: RecyclerView) {
		recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
		recyclerView.adapter = createConversationAdapter()
	}

	/**
	 * Used both for the main list and for the search dialog. lockEditingMode stops long-press from
	 * starting selection. onItemSelected, when given, replaces the normal click handling. Paging
	 * requests from either adapter go through scheduleLoadMoreCheck, which picks the visible
	 * source.
	 */
	internal fun createConversationAdapter(
		lockEditingMode: Boolean = false,
		onItemSelected: ((String, Int) -> Unit)? = null
	): InboxAdapter =
		InboxAdapter(
			onRunPagination = { scheduleLoadMoreCheck() },
			inboxHomeHeader = inboxViewModel,
			onNewMessageClick = { showConversationPicker() },
			onConversationClick = onItemSelected ?: { url, count -> onConversationSelected(url, count) },
			onConversationLongClick = { conversation ->
				onConversationTapped(lockEditingMode, conversation)
			},
			onRetry = { onLoadRetry() }
		)

	/**
	 * Back goes to navigateBack. The root and select-all clicks capture this binding.
	 * announceToolbarActions runs last, after the menu icon and listeners are in place.
	 */
	fun setupToolbar(toolbar: MaterialToolbar) {
		toolbar.prepareDefault(
			onBackClick = { navigateBack() },
			backContentDescription = InboxResources.back
		)
		adjustMenuIconForWidth(toolbar)
		toolbar.setSafeOnMenuItemClickListener { onMenuItemSelected(it) }
		binding?.let { safeBinding ->
			safeBinding.root.setSafeOnClickListener { onRootLayoutClicked(safeBinding) }
			safeBinding.selectAll.setSafeOnClickListener { onSelectAllClicked(safeBinding, toolbar) }
		}
		toolbar.announceToolbarActions()
	}

	/**
	 * Finds the window width minus the left and right system bar insets. On the newer branch it
	 * uses WindowMetrics. Otherwise it uses the decor view's root insets, and falls back to the
	 * full display width when those are null. For example, 1080 px with 0 insets keeps the default
	 * icon, while 720 px switches to the compact one.
	 */
	fun adjustMenuIconForWidth(toolbar: MaterialToolbar) {
		val activityWidth = when {
			isRedVelvetOrGreater() -> {
				val windowMetrics = requireActivity().windowManager.currentWindowMetrics
				val insets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
				windowMetrics.bounds.width() - insets.left - insets.right
			}
			else -> {
				val decorView = requireActivity().window.decorView
				val insets = decorView.rootWindowInsets
				if (insets != null) {
					val systemBarInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, decorView)
						.getInsets(WindowInsetsCompat.Type.systemBars())
					resources.displayMetrics.widthPixels - systemBarInsets.left - systemBarInsets.right
				} else {
					resources.displayMetrics.widthPixels
				}
			}
		}

		// Narrow screens show the compact edit icon
		if (activityWidth <= 720) {
			toolbar.menu.findItem(MenuItemIds.edit)?.let { icon ->
				icon.setIcon(IconRes.editSmall)
				// setIcon replaces the drawable, so the tint has to be applied again.
				icon.icon?.setTint(toolbar.resources.getColor(ColorRes.toolbarIcon, null))
			}
		}
	}

	/**
	 * Exhaustive when over InboxEvent. Each subtype goes to exactly one renderer.
	 */
	fun renderState(event: InboxEvent) =
		when (event) {
			is InboxEvent.InboxLoaded -> renderConversations(event)
			is InboxEvent.ConversationIdsWithPending -> showMarkReadFeedback(event)
			is InboxEvent.ConversationIdsRead -> showMarkUnreadFeedback(event)
			is InboxEvent.ConversationIdsArchived -> showArchiveFeedback(event)
			is InboxEvent.ConversationIdsAdded -> showRemoveFeedback(event)
			is InboxEvent.ConversationIdsRemoved -> showMoveFeedback(event)
			is InboxEvent.InboxMessageSelected -> updateConversation(event)
		}

	/**
	 * Drops conversations whose contact name is null or empty. On the first page it also makes
	 * sure a folder is set (the folder with id 1 when none is), prepends the category header row,
	 * and adds the placeholder when the raw list is empty. For example, three conversations with
	 * one unnamed give [DefaultItem, c1, c2]. First pages replace the adapter's items. Later pages
	 * go to checkItems and refresh the select-all label.
	 */
	fun renderConversations(event: InboxEvent.InboxLoaded) {
		val data = event.inbox
		// Posted for every page, first or not.
		eventViewModel.countValue.postValue(OneShotEvent(data.pendingMessages))
		val conversationsToDisplay = mutableListOf<InboxItem>()
		conversationsToDisplay.addAll(data.conversations.filter { !it.contact.name.isNullOrEmpty() })
		if (isFirstPage(inboxViewModel)) {
			if (inboxViewModel.getInboxState().value == null) {
				val folder = inboxViewModel.getFolders().firstOrNull { it.id == 1 }
				if (folder != null) {
					inboxViewModel.getInboxState().onNext(FolderChangeEvent(folder))
				}
			}
			addCategoryHeader(data.categories as MutableList<InboxResponse.Category>)
			conversationsToDisplay.add(0, InboxFilterItem.DefaultItem)
			// Checks the unfiltered list, so a page whose conversations all lack names gets no
			// placeholder.
			if (data.conversations.isEmpty()) conversationsToDisplay.add(buildToolbarState())
			// The edit item is visible only when the page has conversations and the current folder
			// id is not 8.
			binding?.toolbar?.menu?.findItem(MenuItemIds.edit)?.isVisible =
				if (data.conversations.isEmpty()) {
					false
				} else {
					inboxViewModel.getInboxState().value?.folder?.id != 8
				}
			postAppBarHeight()
		}
		if (isFirstPage(inboxViewModel)) {
			(binding?.rvConversations?.adapter as InboxAdapter).replaceItems(conversationsToDisplay)
			inboxViewModel.getTrackingUrl()?.let { chatStatusListener?.invoke(it) }
		} else {
			(binding?.rvConversations?.adapter as InboxAdapter).checkItems(conversationsToDisplay)
			binding?.selectAll?.updateSelectAllLabel()
		}
	}

	/**
	 * An existing conversation is changed in place: body and date are replaced, total and unread
	 * counts go up by one, and it is marked unread. A missing one is built new with counts of 1
	 * and contact name "?" when the name is null, and only in that case is the view model's
	 * message count incremented. Both then move to the top, and the list scrolls to the position
	 * the adapter passes back.
	 */
	fun updateConversation(event: InboxEvent.InboxMessageSelected) {
		val message = event.message
		val existing = (binding?.rvConversations?.adapter as? InboxAdapter)?.findInboxRoomById(
			message.conversationId
		)
		val updated = if (existing != null) {
			existing.body = message.body
			existing.lastMessageDate = message.date
			existing.messagesCount += 1
			existing.unreadMessagesCount += 1
			existing.read = false
			existing
		} else {
			val conversation = InboxResponse.Conversation(
				message.conversationId,
				16,
				message.body,
				1,
				message.date,
				1,
				false,
				null,
				InboxResponse.Contact(
					message.conversationId,
					message.name ?: "?",
					true,
					message.avatar
				),
				false,
				message.url ?: "",
				InboxResponse.ConversationType.VENDOR
			)
			inboxViewModel.incrementMessageCount()
			conversation
		}
		(binding?.rvConversations?.adapter as? InboxAdapter)?.insertItemAtTop(
			updated
		) { scrollConversationTo(it) }
		binding?.selectAll?.updateSelectAllLabel()
	}

	/**
	 * The adapter gets two callbacks: one that builds the placeholder row and one that decrements
	 * the message count. The adapter decides when to call them. The snackbar uses idList.size both
	 * to pick the plural form and as its argument, so 3 ids give the plural text with 3.
	 */
	fun showMoveFeedback(event: InboxEvent.ConversationIdsRemoved) {
		(binding?.rvConversations?.adapter as? InboxAdapter)?.removeInboxRooms(
			event.idList,
			{ buildToolbarState() },
			{ inboxViewModel.decrementMessageCount() }
		)
		showMessage(
			resources.getQuantityString(
				PluralRes.conversationsMoved,
				event.idList.size,
				event.idList.size
			),
			inActivity = false
		)
	}

	/**
	 * Marks the listed rows read. The pending count is posted only when the event carries one.
	 */
	fun showMarkReadFeedback(event: InboxEvent.ConversationIdsWithPending) {
		(binding?.rvConversations?.adapter as? InboxAdapter)?.updateReadState(event.idList, true)
		val message = resources.getQuantityString(
			PluralRes.conversationsMarkedRead,
			event.idList.size,
			event.idList.size
		)
		showMessage(message, inActivity = false)
		event.pendingMessages?.let {
			eventViewModel.countValue.postValue(
				OneShotEvent(it)
			)
		}
	}

	/**
	 * Same as the read feedback, but it clears the read flag on the listed rows.
	 */
	fun showMarkUnreadFeedback(event: InboxEvent.ConversationIdsRead) {
		(binding?.rvConversations?.adapter as? InboxAdapter)?.updateReadState(event.idList, false)
		val message = resources.getQuantityString(
			PluralRes.conversationsMarkedUnread,
			event.idList.size,
			event.idList.size
		)
		showMessage(message, inActivity = false)
		event.pendingMessages?.let {
			eventViewModel.countValue.postValue(
				OneShotEvent(it)
			)
		}
	}

	/**
	 * Removes the listed rows using the same placeholder and decrement callbacks as the move
	 * feedback.
	 */
	fun showRemoveFeedback(event: InboxEvent.ConversationIdsAdded) {
		(binding?.rvConversations?.adapter as? InboxAdapter)?.removeInboxRooms(
			event.idList,
			{ buildToolbarState() },
			{ inboxViewModel.decrementMessageCount() }
		)
		showMessage(
			resources.getQuantityString(
				PluralRes.conversationsRemoved,
				event.idList.size,
				event.idList.size
			),
			inActivity = false
		)
	}

	/**
	 * Reloads the whole inbox instead of removing rows locally.
	 */
	fun showArchiveFeedback(event: InboxEvent.ConversationIdsArchived) {
		inboxViewModel.loadInbox()
		showMessage(
			resources.getQuantityString(
				PluralRes.conversationsArchived,
				event.idList.size,
				event.idList.size
			),
			inActivity = false
		)
	}

	/**
	 * && binds tighter than ||, so read shows for folder 9, or for folder 1 when every
	 * conversation is read. For example, folder 1 with unread items offers unread, archive and
	 * remove, and folder 10 offers move and remove. Bottom spacing is collapsed even when no
	 * folder is set.
	 */
	fun showOptionsMenuForFolder(menu: PopUpMenuView) {
		val folder = inboxViewModel.getInboxState().value?.folder
		if (folder != null) {
			showOptionsMenu(
				menu = menu,
				showRead = folder.id == 9 || folder.id == 1 && inboxViewModel.allConversationsRead(),
				showUnread = folder.id == 1 && !inboxViewModel.allConversationsRead(),
				showMove = folder.id == 10,
				showArchive = folder.id == 1 || folder.id == 9,
				showRemove = true
			)
		}
		setBottomSpacing(false)
	}

	/**
	 * Returns without a dialog when the fragment is detached. The count in the message is read
	 * when the dialog is built.
	 */
	fun showRemoveConfirmation() {
		val ctx = context ?: return
		ctx.buildAlertDialog(
			ctx.resources.getString(InboxResources.deleteConversationsTitle),
			ctx.resources.getQuantityString(
				PluralRes.deleteConversationsMessage,
				inboxViewModel.getSelectedCount(),
				inboxViewModel.getSelectedCount()
			),
			negativeButton = AlertDialogButton(InboxResources.cancel) { dialog, which ->
				onCancelRemove(dialog, which)
			},
			positiveButton = AlertDialogButton(InboxResources.confirmDelete) { dialog, which ->
				onConfirmRemove(dialog, which)
			}
		).show()
	}

	/**
	 * After deleting, it hides the options menu and restores the bottom spacing.
	 */
	private fun onConfirmRemove(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        inboxViewModel.deleteConversations()
		binding?.menuOptions?.gone()
		setBottomSpacing(true)
	}

	private fun onCancelRemove(dialog: DialogInterface, which: Int) = dialog.dismiss()

	private fun scrollConversationTo(position: Int) {
		binding?.rvConversations?.scrollToPosition(position)
	}

	/**
	 * A null editing value counts as not editing.
	 */
	override val isEditing: Boolean
		get() = inboxViewModel.getEditingState().value == true

	override fun setEditingMode(isEditing: Boolean) = inboxViewModel.setEditMode(isEditing)

	/**
	 * True when the app bar's bottom equals its height, and also when there is no view.
	 */
	override fun isExpanded(): Boolean =
		binding?.appBarLayout?.let { it.height - it.bottom == 0 } ?: true

	/**
	 * The title is always the inbox label with the ▾ suffix, whatever the id. A null id becomes 0
	 * both for openFolder and in the stored folderId.
	 */
	fun setFolder(folderId: Int?) {
		setToolbarTitle("${getString(InboxResources.inbox)} ▾")
		val safeFolderId = folderId ?: 0
		inboxViewModel.openFolder(safeFolderId, getString(InboxResources.inbox))
		this.folderId = safeFolderId
	}

	/**
	 * Lifts snackbars above the bottom navigation plus a margin.
	 */
	private fun snackbarOffset(): Float =
		resources.getDimension(DimenRes.bottomNavigationHeight) +
			resources.getDimension(DimenRes.snackbarMargin)

	private fun showSnackbar(title: String) {
		activity?.customSnackbar(
			title,
			ColorRes.snackbarBackground,
			ColorRes.snackbarAccent
		)?.showInCustomPosition(snackbarOffset())
	}

	/**
	 * inActivity picks the activity-level or fragment-level snackbar. Both use the same colours
	 * and check icon. Every caller in this class passes false.
	 */
	private fun showMessage(title: String, inActivity: Boolean = false) {
		if (inActivity) {
			activity?.customSnackbar(
				title,
				ColorRes.snackbarBackground,
				ColorRes.snackbarText,
				leftIcon = IconRes.snackbarCheck
			)?.showInCustomPosition(snackbarOffset())
		} else {
			customSnackbar(
				title,
				ColorRes.snackbarBackground,
				ColorRes.snackbarText,
				leftIcon = IconRes.snackbarCheck
			)?.showInCustomPosition(snackbarOffset())
		}
	}

	/**
	 * With SCROLL and EXIT_UNTIL_COLLAPSED, scrolling the list collapses the toolbar. SNAP without
	 * SCROLL leaves the toolbar fixed, since other scroll flags have no effect without SCROLL. The
	 * params are assigned back so the change takes effect.
	 */
	fun setCollapsingScroll(collapsingToolbar: CollapsingToolbarLayout, enableScroll: Boolean) {
		val params = collapsingToolbar.layoutParams as? AppBarLayout.LayoutParams
		params?.scrollFlags =
			if (enableScroll) {
				AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
			} else {
				AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
			}
		collapsingToolbar.layoutParams = params
	}

	/**
	 * Each item is built and then kept only when its flag is true. listOfNotNull keeps the order
	 * read, unread, move, archive, remove. Every action except remove hides the menu. Remove opens
	 * the confirmation, which hides it on confirm.
	 */
	fun showOptionsMenu(
		menu: PopUpMenuView,
		showRead: Boolean,
		showUnread: Boolean,
		showMove: Boolean,
		showArchive: Boolean,
		showRemove: Boolean
	) {
		val read = PopUpMenuItem(
			IconRes.markRead,
			getString(InboxResources.markAsRead),
			getString(InboxResources.menuOptionDescription, getString(InboxResources.read))
		) {
			inboxViewModel.markConversationsRead()
			menu.gone()
		}.takeIf { showRead }

		val unread = PopUpMenuItem(
			IconRes.markUnread,
			getString(InboxResources.markAsUnread),
			getString(InboxResources.menuOptionDescription, getString(InboxResources.unread))
		) {
			inboxViewModel.markConversationsUnread()
			menu.gone()
		}.takeIf { showUnread }

		val move = PopUpMenuItem(
			IconRes.move,
			getString(InboxResources.move),
			getString(InboxResources.menuOptionDescription, getString(InboxResources.move))
		) {
			inboxViewModel.unarchiveConversations()
			menu.gone()
		}.takeIf { showMove }

		val archive = PopUpMenuItem(
			IconRes.archive,
			getString(InboxResources.archive),
			getString(InboxResources.menuOptionDescription, getString(InboxResources.archive))
		) {
			inboxViewModel.archiveConversations()
			menu.gone()
		}.takeIf { showArchive }

		val remove = PopUpMenuItem(
			IconRes.delete,
			getString(InboxResources.delete),
			getString(InboxResources.menuOptionDescription, getString(InboxResources.delete))
		) {
			showRemoveConfirmation()
		}.takeIf { showRemove }

        menu.setItems(listOfNotNull(read, unread, move, archive, remove).toMutableList())
		menu.visible()
	}

	/**
	 * Returns false when the view model does not implement PaginationManager.
	 */
	fun isFirstPage(viewModel: InboxViewModel): Boolean {
		val paginationManager = viewModel as? PaginationManager ?: return false
		return paginationManager.isFirstPage()
	}

	/**
	 * Posts one of two one-shot flags depending on visible. When visible, the list gets a bottom
	 * margin equal to the bottom navigation height and the normal bottom padding. Otherwise the
	 * margin is 0 and the collapsed padding is used. Left, top and right padding are reset to 0.
	 * The plain cast requires MarginLayoutParams.
	 */
	fun setBottomSpacing(visible: Boolean) {
		if (visible) {
			eventViewModel.consentGranted.postValue(
				OneShotEvent(true)
			)
		} else {
			eventViewModel.sendFlag.postValue(
				OneShotEvent(true)
			)
		}
		binding?.rvConversations?.let { recyclerView ->
			val baseMargin = recyclerView.resources
				.getDimension(DimenRes.bottomNavigationHeight)
				.toInt()
			val marginBottom = if (visible) baseMargin else null
			val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, marginBottom ?: 0)
			recyclerView.layoutParams = params
			val basePadding = recyclerView.resources
				.getDimension(DimenRes.listBottomPadding)
				.toInt()
			val paddingBottom = if (visible) basePadding else null
			recyclerView.setPadding(
				0,
				0,
				0,
				paddingBottom ?: recyclerView.resources
					.getDimension(DimenRes.listBottomPaddingCollapsed)
					.toInt()
			)
		}
	}

	/**
	 * Opens the folder selector only when the app bar's bottom differs from its height and the
	 * screen is not editing.
	 */
	private fun onRootLayoutClicked(binding: FragmentInboxHomeBinding) {
		if (binding.appBarLayout.height - binding.appBarLayout.bottom != 0 && !isEditing) {
			showFolderSelector()
		}
	}

	/**
	 * Acts as a toggle. When the adapter reports every room selected, it clears the selection.
	 * Otherwise it selects every Conversation in the adapter's item list, and filterIsInstance
	 * skips header and placeholder rows. The label and count title are refreshed, and the full
	 * rebind redraws every row's selection. Menu visibility is updated even when not editing,
	 * which hides the menu.
	 */
	private fun onSelectAllClicked(binding: FragmentInboxHomeBinding, toolbar: MaterialToolbar) {
		if (isEditing) {
			if (isLoadingState()) {
				inboxViewModel.clearSelection()
			} else {
				val items = (binding.rvConversations.adapter as? Pagination)?.itemList
				inboxViewModel.addSelectedConversations(
					items?.filterIsInstance<InboxResponse.Conversation>() ?: emptyList()
				)
			}
			binding.selectAll.updateSelectAllLabel()
			setToolbarTitle(
				toolbar.resources.getQuantityString(
					PluralRes.selectedConversations,
					inboxViewModel.getSelectedCount(),
					inboxViewModel.getSelectedCount()
				)
			)
			binding.rvConversations.adapter?.notifyDataSetChanged()
		}
		updateMenuVisibility(binding.menuOptions, isEditing)
	}

	/**
	 * The menu shows only while editing with a non-empty selection. Bottom spacing is set to the
	 * opposite of that.
	 */
	fun updateMenuVisibility(menu: PopUpMenuView, canShow: Boolean) {
		val show = canShow && inboxViewModel.hasSelection()
		if (show) {
			showOptionsMenuForFolder(menu)
		} else {
			menu.gone()
		}
		setBottomSpacing(!show)
	}

	/**
	 * Returns true for search and edit so the toolbar treats them as handled, even when nothing
	 * happens because a first page is loaded.
	 */
	private fun onMenuItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			MenuItemIds.search -> {
				if (!isFirstPage(inboxViewModel)) {
					showSearchDialog()
				}
				true
			}
			MenuItemIds.edit -> {
				if (!isFirstPage(inboxViewModel)) {
					inboxViewModel.setEditMode(isEditing.not())
				}
				true
			}
			else -> false
		}
	}

	/**
	 * The label reads deselect-all only when the adapter reports every room selected.
	 */
	fun TextView.updateSelectAllLabel() {
		if (isLoadingState()) {
			setText(InboxResources.deselectAll)
		} else {
			setText(InboxResources.selectAll)
		}
	}

	private fun isLoadingState(): Boolean =
		(binding?.rvConversations?.adapter as? InboxAdapter)?.areAllInboxRoomSelected() == true

	/**
	 * Editing shows the done label and the selected count as title, removes the back icon and the
	 * title's click, and announces the count. Leaving editing restores the folder title with ▾,
	 * the back icon and the folder selector click. Both paths then rebind the rows, update and
	 * show or hide select-all, switch collapsing scroll, update the options menu and search item,
	 * and replay the accessibility title.
	 */
	fun applyEditingMode(binding: FragmentInboxHomeBinding, isEditing: Boolean) {
		val menuItem = binding.toolbar.menu?.findItem(MenuItemIds.edit)
		if (isEditing) {
			menuItem?.title = getString(InboxResources.doneEditing)
			setToolbarTitle(
				resources.getQuantityString(
					PluralRes.selectedConversations,
					inboxViewModel.getSelectedCount(),
					inboxViewModel.getSelectedCount()
				)
			)
			binding.toolbar.apply {
				navigationIcon = null
				navigationContentDescription = null
			}
			binding.titleOver.apply {
				setOnClickListener(null)
			}
			binding.titleOver.announceSelectedCount(inboxViewModel.getSelectedCount())
		} else {
			menuItem?.title = getString(InboxResources.edit)
			val title = inboxViewModel.getInboxState().value?.folder?.title ?: getString(InboxResources.inbox)
			setToolbarTitle("$title ▾")
			binding.toolbar.apply {
				setNavigationIcon(IconRes.back)
				setNavigationContentDescription(InboxResources.back)
			}
			binding.titleOver.apply {
				setSafeOnClickListener { showFolderSelector() }
			}
			binding.titleOver.announceFolder(
				inboxViewModel.getInboxState().value?.folder?.title ?: getString(InboxResources.inbox)
			)
		}
		binding.rvConversations.adapter?.notifyDataSetChanged()
		binding.selectAll.updateSelectAllLabel()
		binding.selectAll.visibleOrGone(isEditing)
		setCollapsingScroll(binding.collapsingToolbar, !isEditing)
		updateMenuVisibility(binding.menuOptions, isEditing)
		binding.toolbar.menu?.findItem(MenuItemIds.search)?.isVisible = !isEditing
		if (menuItem != null) {
			menuItem.updateMenuItemLabel(resources, isEditing)
		}
		binding.titleOver.playAccessibilityTitleForm()
	}

	/**
	 * Ignored when the view is gone.
	 */
	private fun onEditingChanged(isEditing: Boolean) {
		binding?.let {
			this.applyEditingMode(it, isEditing)
		}
	}

	/**
	 * Shares the search item with applyEditingMode, so whichever of the two runs last decides its
	 * visibility.
	 */
	private fun onMessageCountChanged(count: Int) {
		binding?.toolbar?.menu?.findItem(MenuItemIds.search)?.isVisible = count > 0
	}

	/**
	 * A first value of true gives the check-icon snackbar. false or null gives the accent
	 * snackbar. A null text becomes empty.
	 */
	private fun onPairReceived(it: Pair<Boolean?, String?>) {
		if (it.first == true) {
			showMessage(it.second.orEmpty(), inActivity = false)
		} else {
			showSnackbar(it.second.orEmpty())
		}
	}

	// Posted so the check runs after the list has been laid out
	private fun scheduleLoadMoreCheck() {
		binding?.root?.post { checkLoadMore() }
	}

	/**
	 * Uses the visible search dialog's view model and adapter, or the main ones. For example, 20
	 * loaded rooms against a total of 45 adds a loading row (when more items remain) and requests
	 * the next page with the dialog's search text. At 45 of 45, hasMoreItems is set to false. A
	 * source that is not an InboxViewModel has a total of 0, so it is marked as having no more
	 * items.
	 */
	private fun checkLoadMore() {
		val visibleDialog = searchDialog?.takeIf { it.isVisible }
		val source: Any = visibleDialog?.customViewModel ?: inboxViewModel
		val adapter = visibleDialog?.customAdapter ?: binding?.rvConversations?.adapter
		val loadedCount = (adapter as? InboxAdapter)?.getInboxRoomCount() ?: 0
		val totalCount = (source as? InboxViewModel)?.getMessageCount()?.value ?: 0
		if (loadedCount < totalCount) {
			if ((source as? PaginationManager)?.hasMoreItems == true) {
				(adapter as? Pagination)?.insertLoading()
			}
			(source as? InboxViewModel)?.loadInbox(false, visibleDialog?.searchText)
		} else {
			(source as? PaginationManager)?.hasMoreItems = false
		}
	}

	/**
	 * Replaces the retry row with a loading row and requests the page again. The search path
	 * returns early only when the dialog's view model is an InboxViewModel. Otherwise the main
	 * list retries as well.
	 */
	private fun onLoadRetry() {
		val visibleDialog = searchDialog?.takeIf { it.isVisible }
		if (visibleDialog != null) {
			(visibleDialog.customAdapter as? Pagination)?.let { adapter ->
				adapter.removeRetry()
				adapter.insertLoading()
			}
			val searchViewModel = visibleDialog.customViewModel as? InboxViewModel
			if (searchViewModel != null) {
				searchViewModel.loadInbox(false, searchDialog?.searchText)
				return
			}
		}
		(binding?.rvConversations?.adapter as? Pagination)?.let { adapter ->
			adapter.removeRetry()
			adapter.insertLoading()
		}
		inboxViewModel.loadInbox(false)
	}

	/**
	 * Long-press selects the conversation and turns on edit mode, except when editing is locked or
	 * the current folder id is 8.
	 */
	private fun onConversationTapped(
		lockEditingMode: Boolean,
		conversation: InboxResponse.Conversation
	) {
		if (!lockEditingMode && inboxViewModel.getInboxState().value?.folder?.id != 8) {
			inboxViewModel.toggleConversationSelection(conversation)
			inboxViewModel.setEditMode(true)
		}
	}

	/**
	 * Notifies the unread count first, then publishes the URL.
	 */
	private fun onConversationSelected(
		url: String,
		unreadCount: Int
	) {
		notifyUnread(url, unreadCount)
		updateSearchConversation(url)
	}

	/**
	 * The four ConversationCountState types all reopen the options menu for the current selection
	 * and show a plural snackbar built from numConversations. A WrappedError on the first page
	 * fills the error view. On a later page it swaps the loading row for a retry row and scrolls
	 * to it. Any other error fills the error view, flagged when it is NoInternet.
	 */
	private fun showError(error: Throwable) {
		when (error) {
            is ConversationCountState.ConversationCountUpdated -> {
                binding?.menuOptions?.let { showOptionsMenuForFolder(it) }
                showSnackbar(
                    resources.getQuantityString(PluralRes.moveFailed, error.numConversations, error.numConversations)
                )
            }
            is ConversationCountState.ConversationCountFailed -> {
                binding?.menuOptions?.let { showOptionsMenuForFolder(it) }
                showSnackbar(
                    resources.getQuantityString(PluralRes.markReadFailed, error.numConversations, error.numConversations)
                )
            }
            is ConversationCountState.ConversationCountLoaded -> {
                binding?.menuOptions?.let { showOptionsMenuForFolder(it) }
                showSnackbar(
                    resources.getQuantityString(PluralRes.markUnreadFailed, error.numConversations, error.numConversations)
                )
            }
            is ConversationCountState.ConversationCountRefreshed -> {
                binding?.menuOptions?.let { showOptionsMenuForFolder(it) }
                showSnackbar(
                    resources.getQuantityString(PluralRes.archiveFailed, error.numConversations, error.numConversations)
                )
            }
			is ConversationError.WrappedError -> {
				if (isFirstPage(inboxViewModel)) {
					binding?.connectionErrorView?.showError(
						false,
						DonutWorryTrackingFormatter().formatNativeErrorMessage(false, "InboxHomeFragment", null)
					)
				} else {
					binding?.rvConversations?.let { recyclerView ->
						val adapter = recyclerView.adapter
						if (adapter is Pagination) {
							adapter.removeLoading()
							adapter.insertRetry()
							recyclerView.scrollToPosition(adapter.itemList.lastIndex)
						}
					}
				}
			}
			else -> {
				val isNoInternet = error is ErrorResponse.NoInternet
				val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(!isNoInternet, "InboxHomeFragment", null)
				binding?.connectionErrorView?.showError(isNoInternet, message)
			}
		}
	}

	/**
	 * Changes the list it receives. For folder 1 it puts an "all categories" entry with id 0 at
	 * the front and selects it, which buildToolbarState then reads as id 0.
	 */
	fun addCategoryHeader(categories: MutableList<InboxResponse.Category>) {
		if (inboxViewModel.getInboxState().value?.folder?.id == 1) {
			val defaultCategory = InboxResponse.Category(0, getString(InboxResources.allCategories))
			categories.add(0, defaultCategory)
			inboxViewModel.setCategory(defaultCategory)
		}
	}

	/**
	 * Skips the listener when the URL contains the excluded path string.
	 */
	fun notifyUnread(conversationUrl: String, unreadMessages: Int) {
		if (conversationUrl.contains(getString(InboxResources.excludedConversationPath)).not()) {
			decreaseMessagesListener?.invoke(unreadMessages)
		}
	}

	/**
	 * Sets the LiveData value directly, so it must be called on the main thread.
	 */
	fun updateSearchConversation(conversationUrl: String) {
		eventViewModel.bodyText.value = OneShotEvent(conversationUrl)
	}

	fun showConversationPicker() {
		FriendPickerDialog.newInstance { url ->
			onConversationUrlSelected(url)
		}.show(childFragmentManager, FriendPickerDialog::class.java.simpleName)
	}

	private fun onConversationUrlSelected(url: String) {
		eventViewModel.bodyText.value = OneShotEvent(url)
	}

	/**
	 * toSet drops items that are equal to one another and keeps the first-seen order.
	 */
	fun showFolderSelector() {
		val items = inboxViewModel.getFolders().map {
			HeaderItem(
				id = it.id,
				name = it.title
			)
		}.toSet().toList()
		SelectionBottomSheetFragment.create(
			title = getString(InboxResources.folders),
			itemList = items,
			onItemSelected = { onFolderSelected(it) }
		).show(
			childFragmentManager,
			"inbox_folder_selector"
		)
	}

	/**
	 * The title changes even when no folder matches. The list reloads only when the id differs
	 * from the current one. The state value is read back after onNext, and the category is cleared
	 * unless that folder's id is 1.
	 */
	private fun onFolderSelected(item: HeaderItem) {
		setToolbarTitle("${item.name} ▾")
		val folder = inboxViewModel.getFolders().firstOrNull { it.id == item.id }
		if (folder != null) {
			val currentFolderId = inboxViewModel.getInboxState().value?.folder?.id
			if (currentFolderId != folder.id) {
				inboxViewModel.getInboxState().onNext(FolderChangeEvent(folder))
				if (inboxViewModel.getInboxState().value?.folder?.id != 1) {
					inboxViewModel.clearCategory()
				}
				inboxViewModel.loadInbox()
			}
		}
	}

	/**
	 * Search mode is turned on when the dialog is shown and off when it is dismissed. The dialog's
	 * adapter locks editing, so long-press does nothing there. The dialog is kept in searchDialog
	 * so paging and retry can route to it.
	 */
	fun showSearchDialog() {
		val dialog = ItemPickerDialog.create(
			"inbox_search",
			getString(InboxResources.searchTitle),
			emptyList(),
			onDismiss = {
				inboxViewModel.setSearchMode(false)
			}
		)
        val adapter = createConversationAdapter(
			lockEditingMode = true,
			onItemSelected = { url, count ->
				onSearchConversationSelected(dialog, url, count)
            }
        )
        dialog.customAdapter = adapter
        inboxViewModel.setSearchMode(true)
        dialog.show(
			childFragmentManager,
			ItemPickerDialog::class.java.simpleName
		)
		searchDialog = dialog
    }

	private fun onSearchConversationSelected(dialog: ItemPickerDialog, url: String, count: Int) {
		// The dialog closes one second later on the main looper, while the notify and publish
		// steps run at once.
		Handler(Looper.getMainLooper()).postDelayed({
			dialog.dismiss()
		}, 1000L)
		notifyUnread(url, count)
		updateSearchConversation(url)
	}

	/**
	 * Announces the title without the " ▾" suffix. Null becomes empty.
	 */
	override fun setToolbarTitle(title: String?) {
		super.setToolbarTitle(title)
		binding?.titleOver?.let {
			it.announceFolder(title.orEmpty().replace(" ▾", ""))
		}
	}

	private fun navigateBack() {
		trackingService.goToPreviousFragment()
	}

	/**
	 * Restores the bottom spacing, expands the app bar without animation, scrolls to the top and
	 * reloads.
	 */
	override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
		super.onReturnFromScreen(resetState, fromOtherScreen)
		setBottomSpacing(true)
		binding?.appBarLayout?.setExpanded(true, false)
		binding?.rvConversations?.scrollToPosition(0)
        inboxViewModel.loadInbox()
	}

	override fun onTabIsGoingToHide() {
		super.onTabIsGoingToHide()
		screenVisibilityListener?.invoke(false)
	}

	override fun onChangeTab() {
		super.onChangeTab()
		screenVisibilityListener?.invoke(true)
	}

}
