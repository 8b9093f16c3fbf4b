package vendorsearch.mapper

import generic.TypeHolder
import net.wellavik.data.network.models.homescreen.VendorSearchData
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

class VendorSearchMapper : TypeHolder<VendorSearchData, VendorSearchEntity>() {

    override fun map(from: VendorSearchData): VendorSearchEntity =
        VendorSearchEntity(
            items = from.results?.items?.map {
                VendorSearchItemEntity(
                    idEmpresa = it.idEmpresa,
                    nombreEmpresa = it.nombreEmpresa,
                    nombrePoblacion = it.nombrePoblacion ?: ""
                )
            },
            bottomUrl = from.results?.bottomLink?.url
        )
}
