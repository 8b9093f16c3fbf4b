package app.domain.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.CookiesEntity
import net.wellavik.core.core_domain_user.domain.entities.settings.SettingsEntity

/**
 * A user's account settings. The suspend calls throw the data layer's error; the changes of
 * e-mail and password give back the new session cookies.
 */
interface CommunitySettingsRepository {
    suspend fun getSettings(userId: String): SettingsEntity
    suspend fun updateCommunitySettings(userId: String, input: CommunitySettingsInput)
    suspend fun unlinkAccount(userId: String, accountId: Int)
    suspend fun changePassword(userId: String, password: String): CookiesEntity
    suspend fun deleteUserAccount(userId: String, reason: String, password: String)
    suspend fun setUserEmail(userId: String, email: String): CookiesEntity
    fun editUserEmailStatus(userId: String, email: String): Single<Result<Any, CustomError>>
}
