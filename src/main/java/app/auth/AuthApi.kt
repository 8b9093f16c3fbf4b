/*
 * Declares the auth HTTP endpoints for email checks, sign-up, sign-in and sign-up validation. Each
 * returns a Single of the raw Retrofit Response, so the caller decides what a non-2xx status or an
 * error body means.
 */
package app.auth

import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface AuthApi {

    @FormUrlEncoded
    @POST("auth/email/validate")
    fun validateEmail(@Field("mail") email: String): Single<Response<RemoteResponse>>

    /**
     * Sign-up is multipart: text fields arrive as ready request bodies keyed by part name, and the
     * avatar file is a separate part that may be null.
     */
    @Multipart
    @POST("auth/signup")
    fun signUp(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody?>,
        @Part avatarFile: MultipartBody.Part?,
    ): Single<Response<RemoteAuthResponse>>

    /**
     * Form fields come from a map whose keys are chosen by the caller; the wildcard suppression
     * keeps the plain Map signature Retrofit needs.
     */
    @FormUrlEncoded
    @POST("auth/signin")
    fun signIn(@FieldMap fields: Map<String, @JvmSuppressWildcards Any?>): Single<Response<RemoteAuthResponse>>

    @FormUrlEncoded
    @POST("auth/signup/validate")
    fun validateSignUp(@FieldMap fields: Map<String, @JvmSuppressWildcards Any?>): Single<Response<RemoteResponse>>
}
