/*
 * Dialog that loads the user's friends into a list and, on a tap, hands the chosen friend's
 * conversation URL to onFriendSelected and then closes. State from the view model drives the view:
 * Loading and Waiting show the spinner, and Content holding FriendsContent fills the adapter. The
 * binding exists only between onCreateView and onDestroyView, so later uses go through null
 * checks.
 */
package friends.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.toolbar.BaseDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import friendbinding.FriendPickerBinding
import app.friends.FriendListAdapter
import app.friendlist.model.FriendsContent
import app.friendlist.FriendListActions
import app.friendlist.FriendListViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend
import org.koin.androidx.viewmodel.ext.android.viewModel

class FriendPickerDialog : BaseDialogFragment() {

    private var binding: FriendPickerBinding? = null
    var onFriendSelected: ((String) -> Unit)? = null

    private val viewModel: FriendListActions by viewModel<FriendListViewModel>()

    /**
     * Read from the binding on each access, so it is null whenever no view exists.
     */
    private val appBar: AppBarLayout? get() = findAppBar()

    override fun isExpanded(): Boolean = false
    override val appBarLayout: AppBarLayout? get() = appBar

    private fun findAppBar(): AppBarLayout? = binding?.appBar

    companion object {
        fun newInstance(onFriendSelected: ((String) -> Unit)?): FriendPickerDialog {
            return FriendPickerDialog().apply {
                this.onFriendSelected = onFriendSelected
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FriendPickerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts before loadFriends is called, so states emitted by the load reach
        // handleViewState.
        observeViewState()
        binding?.let { setupViews(it) }
        viewModel.loadFriends()
    }

    private fun setupViews(binding: FriendPickerBinding) {
        binding.toolbar.prepareDefault(onBackClick = { onToolbarNavigate() })
        binding.rvFriends.setupFriendsList()
    }

    private fun onToolbarNavigate() {
        dismiss()
    }

    private fun RecyclerView.setupFriendsList() {
        adapter = FriendListAdapter(onItemClick = ::onFriendClicked)
    }

    private fun onFriendClicked(friend: Friend) {
        // The URL is delivered before dismiss runs.
        onFriendSelected?.invoke(friend.conversationUrl)
        dismiss()
    }

    private fun observeViewState() {
        viewModel.state.observe(viewLifecycleOwner) { state -> handleViewState(state) }
    }

    private fun handleViewState(state: ViewState) {
        // Every state hides the error view. Any state other than Loading or Waiting also hides the
        // loading view.
        binding?.loadingView?.visibleOrGone(state == ViewState.Loading || state is ViewState.Waiting)
        binding?.errorView?.hide()

        if (state is ViewState.Content<*>) {
            // Content of any other type leaves the list unchanged.
            val content = state.value as? FriendsContent
            content?.let { updateFriendsList(it) }
        }
    }

    /**
     * Does nothing if the view is gone or the adapter is not a FriendListAdapter.
     */
    private fun updateFriendsList(content: FriendsContent) {
        (binding?.rvFriends?.adapter as? FriendListAdapter)?.replaceFriends(content.friends)
    }
}
