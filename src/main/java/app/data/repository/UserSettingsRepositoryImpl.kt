/*
 * Implements the community settings repository by passing each call to the remote user settings
 * data source and holding no state of its own. Typed results are mapped to domain entities through
 * the Converter interface. Password and email changes return the cookies from the response. When
 * the response has no cookies, they return an empty CookiesEntity instead. One method returns an
 * RxJava Single rather than suspending.
 */
package app.data.repository

import app.domain.repository.CommunitySettingsRepository
import app.remote.user.RemoteUserSettingsDataSource
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.CookiesEntity
import net.wellavik.core.core_domain_user.domain.entities.settings.SettingsEntity
import io.reactivex.rxjava3.core.Single

class UserSettingsRepositoryImpl(
    private val remoteDataSource: RemoteUserSettingsDataSource,
) : CommunitySettingsRepository, Converter {

    override suspend fun getSettings(userId: String): SettingsEntity =
        remoteDataSource.getSettings(userId).convert(SettingsEntity::class)

    /**
     * The return type is inferred from the data source call and nothing is converted here, so a
     * change to that call's type changes this method's type too.
     */
    override suspend fun updateCommunitySettings(userId: String, input: CommunitySettingsInput) =
        remoteDataSource.updateCommunitySettings(userId, input)

    override suspend fun unlinkAccount(userId: String, accountId: Int) =
        remoteDataSource.unlinkAccount(userId, accountId)

    /**
     * A null cookies field yields a default CookiesEntity, so callers never receive null.
     */
    override suspend fun changePassword(userId: String, password: String): CookiesEntity =
        remoteDataSource.updatePasswordSettings(userId, password).cookies?.let { it.convert(CookiesEntity::class) }
        ?: CookiesEntity()

    override suspend fun deleteUserAccount(userId: String, reason: String, password: String) =
        remoteDataSource.deactivateAccount(userId, reason, password)

    override suspend fun setUserEmail(userId: String, email: String): CookiesEntity =
        remoteDataSource.editUserEmail(userId, email).cookies?.let { it.convert(CookiesEntity::class) }
        ?: CookiesEntity()

    /**
     * This is not suspending: the data source's Single is returned as is, carrying success or a
     * CustomError inside Result.
     */
    override fun editUserEmailStatus(userId: String, email: String): Single<Result<Any, CustomError>> =
        remoteDataSource.editUserEmailObservable(userId, email)

}
