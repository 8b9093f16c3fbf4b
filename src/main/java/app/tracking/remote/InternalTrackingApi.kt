/*
 * Retrofit endpoint that posts tracking JSON as a single form-encoded field and returns the raw
 * response with no body type.
 */
package app.tracking.remote

import retrofit2.Response

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import io.reactivex.rxjava3.core.Single

interface InternalTrackingApi {
    @FormUrlEncoded
    @POST("trace/internalTracking.php")
    fun sendTrackings(
        @Field("trackings") trackingsJson: String
    ): Single<Response<Void>>
}
