/*
 * Fetches vendors from the search service with the subscription on the IO scheduler, then maps the
 * response body to MyVendors.
 */
package launcher.vendor

import net.wellavik.data.network.models.homescreen.VendorData
import services.VendorSearchService
import vendors.MyVendors
import vendors.VendorsManagerMapper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class VendorRepositoryImpl constructor(
    private val service: VendorSearchService
): VendorRepository {
    override fun source(): Single<MyVendors> =
        service.vendors()
            .subscribeOn(Schedulers.io())
            .map(toVendor)

    private companion object {

        // The !! throws NullPointerException when response is null, and map passes that exception
        // to subscribers as the Single's error.
        private val toVendor = { vendor: VendorData ->
            VendorsManagerMapper.toMyVendors(vendor.response!!)
        }
    }
}
