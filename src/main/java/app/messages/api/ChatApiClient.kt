/*
 * Fetches a chat record from the concierge status endpoint and turns the HTTP response into a
 * Result holding either the chat entity or a CustomError. getChat builds a ConciergeStatusApi
 * against coreApiUrl, and withInternetCheck chooses between the live request and an immediate
 * NoInternet failure. toChatResult unpacks the PojoResponseAndError envelope, raising an exception
 * on every failure path and mapping it through httpCodeToError.
 */
package app.messages.api

import app.messages.api2.ConciergeStatusApi
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponseAndError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.http_client.client.HttpClient
import retrofit2.Response
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import io.reactivex.rxjava3.core.Single

class ChatApiClient(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : ChatDataSource {

    override fun getChat(
        type: String?,
        itemId: String?,
        url: String?
    ): Single<Result<RemoteChatEntity, CustomError>> {
        return createChatApi()
            .getConciergeStatus(type, itemId, url)
            .withInternetCheck()
    }

    private fun createChatApi(): ConciergeStatusApi {
        return httpClient.create(ConciergeStatusApi::class.java, coreApiUrl)
    }

    /**
     * Connectivity is checked when this extension runs, which is when getChat is called, not when
     * the Single is subscribed. When offline, the request Single is dropped and never subscribed,
     * so no call goes out.
     */
    private fun <T> Single<Response<PojoResponseAndError<T>>>.withInternetCheck(): Single<Result<T, CustomError>> {
        return if (isInternetAvailable.invoke()) {
            this
                .map { it.toChatResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    /**
     * A 200 whose envelope has error set throws with that message and becomes Failure of
     * 200.httpCodeToError. A 200 with a null body or null response throws NotFound. A non-2xx
     * status throws with the error body text.
     */
    private fun <T> Response<PojoResponseAndError<T>>.toChatResult(): Result<T, CustomError> {
        return try {
            when {
                isSuccessful -> {
                    body().takeIf { it != null }?.run {
                        when (error != null) {
                            true -> throw Exception(error?.message ?: "Unexpected error")
                            else -> response.takeIf { it != null }?.let { Success(it) } ?: throw NotFound()
                        }
                    } ?: throw NotFound()

                }
                else -> throw Exception(errorBody()?.string())
            }
        } catch (exception: Exception) {
            Failure(code().httpCodeToError(exception))
        }
    }
}
