/*
 * Contract for a view model exposing a community entity, loaded by calling get.
 */
package app.communitycard

import app.homescreen.community.CommunityEntity
import app.viewmodel.state.StatefulViewModel

interface CommunityCardContract: StatefulViewModel<CommunityEntity> {
    fun get()
}
