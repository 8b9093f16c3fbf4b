/*
 * Converts VendorSearchData into a VendorSearchEntity: items stay null if results or its items are
 * missing, and the add-vendor link is the bottom link's url or null.
 */
package vendorsearch.mapper

import generic.TypeHolder
import net.wellavik.data.network.models.homescreen.VendorSearchData
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

class VendorSearchMapper : TypeHolder<VendorSearchData, VendorSearchEntity>() {

    fun map(from: VendorSearchData): VendorSearchEntity =
        VendorSearchEntity(
            items = from.results?.items?.map {
                // A missing town becomes an empty string; id and name are copied unchanged.
                VendorSearchItemEntity(
                    id = it.idEmpresa,
                    name = it.nombreEmpresa,
                    town = it.nombrePoblacion ?: ""
                )
            },
            addVendorLink = from.results?.bottomLink?.url
        )
}
