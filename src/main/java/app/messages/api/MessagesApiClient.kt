/*
 * Provides the remote messaging operations as RxJava streams of Result values. Mailbox calls go to
 * a MailboxApi built on userApiUrl, and vendor booking goes to a VendorManagerApi on toolsApiUrl;
 * a new proxy is created for each call. Calls that return data pass through withInternetCheck,
 * toResult and toFinalResult, which strip the PojoResponse wrapper. Calls without a body use
 * withEmptyResult and yield Success(true). Uploads run through Observable.create: they emit
 * progress values from the request body and finish with a 100 percent Progression that carries the
 * attachment entity.
 */
package app.messages.api

import app.messages.api2.MailboxApi
import app.messages.api2.VendorManagerApi
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.fileName
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.base.interfaces.MimeTypeManager
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpProgressRequestBody
import retrofit2.Response
import java.io.File
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaType

class MessagesApiClient(
    private val httpClient: HttpClient,
    private val userApiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : MessagesDataSource, Converter, MimeTypeManager {

    /**
     * Shared pattern: the offline check, then toResult for the status and a null body, then
     * toFinalResult to unwrap the PojoResponse payload. The page, search and folderId arguments go
     * to listConversations unchanged.
     */
    override fun getInbox(page: Int, search: String?, folderId: Int?): Single<Result<RemoteInboxEntity, CustomError>> {
        return createUserApi()
            .listConversations(page, search, folderId)
            .withInternetCheck()
            .map { it.toFinalResult() }
    }

    override fun getConversation(conversationId: Int): Single<Result<RemoteConversationEntity, CustomError>> {
        return createUserApi()
            .getConversation(conversationId)
            .withInternetCheck()
            .map { it.toFinalResult() }
    }

    override fun getFriends(): Single<Result<List<RemoteFriendEntity>, CustomError>> {
        return createUserApi()
            .listFriends()
            .withInternetCheck()
            .map { it.toFinalResult() }
    }

    override fun sendMessage(
        conversationId: Int,
        paymentId: Int?,
        body: String,
        attachmentIds: List<String>?,
        trafficProviderData: String?
    ): Single<Result<RemoteConversationEntity.Message, CustomError>> {
        return createUserApi()
            .sendMessage(conversationId, paymentId, body, attachmentIds, trafficProviderData)
            .withInternetCheck()
            .map { it.toFinalResult() }
    }

    /**
     * Any 2xx yields Success(true), and the Any type carries no data from the server.
     */
    override fun processPayment(conversationId: Int, paymentToken: String): Single<Result<Any, CustomError>> {
        return createUserApi()
            .updatePayment(conversationId, paymentToken)
            .withEmptyResult()
    }

    override fun setArchived(conversations: List<String>, archive: Boolean): Single<Result<Any, CustomError>> {
        // Both branches build their own MailboxApi and send the same list; archive picks
        // archiveConversations, otherwise unarchiveConversations is used.
        return (if (archive) createUserApi().archiveConversations(conversations)
        else createUserApi().unarchiveConversations(conversations))
            .withEmptyResult()
    }

    override fun delete(conversations: List<String>): Single<Result<Any, CustomError>> {
        return createUserApi()
            .deleteConversations(conversations)
            .withEmptyResult()
    }

    override fun saveVendorBooking(vendorId: Int, booked: Boolean): Single<Result<Any, CustomError>> {
        // The Boolean flag is converted with toInt before being passed to markVendorBooked.
        return createToolsApi()
            .markVendorBooked(vendorId, booked.toInt)
            .withEmptyResult()
    }

    /**
     * Both branches share the same pipeline and return the inbox state entity; only the endpoint
     * differs.
     */
    override fun markRead(conversations: List<String>, read: Boolean): Single<Result<RemoteInboxStateEntity, CustomError>> {
        return if (read) {
            createUserApi()
                .markRead(conversations)
                .withInternetCheck()
                .map { it.toFinalResult() }
        } else {
            createUserApi()
                .markUnread(conversations)
                .withInternetCheck()
                .map { it.toFinalResult() }
        }
    }

    /**
     * Observable.create defers all work to subscription, so each subscriber starts its own upload
     * and receives its own progress stream.
     */
    override fun uploadAttachment(conversationId: Int, attachment: File): Observable<Result<Progression<RemoteAttachmentEntity>, CustomError>> {
        return Observable.create { uploadAttachmentTo(attachment, conversationId, it) }
    }

    private fun uploadAttachmentTo(
        file: File,
        conversationId: Int,
        emitter: ObservableEmitter<Result<Progression<RemoteAttachmentEntity>, CustomError>>
    ) {
        // Being offline is reported as a Failure value followed by completion rather than through
        // onError, in the same shape as the Single-based calls.
        if (!isInternetAvailable.invoke()) {
            emitter.onNext(Failure(NoInternet()))
            emitter.onComplete()
            return
        }
        // Registering the container as the emitter's disposable means that disposing the returned
        // Observable also disposes the progress and upload subscriptions added below.
        val compositeDisposable = CompositeDisposable()
        emitter.setDisposable(compositeDisposable)

        try {
            // An unknown MIME type throws BadRequest, which the catch below turns into an emitted
            // Failure before any request is sent.
            val mediaType = file.toMimeType?.let { it.toMediaType() }
                ?: throw BadRequest(message = "MediaType not found")
            val requestBody = HttpProgressRequestBody(file, mediaType, 1)
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.fileName, requestBody)
                .build()
            // This is subscribed before the upload call so that progress from writing the body
            // reaches the emitter. Both subscriptions are added to compositeDisposable, and every
            // terminal handler calls clear() on it.
            requestBody.getProgression()
                .subscribe { emitProgress(emitter, it) }
                .addTo(compositeDisposable)
            // Upload outcomes split two ways. An HTTP response, successful or not, reaches
            // emitUploadResult and is emitted as a value. A thrown error, such as a network
            // exception, reaches the subscriber through onError via errorEmitter.
            createUserApi()
                .uploadAttachment(conversationId, multipartBody)
                .doOnComplete { completeEmitter(emitter, compositeDisposable) }
                .doOnNext { emitUploadResult(emitter, compositeDisposable, it) }
                .subscribe({ }, { errorEmitter(emitter, compositeDisposable, it) })
                .addTo(compositeDisposable)

        } catch (exception: CustomError) {
            // Only CustomError is caught here, which covers the BadRequest thrown for a missing
            // MIME type.
            emitter.onNext(Failure(exception))
            emitter.onComplete()
        }
    }

    /**
     * Progress values carry only the number and no entity; on success, the final emission from
     * emitUploadResult is the one that includes the entity.
     */
    private fun emitProgress(
        emitter: ObservableEmitter<Result<Progression<RemoteAttachmentEntity>, CustomError>>,
        it: Float
    ) {
        emitter.onNext(Success(Progression(it)))
    }

    /**
     * The emitter is terminated first, and the subscriptions are released afterwards.
     */
    private fun errorEmitter(
        emitter: ObservableEmitter<*>,
        compositeDisposable: CompositeDisposable,
        it: Throwable
    ) {
        emitter.onError(it)
        compositeDisposable.clear()
    }

    /**
     * A successful response is unwrapped from PojoResponse and sent as Progression(100f, entity),
     * so a successful upload ends on full progress. A failure, for example a 401 mapped to
     * Unauthorized, is emitted as a value. Either way the emitter completes, and clear() drops the
     * progress subscription so no progress value follows the result.
     */
    private fun emitUploadResult(
        emitter: ObservableEmitter<Result<Progression<RemoteAttachmentEntity>, CustomError>>,
        compositeDisposable: CompositeDisposable,
        it: Response<PojoResponse<RemoteAttachmentEntity>>
    ) {
        when (val result = it.toResult()) {
            is Success -> {
                emitter.onNext(Success(Progression(100f, result.value.response)))
                emitter.onComplete()
            }

            is Failure -> {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
        compositeDisposable.clear()
    }

    /**
     * Runs when the upload stream completes; clear() releases both the progress and upload
     * subscriptions.
     */
    private fun completeEmitter(
        emitter: ObservableEmitter<*>,
        compositeDisposable: CompositeDisposable
    ) {
        emitter.onComplete()
        compositeDisposable.clear()
    }

    /**
     * A new proxy is requested from httpClient on every call; this class keeps no API instance.
     */
    private fun createUserApi(): MailboxApi {
        return httpClient.create(MailboxApi::class.java, userApiUrl)
    }

    private fun createToolsApi(): VendorManagerApi {
        return httpClient.create(VendorManagerApi::class.java, toolsApiUrl)
    }

    /**
     * The isInternetAvailable check runs when the chain is assembled, not on subscription. When
     * offline, the request Single is never subscribed, so no request goes out.
     */
    private fun <T> Single<Response<T>>.withInternetCheck(): Single<Result<T, CustomError>> {
        return if (isInternetAvailable.invoke()) {
            this
                .map { it.toResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    /**
     * Same assembly-time offline check as withInternetCheck, for endpoints declared with a Void
     * body.
     */
    private fun Single<Response<Void>>.withEmptyResult(): Single<Result<Any, CustomError>> {
        return if (isInternetAvailable.invoke()) {
            this
                .map { it.toEmptyResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    /**
     * Returns Success(true) for any 2xx without reading the body. On error, the error body text
     * becomes the message of the Throwable passed to toCustomError.
     */
    private fun Response<Void>.toEmptyResult(): Result<Any, CustomError> {
        return when {
            isSuccessful -> Success(true)
            else -> Failure(code().toCustomError(Throwable(errorBody()?.string())))
        }
    }

    /**
     * A 2xx with no body, such as a 204, becomes Failure(NotFound()) rather than Success.
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> {
        return when {
            isSuccessful -> body()?.run { Success(this) } ?: Failure(NotFound())
            else -> Failure(code().toCustomError(Throwable(errorBody()?.string())))
        }
    }

    // Maps an HTTP status code to the matching error type.
    private fun Int.toCustomError(exception: Throwable): CustomError {
        // Only 400, 401 and 404 get their own types. A 403 or a 500, for example, falls through to
        // Unexpected, still carrying the error body text as its cause.
        return when (this) {
            400 -> BadRequest(cause = exception)
            401 -> Unauthorized(cause = exception)
            404 -> NotFound(cause = exception)
            else -> Unexpected(cause = exception)
        }
    }

    /**
     * Failures pass through unchanged. On success, only the response field of the envelope is
     * kept, which drops the PojoResponse wrapper.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(value.response)
            is Failure -> this
        }
    }
}
