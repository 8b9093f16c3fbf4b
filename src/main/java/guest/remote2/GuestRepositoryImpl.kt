/*
 * Implements the guest and invitation-website repository on top of a remote guest API and a
 * preferences store, turning each remote Result into a domain Result. Each public method takes the
 * remote Single and maps its Result through a private mapper: a Failure passes through unchanged,
 * and a Success value is converted to the domain type with the Converter convert call. Create and
 * update calls convert their inputs to remote types first. setPreference is the only method that
 * reads or writes preferences; it keeps a true answer so later calls can skip the remote reset.
 */
package guest.remote2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import guest.remote.GuestRemoteApi
import guest.repository.InvitationWebsiteRepository
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity
import io.reactivex.rxjava3.core.Single

/**
 * Both collaborators are injected and the class holds no other state, so calls affect each other
 * only through the stored preference flags.
 */
internal class GuestRepositoryImpl(
    private val preferencesProvider: PreferencesProvider,
    private val remoteGuestDS: GuestRemoteApi,
) : InvitationWebsiteRepository, Converter {

    override fun getRequestForm(): Single<Result<RequestFormEntity, CustomError>> {
        return remoteGuestDS.getRequestForm()
            .map(::mapToRequestFormResult)
    }

    /**
     * Fetches guests for one event and maps them the same way as getAllGuests, so an empty remote
     * list yields Success with an empty list.
     */
    override fun getEventGuests(eventId: Int): Single<Result<List<GuestEntity>, CustomError>> {
        return remoteGuestDS.getGuests(eventId)
            .map(::mapRemoteGuestsToEntitiesResult)
    }

    override fun getAllGuests(): Single<Result<List<GuestEntity>, CustomError>> {
        return remoteGuestDS.getAllGuests()
            .map(::mapRemoteGuestsToEntities)
    }

    override fun setPreference(
        preferencesName: String,
        key: String,
    ): Single<Result<Boolean, CustomError>> {
        // Read once when setPreference is called, not when the Single is subscribed, so a flag
        // stored between the call and the subscription is not seen.
        val dataExists = preferencesProvider.contains(preferencesName, key)

        // A stored true flag is answered locally; otherwise the remote source decides and a true answer is stored
        return Single.just(dataExists)
            .flatMap { containsKey ->
                if (containsKey) {
                    // getBoolean runs on subscription; a stored false is treated like a missing
                    // key and also goes to the remote reset.
                    val dataBoolean = preferencesProvider.getBoolean(preferencesName, key)

                    if (dataBoolean) {
                        Single.just(Success(dataBoolean))
                    } else {
                        remoteGuestDS.resetGuestData()
                    }
                } else {
                    remoteGuestDS.resetGuestData()
                }
            }
            .doOnSuccess { result ->
                if (result is Success && result.value) {
                    // Only Success(true) is written; false and Failure leave the store untouched,
                    // so the next call reaches the remote source again.
                    preferencesProvider.putBoolean(preferencesName, key, result.value)
                }
            }
    }

    override fun sendGuestEmail(
        guestId: Int,
        email: String,
    ): Single<Result<Boolean, CustomError>> {
        // Remote errors stay Failure; a Success keeps its Boolean unchanged through
        // toBooleanResult.
        return remoteGuestDS.updateGuestEmail(guestId, email)
            .map(::toBooleanResult)
    }

    override fun createWeddingWebsite(
        input: WebsiteInfoInput,
    ): Single<Result<WeddingWebsiteEntity, CustomError>> {
        // The try covers only work done while building the Single, such as input conversion;
        // errors raised later inside the stream are not caught here and reach subscribers as
        // Single errors.
        return try {
            remoteGuestDS.createWeddingWebsite(input.convert(RemoteWebsiteInfoInput::class))
                .map(::mapToWeddingWebsiteResult)
        } catch (throwable: Exception) {
            Single.just(Failure(Unexpected(cause = throwable)))
        }
    }

    override fun createInvitationTemplate(
        input: InvitationTemplateInput,
    ): Single<Result<InvitationTemplateEntity, CustomError>> {
        return try {
            remoteGuestDS.createInvitationTemplate(
                input.convert(RemoteInvitationTemplateInput::class),
            )
                .map(::mapToInvitationTemplateResult)
        } catch (throwable: Exception) {
            Single.just(Failure(Unexpected(cause = throwable)))
        }
    }

    override fun updateInvitationTemplate(
        templateId: Int,
        input: InvitationTemplateInput,
    ): Single<Result<InvitationTemplateEntity, CustomError>> {
        return try {
            // The response goes through mapTemplateResult, which has no catch, so a conversion
            // failure ends the Single with an error instead of a Failure.
            remoteGuestDS.updateInvitationTemplate(
                templateId,
                input.convert(RemoteInvitationTemplateInput::class),
            ).map(::mapTemplateResult)
        } catch (throwable: Exception) {
            Single.just(Failure(Unexpected(cause = throwable)))
        }
    }

    private fun mapRemoteGuestsToEntities(result: Result<*, CustomError>): Result<List<GuestEntity>, CustomError> =
        when (result) {
            is Failure -> result
            is Success<*> -> try {
                // The cast checks only that the value is a List, because element types are erased;
                // a null or non-list value throws here and is returned as Failure(Unexpected).
                val remoteGuests = result.value as List<RemoteGuestEntity>

                val entities = remoteGuests.map { remoteGuest ->
                    remoteGuest.convert(GuestEntity::class)
                }

                // Example: three remote guests give Success holding three converted GuestEntity
                // items, in the same order.
                Success(entities)
            } catch (t: Exception) {
                Failure(Unexpected(cause = t))
            }
        }

    private fun mapRemoteGuestsToEntitiesResult(
        result: Result<*, CustomError>,
    ): Result<List<GuestEntity>, CustomError> = when (result) {
        is Failure -> result
        is Success<*> -> try {
            // Same steps as mapRemoteGuestsToEntities: unchecked list cast, per-item convert, and
            // any exception becomes Failure(Unexpected).
            val remoteGuests = result.value as List<RemoteGuestEntity>

            val entities = remoteGuests.map { remoteGuest ->
                remoteGuest.convert(GuestEntity::class)
            }

            Success(entities)
        } catch (t: Exception) {
            Failure(Unexpected(cause = t))
        }
    }

    private fun mapToRequestFormResult(
        result: Result<*, CustomError>,
    ): Result<RequestFormEntity, CustomError> = when (result) {
        is Failure -> result
        is Success<*> -> try {
            // A null value makes !! throw, and the catch turns that into Failure(Unexpected)
            // rather than a stream error.
            Success(
                result.value!!.convert(RequestFormEntity::class),
            )
        } catch (t: Exception) {
            Failure(Unexpected(cause = t))
        }
    }

    private fun toBooleanResult(
        result: Result<Boolean, CustomError>,
    ): Result<Boolean, CustomError> = when (result) {
        is Failure -> result
        is Success -> try {
            // Both true and false count as Success here; only a remote Failure yields Failure.
            Success(result.value)
        } catch (t: Exception) {
            Failure(Unexpected(cause = t))
        }
    }

    /**
     * No try here: a null value or a failing convert throws inside map, so the Single errors
     * instead of emitting Failure.
     */
    private fun mapTemplateResult(
        result: Result<*, CustomError>,
    ): Result<InvitationTemplateEntity, CustomError> = when (result) {
        is Success<*> -> Success(
            result.value!!.convert(InvitationTemplateEntity::class),
        )

        is Failure -> result
    }

    /**
     * Like mapTemplateResult, conversion errors and null values surface as Single errors, not as
     * Failure.
     */
    private fun mapToInvitationTemplateResult(
        result: Result<*, CustomError>,
    ): Result<InvitationTemplateEntity, CustomError> = when (result) {
        is Success<*> -> Success(
            result.value!!.convert(InvitationTemplateEntity::class),
        )

        is Failure -> result
    }

    /**
     * Same rule as the template mappers: only remote Failures become Failure, and conversion
     * exceptions end the stream with an error.
     */
    private fun mapToWeddingWebsiteResult(result: Result<*, CustomError>): Result<WeddingWebsiteEntity, CustomError> =
        when (result) {
            is Success<*> -> Success(
                result.value!!.convert(WeddingWebsiteEntity::class),
            )

            is Failure -> result
        }
}
