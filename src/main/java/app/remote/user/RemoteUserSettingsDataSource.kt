/*
 * Declares the remote user-settings operations: reading settings, changing community, password,
 * email and linked-account state, and deactivating the account. Most are suspend calls that return
 * a decoded body or nothing. The email change also has a Single form, whose outcome arrives as a
 * Result of Any or CustomError.
 */
package app.remote.user

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import io.reactivex.rxjava3.core.Single

interface RemoteUserSettingsDataSource {
    suspend fun getSettings(userId: String): RemoteSettingsEntity
    suspend fun updateCommunitySettings(userId: String, communitySettings: CommunitySettingsInput)
    suspend fun unlinkAccount(userId: String, accountId: Int)
    suspend fun updatePasswordSettings(userId: String, password: String): RemoteUserSettingsCookiesResponse
    suspend fun deactivateAccount(userId: String, reason: String, password: String)
    suspend fun editUserEmail(userId: String, email: String): RemoteUserSettingsCookiesResponse
    /**
     * Reactive twin of editUserEmail, for callers that consume Single rather than coroutines.
     */
    fun editUserEmailObservable(userId: String, email: String): Single<Result<Any, CustomError>>
}
