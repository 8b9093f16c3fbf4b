package launcher.vendor

import net.wellavik.data.network.models.homescreen.VendorData
import services.VendorSearchService
import vendorsmanager.MyVendors
import vendorsmanager.VendorsManagerMapper

class VendorRepositoryImpl constructor(
    private val service: VendorSearchService
): VendorRepository {
    override fun source(): t00.t_2<MyVendors> =
        service.vendors()
            .r(q10.a_2.b())
            .j(toVendor)

    private companion object {

        // Kept in the companion object, so one mapper lambda is shared by every repository
        // instance.
        private val toVendor = { vendor: VendorData ->
            VendorsManagerMapper.toMyVendors(vendor)
        }
    }
}
