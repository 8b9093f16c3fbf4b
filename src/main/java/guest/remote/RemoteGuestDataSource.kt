/*
 * Wraps two remote API interfaces so that guest, event, table, list, menu, group, invitation and
 * website operations each return a Single of Result. Each public method passes a lambda that
 * builds its request to one of two helpers. Those helpers check connectivity and either return a
 * NoInternet failure right away or map the HTTP response to Success or to a CustomError picked by
 * status code. Calls that expect data then unwrap the PojoResponse envelope through toFinalResult,
 * while calls with a Void body report true on success. The only state is what the constructor
 * injects: the HTTP client, two base URLs and the connectivity probe.
 */
package guest.remote

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient

import io.reactivex.rxjava3.core.Single

import java.io.File

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteRequestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventAnalyticsEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventDetailEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationTemplateEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingWebsiteEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableResponseEntity

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

/**
 * The connectivity probe is a function, not a stored flag, so each request reads the state at that
 * moment. GuestRemoteApi declares the overridden operations, and Converter supplies the
 * convertToJsonRaw extension that a few methods use in place of toString.
 */
class RemoteGuestDataSource(
    val httpClient: HttpClient,
    val toolsApiUrl: String,
    val coreApiUrl: String,
    val isInternetAvailable: () -> Boolean
) : GuestRemoteApi,
    Converter {

    /**
     * Helper for endpoints whose envelope carries data. isInternetAvailable() runs when this
     * method runs, which is when a public method builds its Single, not when that Single is
     * subscribed. A Single built now and subscribed later therefore uses the connectivity seen at
     * build time. When offline, the request Single is discarded and is never subscribed along this
     * path.
     */
    private fun <T> fetchWithConnectivity(
        requestCall: () -> Single<Response<T>>
    ): Single<Result<T, CustomError>> {
        // The request is built before connectivity is checked
        val request = requestCall()
        return when {
            // map only transforms a Response that is delivered. An error raised by the request
            // Single itself, such as a transport exception, reaches subscribers as a Single error,
            // not as a Failure value.
            isInternetAvailable() -> request.map { it.toResult() }
            else -> Single.just(Failure(NoInternet()))
        }
    }

    /**
     * Same connectivity flow as fetchWithConnectivity, but for endpoints declared with a Void
     * body. The response content is never inspected, and success becomes true.
     */
    private fun fetchEmptyWithConnectivity(
        requestCall: () -> Single<Response<Void>>
    ): Single<Result<Boolean, CustomError>> {
        // The request is built before connectivity is checked
        val request = requestCall()
        return when {
            isInternetAvailable() -> request.map { it.toEmptyResult() }
            else -> Single.just(Failure(NoInternet()))
        }
    }

    /**
     * Any successful status becomes Success(true) without reading a body. On error, the error body
     * text, which can be null, becomes the Throwable message, and the status code picks the error
     * type.
     */
    private fun Response<Void>.toEmptyResult(): Result<Boolean, CustomError> {
        return if (isSuccessful) {
            Success(true)
        } else {
            val exception = Throwable(errorBody()?.string())
            val customError: CustomError = code().toCustomError(exception)
            Failure(customError)
        }
    }

    /**
     * Unwraps the envelope: a Success carries value.response forward, and a Failure is returned
     * unchanged because its error type already fits. Because this is an extension on Result of
     * PojoResponse, every API call chained through it must be declared to return
     * PojoResponse-wrapped bodies.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(value.response)
            is Failure -> this
        }
    }

    /**
     * A successful status with a null body, for example a 204, becomes NotFound with no cause. The
     * real 404 path below, by contrast, carries the error body text as its cause.
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> = if (isSuccessful) {
        body()?.let { Success(it) } ?: Failure(NotFound())
    } else {
        // errorBody().string() reads the error stream to its end, so the text is only available
        // once, here.
        val exception = Throwable(errorBody()?.string())
        val customError: CustomError = code().toCustomError(exception)

        Failure(customError)
    }

    /**
     * Only 400, 401 and 404 get their own types. Every other code falls through to Unexpected, so
     * a 403 and a 500 both become Unexpected with the error text attached.
     */
    private fun Int.toCustomError(exception: Throwable): CustomError {
        return when (this) {
            400 -> BadRequest(cause = exception)
            401 -> Unauthorized(cause = exception)
            404 -> NotFound(cause = exception)
            else -> Unexpected(cause = exception)
        }
    }

    /**
     * This custom getter has no backing field. Each access calls httpClient.create again with the
     * tools base URL, so each request method gets a freshly created API instance.
     */
    val guestListApi: GuestListApi
        get() = httpClient.create(GuestListApi::class.java, toolsApiUrl)

    /**
     * Created anew on each access in the same way, but against the core base URL. Only the three
     * guest-layer methods use it.
     */
    val guestLayerRemoteApi: GuestLayerRemoteApi
        get() = httpClient.create(GuestLayerRemoteApi::class.java, coreApiUrl)

    override fun getInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>> =
        fetchWithConnectivity {
            guestListApi.getInvitationInfo()
        }.map { it.toFinalResult() }

    /**
     * The input goes to the sendInvitations endpoint. Only the status matters here; success yields
     * true.
     */
    override fun updateInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>> =
        fetchEmptyWithConnectivity {
            guestListApi.sendInvitations(input)
        }

    override fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            guestListApi.deleteGroup(groupId)
        }
    }

    override fun updateInvitationTemplate(
        templateId: Int,
        input: RemoteInvitationTemplateInput
    ): Single<Result<RemoteInvitationTemplateEntity, CustomError>> =
        fetchWithConnectivity {
            guestListApi.updateInvitationTemplate(templateId, input)
        }.map { it.toFinalResult() }

    override fun updateGuestsStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // Kotlin's List.toString formats the ids, so listOf(3, 8) is sent as "[3, 8]" (with a
        // space after the comma) and an empty list as "[]". The arguments go in the order eventId,
        // ids, status.
        guestListApi.updateGuestStatus(eventId, guestIdList.toString(), status)
    }

    override fun assignGuestsToGroup(
        guestIdList: List<Int>,
        groupId: Int
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // The API takes groupId first and the formatted ids second, the reverse of this method's
        // parameter order.
        guestListApi.assignGuestsToGroup(groupId, guestIdList.toString())
    }

    override fun getRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getRequestForm()
        }.map {
            it.toFinalResult()
        }
    }

    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // The signature reads ids, tableId, eventId, but the API expects eventId, tableId, then
        // ids. Keep that order when changing either side.
        guestListApi.assignGuestsToTable(eventId, tableId, guestIdList.toString())
    }

    override fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            // eventId is passed before tableId, the reverse of this method's parameters.
            guestListApi.deleteTable(eventId, tableId)
        }
    }

    override fun importGuests(
        input: RemoteImportGuestInput
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // Guests are serialized with convertToJsonRaw rather than toString, and the eventId comes
        // second.
        guestListApi.importGuests(
            input.guests.convertToJsonRaw,
            input.eventId
        )
    }

    override fun getTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>> =
        fetchWithConnectivity {
            guestListApi.getTables(eventId)
        }.map {
            it.toFinalResult()
        }

    override fun removeGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        fetchEmptyWithConnectivity {
            guestListApi.ignoreGuests(
                guestIdList.toString()
            )
        }

    override fun getNewGuestForm(guestId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>> =
        fetchWithConnectivity {
            // A null guestId is passed on unchanged as a named argument.
            guestListApi.getNewGuestForm(guestId = guestId)
        }.map { it.toFinalResult() }

    override fun deleteList(eventId: Int, listId: Int): Single<Result<Boolean, CustomError>> =
        fetchEmptyWithConnectivity {
            guestListApi.deleteGuestList(eventId, listId)
        }

    /**
     * Returns an Int taken from the envelope's data, unlike updateEvent, which only reports
     * success.
     */
    override fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, CustomError>> {
        return fetchWithConnectivity {
            // Both booleans are converted with the toInt extension before sending.
            guestListApi.createEvent(title, trackMeals.toInt, seatingChart.toInt)
        }.map {
            it.toFinalResult()
        }
    }

    override fun unassignGuests(
        eventId: Int,
        guestIdList: List<Int>
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // Ids are sent in List.toString form after the eventId.
        guestListApi.removeGuestsFromEvent(
            eventId,
            guestIdList.toString()
        )
    }

    override fun getLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getGuestLists(eventId)
        }.map { it.toFinalResult() }
    }

    override fun createGroup(name: String): Single<Result<RemoteGroupEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.createGroup(name)
        }.map {
            it.toFinalResult()
        }
    }

    override fun renameGroup(
        groupId: Int,
        name: String
    ): Single<Result<RemoteGroupEntity, CustomError>> {
        return fetchWithConnectivity {
            // Renaming returns the group entity from the envelope, not a Boolean, so callers
            // receive the server's copy.
            guestListApi.updateGroup(groupId, name)
        }.map {
            it.toFinalResult()
        }
    }

    override fun getGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getGuestsNotAdded(eventId)
        }.map { it.toFinalResult() }
    }

    override fun archiveGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        fetchEmptyWithConnectivity {
            guestListApi.confirmGuests(
                guestIdList.toString()
            )
        }

    override fun deleteMenu(eventId: Int, menuId: Int): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            // eventId comes before menuId, matching the other event-scoped deletes.
            guestListApi.deleteMenuItem(eventId, menuId)
        }
    }

    override fun assignGuestsToList(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // The API order is eventId, listId, ids; the method's own order is ids, listId, eventId.
        guestListApi.assignGuestsToList(eventId, listId, guestIdList.toString())
    }

    override fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>> =
        fetchEmptyWithConnectivity {
            guestListApi.deleteEvent(eventId)
        }

    override fun updateGuest(
        guestId: Int,
        input: RemoteGuestInfoInput
    ): Single<Result<RemoteGuestInfoEntity, CustomError>> =
        fetchWithConnectivity {
            // Returns the updated guest entity taken from the envelope.
            guestListApi.updateGuest(
                guestId,
                input
            )
        }.map { it.toFinalResult() }

    override fun getGuestLayerInfo(): Single<Result<RemoteGuestLayerInfoEntity, CustomError>> =
        fetchWithConnectivity {
            // Uses the core-URL API rather than the tools one.
            guestLayerRemoteApi.getGuestLayerInfo()
        }.map { it.toFinalResult() }

    override fun updateGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            guestListApi.updateRsvpGuestEmail(guestId, email)
        }
    }

    override fun updateGuestLayer(
        input: RemoteGuestLayerInfoInput
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // A Void-bodied call on the core API; success yields true.
        guestLayerRemoteApi.updateGuestLayer(input)
    }

    override fun hideGuestLayer(): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // Hiding goes through the showGuestLayerLater endpoint and reports success as true.
        guestLayerRemoteApi.showGuestLayerLater()
    }

    override fun createInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.createInvitationTemplate(input)
        }.map { it.toFinalResult() }
    }

    override fun getGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>> =
        fetchWithConnectivity {
            guestListApi.getRsvpGuests(eventId)
        }.map { it.toFinalResult() }

    override fun createTable(
        eventId: Int,
        type: String,
        name: String,
        size: Int,
        customType: Int?
    ): Single<Result<RemoteTableEntity, CustomError>> = fetchWithConnectivity {
        // A null customType is passed on as null.
        guestListApi.createTable(eventId, type, name, size, customType)
    }.map { it.toFinalResult() }

    override fun resetGuestData(): Single<Result<Boolean, CustomError>> {
        // This uses fetchWithConnectivity, not the empty variant, so the Boolean comes from the
        // envelope's data rather than from the status. A successful status whose envelope holds
        // false yields Success(false).
        return fetchWithConnectivity {
            guestListApi.getEmailConfirmation()
        }.map { it.toFinalResult() }
    }

    override fun createList(eventId: Int, name: String): Single<Result<RemoteListEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.createGuestList(eventId, name)
        }.map { it.toFinalResult() }
    }

    override fun getGuestsJson(): Single<Result<JsonElement, CustomError>> = fetchWithConnectivity {
        guestListApi.getCreateEventForm()
    }.map { it.toFinalResult() }

    override fun getGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getHome()
        }.map {
            it.toFinalResult()
        }
    }

    override fun getPendingGuest(): Single<Result<RemotePendingGuestEntity, CustomError>> =
        fetchWithConnectivity {
            guestListApi.getPendingGuests()
        }.map { it.toFinalResult() }

    override fun searchGuests(term: String): Single<Result<List<RemoteGuestEntity>, CustomError>> =
        fetchWithConnectivity {
            // The search term is passed unchanged; the list comes from the envelope.
            guestListApi.searchGuests(term)
        }.map { it.toFinalResult() }

    override fun getEventsJson(): Single<Result<JsonElement, CustomError>> = fetchWithConnectivity {
        guestListApi.getCreateEventForm()
    }.map { it.toFinalResult() }

    override fun createWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.createWeddingWebsite(input)
        }.map { it.toFinalResult() }
    }

    override fun updateTable(
        tableId: Int,
        eventId: Int,
        type: String,
        name: String,
        size: Int,
        customType: Int?
    ): Single<Result<RemoteTableEntity, CustomError>> = fetchWithConnectivity {
        // Like the other event-scoped calls, eventId comes first and then tableId, the reverse of
        // this method's parameter order.
        guestListApi.updateTable(eventId, tableId, type, name, size, customType)
    }.map { it.toFinalResult() }

    override fun getAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>> =
        fetchWithConnectivity {
            guestListApi.getAllRsvpGuests()
        }.map { it.toFinalResult() }

    override fun renameList(eventId: Int, listId: Int, name: String): Single<Result<RemoteListEntity, CustomError>> {
        return fetchWithConnectivity {
            // eventId comes before listId; the renamed list entity comes back through the
            // envelope.
            guestListApi.updateGuestList(eventId, listId, name)
        }.map {
            it.toFinalResult()
        }
    }

    override fun getEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getEventForm(eventId)
        }.map {
            it.toFinalResult()
        }
    }

    override fun getEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getEvent(eventId)
        }.map {
            it.toFinalResult()
        }
    }

    override fun addGuestsToEvent(
        eventId: Int,
        guestIdList: List<Int>
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // These ids are serialized with convertToJsonRaw, unlike most other id lists here, which
        // use List.toString.
        guestListApi.addGuestsToEvent(eventId, guestIdList.convertToJsonRaw)
    }

    override fun updateMenuItem(eventId: Int, menuId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.updateMenuItem(eventId, menuId, title)
        }.map { it.toFinalResult() }
    }

    override fun uploadImage(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>> {
        // The media type comes from the literal "image/jpeg" whatever file is given, and
        // toMediaTypeOrNull gives a non-null type for this valid literal.
        val requestFile = imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        // The part is built when uploadImage is called, before the connectivity check. It always
        // uses the field name "image" and the file name "invitationImage.jpg", not the file's real
        // name.
        val body: MultipartBody.Part =
            MultipartBody.Part.createFormData("image", "invitationImage.jpg", requestFile)

        return fetchWithConnectivity {
            guestListApi.uploadCover(body)
        }.map { it.toFinalResult() }
    }

    override fun createGuest(
        input: RemoteGuestInfoInput
    ): Single<Result<RemoteGuestInfoEntity, CustomError>> = fetchWithConnectivity {
        guestListApi.createGuest(input)
    }.map { it.toFinalResult() }

    override fun getEventAnalytics(eventId: Int): Single<Result<RemoteEventAnalyticsEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getEventAnalytics(eventId)
        }.map {
            it.toFinalResult()
        }
    }

    override fun linkRelatedGuests(relatedGuestIdList: List<Int>, parentGuestId: Int): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            guestListApi.unlinkGuests(parentGuestId, relatedGuestIdList.convertToJsonRaw)
        }
    }

    override fun getTableResponse(tableId: Int?, eventId: Int): Single<Result<RemoteTableResponseEntity, CustomError>> {
        return fetchWithConnectivity {
            // A null tableId is sent as 0.
            guestListApi.getTable(eventId, tableId ?: 0)
        }.map {
            it.toFinalResult()
        }
    }

    override fun getCurrentEventAnalytics(): Single<Result<RemoteEventAnalyticsEntity, CustomError>> {
        return fetchWithConnectivity {
            guestListApi.getAnalytics()
        }.map {
            it.toFinalResult()
        }
    }

    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            // Ids are sent in List.toString form, for example "[2, 9]".
            guestListApi.deleteGuests(guestIdList.toString())
        }
    }

    override fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            // Booleans go through toInt as in createEvent. This call uses the empty variant, so
            // only the status decides the result.
            guestListApi.updateEvent(eventId, title, trackMeals.toInt, seatingChart.toInt)
        }
    }

    override fun getMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>> {
        return fetchWithConnectivity {
            // Returns the event's menu list unwrapped from the envelope.
            guestListApi.getMenus(eventId)
        }.map {
            it.toFinalResult()
        }
    }

    override fun assignGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> = fetchEmptyWithConnectivity {
        // The API order is eventId, menuId, ids, the reverse of this method's parameters.
        guestListApi.assignGuestsToMenu(eventId, menuId, guestIdList.toString())
    }

    override fun sendInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>> {
        return fetchEmptyWithConnectivity {
            // The message input is sent as given; success yields true.
            guestListApi.sendInvitationMessage(input)
        }
    }

    override fun createMenuItem(eventId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>> {
        return fetchWithConnectivity {
            // eventId comes before the title, and the created menu item comes back through the
            // envelope.
            guestListApi.createMenuItem(eventId, title)
        }.map {
            it.toFinalResult()
        }
    }
}
