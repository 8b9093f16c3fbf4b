package app.dress.repository

import dresses.model.Dresses
import dresses.toDresses
import net.wellavik.data.network.models.homescreen.DressesData
import q10.a_2
import service.DressService
import t00.t_2

internal class DressRepositoryImpl(
    private val dressService: DressService
) : DressRepository {
    override fun source(): t_2<Dresses> {
        return dressService.getDresses().r(a_2.b())
            .j(::toDress)
    }

    /**
     * Named function so it can be passed as ::toDress; the conversion itself is toDresses.
     */
    private fun toDress(it: DressesData): Dresses = it.toDresses()
}
