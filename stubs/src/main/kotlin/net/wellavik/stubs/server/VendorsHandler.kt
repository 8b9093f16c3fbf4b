/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the vendors area. Locations
 * (countries/all, cities/search), kept in memory; field names are those of the app's remote
 * models.
 */
package net.wellavik.stubs.server

class VendorsHandler : AreaHandler {

    class Country(val id: String, val code: String, val desc: String)
    class City(val id: String, val desc: String, val region: String, val regionDesc: String, val countryId: String)

    val countries = mutableListOf<Country>()
    val cities = mutableListOf<City>()

    override fun register(routes: Routes) {
        routes.get("countries/all") {
            json(mapOf("result" to countries.map { mapOf("id" to it.id, "code" to it.code, "desc" to it.desc) }))
        }
        routes.get("cities/search") { call ->
            val text = call.query("searchText").orEmpty()
            val country = call.query("idPais")
            val found = cities.filter { (country == null || it.countryId == country) && it.desc.contains(text, ignoreCase = true) }
            json(mapOf("result" to found.map { mapOf("id" to it.id, "desc" to it.desc, "region" to it.region, "regionDesc" to it.regionDesc) }))
        }
    }
}
