/*
 * Single PATCH that sets a vendor's booked flag, sent as an integer query value, with no response
 * body expected.
 */
package app.messages.api2

import retrofit2.Response
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

internal interface VendorManagerApi {

    @PATCH("vendormanager/vendors/{id}")
    fun markVendorBooked(
        @Path("id") vendorId: Int,
        @Query("booked") booked: Int
    ): Single<Response<Void>>
}
