/*
 * Declares the one form-encoded request that asks the server to recover the password for an email
 * address.
 */
package app.auth

import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PasswordApi {

    @FormUrlEncoded
    @POST("users/password/recover")
    fun recoverPassword(
        @Field("mail") email: String,
    ): Single<Response<RemoteResponse>>
}
