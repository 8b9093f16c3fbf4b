/*
 * Builds a VendorSearchAddEntity by copying the url of a VendorSearchAddData; nothing else is
 * read.
 */
package vendorsearch.mapper

import generic.TypeHolder
import net.wellavik.data.network.models.homescreen.VendorSearchAddData
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchAddEntity

class VendorSearchAddMapper : TypeHolder<VendorSearchAddData, VendorSearchAddEntity>() {
    fun map(from: VendorSearchAddData): VendorSearchAddEntity =
        VendorSearchAddEntity(
            url = from.url
        )
}
