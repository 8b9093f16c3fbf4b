/*
 * Friend list contract: loadFriends starts loading, state reports its progress.
 */
package app.friendlist

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

interface FriendListActions {
    fun loadFriends()
    val state: LiveData<ViewState>
}
