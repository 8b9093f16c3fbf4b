package app.tracking.remote

import network.Response

import network.annotations.Field
import network.annotations.FormUrlEncoded
import network.annotations.POST

import io.reactivex.rxjava3.core.Single

/**
 * The path is resolved against rootUrl, and the JSON goes in the form field "trackings".
 */
interface InternalTrackingApi {
    @FormUrlEncoded
    @POST("trace/internalTracking.php")
    fun sendTrackings(
        @Field("trackings") trackingsJson: String
    ): Single<Response<Void>>
}
