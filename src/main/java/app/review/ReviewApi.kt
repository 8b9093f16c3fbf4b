/*
 * Declares the Retrofit RxJava endpoint that posts form-encoded review fields to android/review
 * and returns the raw Response with no body.
 */
package app.review

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Single

interface ReviewApi {
    @FormUrlEncoded
    @POST("android/review")
    fun sendReview(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<Response<Void>>
}
