/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the vendors area. Locations
 * (countries/all, cities/search, and the directory's towns: directory/filters/cities), the vendor directory (directory/search, search_url, filters), the vendors of the planner's categories (search by name, add as
 * hired or not), the internal reviews of the app (android/review), kept in memory; field names
 * are those of the app's remote models. The home's deals (tools/main/deals, and the deals the app
 * reports seen: tools/main/deals/seen, this copy's path). The user's favourite vendors
 * (directory/item/favorite, listed by directory/favourites) and the deals they opt in to (tools/main/deals/optIn).
 * The category search's categories (directory/categories) and suggestions (directory/suggest).
 * The expanded filters' groups (directory/filters/extended), with the options the query picks.
 */
package net.wellavik.stubs.server

import okhttp3.mockwebserver.MockResponse

class VendorsHandler : AreaHandler {

    class Country(val id: String, val code: String, val desc: String)
    class City(val id: String, val desc: String, val region: String, val regionDesc: String, val countryId: String)

    /** A vendor of the directory, listed under one category id; a spotlight one is also shown above the list. */
    class Vendor(
        val id: String, val name: String, val town: String, val categoryId: String, val url: String = "/vendors/$id",
        val groupId: String = "", val spotlight: Boolean = false,
    )

    /** Seeded with a few places, for the sign-up forms (LocationsApi) and the city search. */
    val countries = mutableListOf(Country("1", "es", "Spain"), Country("2", "it", "Italy"), Country("3", "fr", "France"))
    val cities = mutableListOf(City("101", "Valencia", "12", "Valencia", "1"), City("201", "Rome", "21", "Lazio", "2"))
    val vendors = mutableListOf<Vendor>()
    /** The user's vendors, added through tools/main/vendors/add: vendor id to "reserved" ("1" hired, "0" not). */
    val myVendors = linkedMapOf<String, String>()

    /** The vendors the user saved as favourites (directory/item/favorite toggles one). */
    val favourites = linkedSetOf<String>()

    /** The internal reviews sent from the app-review prompt and the feedback form: their form fields. */
    val reviews = mutableListOf<Map<String, String>>()

    /** A deal of the home's deals card and special offers. */
    class Deal(val id: Int, val name: String, val title: String, val description: String = "", val image: String = "")

    val deals = mutableListOf<Deal>()

    /** The ids of the deals the app reported seen, in order. */
    val seenDeals = mutableListOf<Int>()

    /** The ids of the deals the user opted in to (tools/main/deals/optIn), with the platform of each call. */
    val optedInDeals = mutableListOf<Int>()
    val optInPlatforms = mutableListOf<String>()

    /** A category (sector) of the directory, in a group of categories. */
    class Sector(val id: String, val name: String, val groupId: String, val groupName: String)

    val sectors = mutableListOf<Sector>()

    /** An option of an expanded filter group: its type names the query key that picks it (faqs, popularPriceRange, ...). */
    class FilterOption(val type: String, val title: String, val value: String)

    /** A group of the expanded filters (type faq, price, capacity, diversity, city, availability...), for one category or all. */
    class ExtendedFilter(val type: String, val title: String, val options: List<FilterOption>, val sectorId: String? = null, val isNew: Boolean = false)

    val extendedFilters = mutableListOf<ExtendedFilter>()

    /** Vendors in one page of the directory's results. */
    var itemsPerPage = 10

    /** The directory's vendors for a query: sector (category), group and name text, one page. */
    private fun directoryPage(param: (String) -> String?): MockResponse {
        val found = vendors.filter { vendor ->
            param("id_sector").let { it.isNullOrEmpty() || it == vendor.categoryId } &&
                param("id_grupo").let { it.isNullOrEmpty() || it == vendor.groupId } &&
                param("txtStrSearch").let { it.isNullOrEmpty() || vendor.name.contains(it, ignoreCase = true) } &&
                param("id_poblacion").let { town -> town.isNullOrEmpty() || cities.any { it.id == town && it.desc == vendor.town } }
        }
        val page = param("NumPage")?.toIntOrNull() ?: 1
        val items = found.drop((page - 1) * itemsPerPage).take(itemsPerPage)
        return json(mapOf("response" to mapOf("results" to mapOf(
            "totalItems" to found.size, "itemsPerPage" to itemsPerPage, "numPage" to page,
            "sectorId" to param("id_sector"), "groupId" to param("id_grupo"),
            "items" to items.map {
                mapOf("idEmpresa" to it.id, "nombreEmpresa" to it.name, "nombrePoblacion" to it.town, "url" to it.url)
            },
            "spotlight" to mapOf("items" to found.filter { it.spotlight }.map {
                mapOf("idEmpresa" to it.id, "nombreEmpresa" to it.name, "url" to it.url, "buttonUrl" to "${it.url}/contact")
            }),
        ))))
    }

    override fun register(routes: Routes) {
        routes.get("directory/search") { call ->
            // A search by name alone (no page) lists the matching vendors of the sector.
            if (call.query("NumPage") == null && call.query("txtStrSearch") != null) {
                val text = call.query("txtStrSearch").orEmpty()
                val found = vendors.filter {
                    call.query("id_sector").let { s -> s.isNullOrEmpty() || s == it.categoryId } && text.isNotEmpty() &&
                        it.name.contains(text, ignoreCase = true)
                }
                return@get json(mapOf("response" to mapOf("results" to found.map {
                    mapOf("idEmpresa" to it.id, "nombreEmpresa" to it.name, "nombrePoblacion" to it.town, "url" to it.url)
                })))
            }
            directoryPage { call.query(it) }
        }
        // The filter groups: each group's categories with their number of vendors.
        routes.get("directory/filters") { call ->
            val groups = sectors.groupBy { it.groupId }.map { (groupId, inGroup) ->
                val items = inGroup.map { sector ->
                    mapOf(
                        "name" to sector.name, "groupId" to groupId, "sectorId" to sector.id,
                        "count" to vendors.count { it.categoryId == sector.id },
                        "current" to (sector.id == call.query("sectorId")),
                    )
                }
                mapOf("name" to inGroup.first().groupName, "groupId" to groupId, "count" to items.sumOf { it["count"] as Int }, "items" to items)
            }
            json(mapOf("response" to mapOf("results" to groups)))
        }
        // The expanded filters of the query's category; an option is selected when the query
        // carries its value under its type's list parameter (diversity's is attributes[]).
        routes.get("directory/filters/extended") { call ->
            val url = call.request.requestUrl
            val picked = { type: String -> url?.queryParameterValues("${if (type == "diversity") "attributes" else type}[]").orEmpty() }
            val sector = call.query("id_sector")
            val groups = extendedFilters.filter { it.sectorId == null || it.sectorId == sector }.map { group ->
                mapOf("type" to group.type, "title" to group.title, "isNew" to group.isNew, "items" to group.options.map {
                    mapOf("type" to it.type, "title" to it.title, "value" to it.value, "selected" to (it.value in picked(it.type)))
                })
            }
            json(mapOf("response" to mapOf("results" to mapOf("filters" to groups))))
        }
        // The category search: each group of categories with its categories, and the page's tracking.
        routes.get("directory/categories") { call ->
            json(mapOf("response" to mapOf("results" to sectors.groupBy { it.groupId }.map { (groupId, inGroup) ->
                mapOf("id" to groupId, "groupId" to groupId, "title" to inGroup.first().groupName, "subCategories" to inGroup.map {
                    mapOf("id" to it.id, "groupId" to groupId, "sectorId" to it.id, "title" to it.name)
                })
            }, "trackingInfo" to call.pageTracking("Vendors", "/vendors"))))
        }
        // The search box's suggestions: the categories, then the vendors, whose name holds the text.
        routes.get("directory/suggest") { call ->
            val text = call.query("query").orEmpty()
            val found = sectors.filter { text.isNotEmpty() && it.name.contains(text, ignoreCase = true) }.map {
                mapOf("id" to it.id, "display" to it.name, "groupId" to it.groupId, "sectorId" to it.id, "type" to "sector",
                    "counter" to vendors.count { v -> v.categoryId == it.id }.toString())
            } + vendors.filter { text.isNotEmpty() && it.name.contains(text, ignoreCase = true) }.map {
                mapOf("id" to it.id, "display" to it.name, "url" to it.url, "type" to "vendor")
            }
            json(mapOf("response" to mapOf("results" to found)))
        }
        // The towns whose name holds the text, for the vendors list's city search.
        routes.get("directory/filters/cities") { call ->
            val text = call.query("searchText").orEmpty()
            val found = cities.filter { it.desc.contains(text, ignoreCase = true) }
            json(mapOf("response" to mapOf("results" to found.map {
                mapOf("townId" to it.id, "townName" to it.desc, "regionId" to it.region, "regionName" to it.regionDesc)
            })))
        }
        // A directory page's URL carries its query (e.g. /vendors?id_sector=3).
        routes.get("directory/search_url") { call ->
            val url = okhttp3.HttpUrl.Builder().scheme("http").host("localhost").build().resolve(call.query("url").orEmpty())
            directoryPage { name -> if (name == "NumPage") call.query(name) else url?.queryParameter(name) }
        }
        routes.post("android/review") { call ->
            if (call.form["comments"].isNullOrBlank()) return@post error(400, "Empty review")
            reviews += call.form
            MockResponseEmpty()
        }
        routes.get("countries/all") {
            json(mapOf("result" to countries.map { mapOf("id" to it.id, "code" to it.code, "desc" to it.desc) }))
        }
        routes.get("cities/search") { call ->
            val text = call.query("searchText").orEmpty()
            val country = call.query("idPais")
            val found = cities.filter { (country == null || it.countryId == country) && it.desc.contains(text, ignoreCase = true) }
            json(mapOf("result" to found.map { mapOf("id" to it.id, "desc" to it.desc, "region" to it.region, "regionDesc" to it.regionDesc) }))
        }
        routes.get("tools/main/vendors/search") { call ->
            val text = call.query("search").orEmpty()
            val found = vendors.filter { it.categoryId == call.query("idCateg") && it.name.contains(text, ignoreCase = true) }
            json(mapOf("results" to mapOf(
                "items" to found.map { mapOf("idEmpresa" to it.id, "nombreEmpresa" to it.name, "nombrePoblacion" to it.town) },
                "bottomLink" to mapOf("title" to "All vendors", "url" to "/vendors/search?q=$text"),
            )))
        }
        routes.get("tools/main/deals") {
            json(mapOf("response" to mapOf(
                "title" to "Deals", "description" to "",
                "items" to deals.map { mapOf("id" to it.id, "name" to it.name, "title" to it.title, "description" to it.description, "image" to it.image) },
            )))
        }
        routes.post("tools/main/deals/seen") { call ->
            // dealIds[] comes once per deal.
            val ids = call.request.body.clone().readUtf8().split('&')
                .map { java.net.URLDecoder.decode(it, "UTF-8").split('=', limit = 2) }
                .filter { it.size == 2 && it[0] == "dealIds[]" }
                .map { it[1].toIntOrNull() ?: return@post error(400, "Bad deal id") }
            if (ids.any { id -> deals.none { it.id == id } }) return@post error(404, "Unknown deal")
            seenDeals += ids
            json(emptyMap<String, Any>())
        }
        // Opting in to deals: dealIds[] once per deal, and the platform.
        routes.post("tools/main/deals/optIn") { call ->
            val fields = call.request.body.clone().readUtf8().split('&')
                .map { java.net.URLDecoder.decode(it, "UTF-8").split('=', limit = 2) }
                .filter { it.size == 2 }
            val ids = fields.filter { it[0] == "dealIds[]" }.map { it[1].toIntOrNull() ?: return@post error(400, "Bad deal id") }
            if (ids.isEmpty() || ids.any { id -> deals.none { it.id == id } }) return@post error(404, "Unknown deal")
            optedInDeals += ids
            optInPlatforms += fields.firstOrNull { it[0] == "platform" }?.get(1).orEmpty()
            json(emptyMap<String, Any>())
        }
        // Saving a directory vendor as a favourite again unsaves it.
        routes.post("directory/item/favorite") { call ->
            val id = call.form["itemId"]
            if (id.isNullOrEmpty() || vendors.none { it.id == id }) return@post error(400, "Unknown vendor")
            if (!favourites.remove(id)) favourites += id
            MockResponseEmpty()
        }
        // The favourites page: the saved vendors under one section, and the button to the directory.
        routes.get("directory/favourites") {
            val saved = favourites.mapNotNull { id -> vendors.find { it.id == id } }
            json(mapOf("response" to mapOf("results" to mapOf(
                "sectionTitle" to "Favourites", "totalItems" to saved.size,
                "button" to mapOf("title" to "Find vendors", "url" to "/vendors"),
                "items" to saved.map { mapOf("title" to it.name, "description" to it.town, "url" to it.url) },
            ))))
        }
        routes.post("tools/main/vendors/add") { call ->
            val vendor = vendors.find { it.id == call.query("vendorId") && it.categoryId == call.query("idCateg") }
                ?: return@post error(400, "Unknown vendor")
            myVendors[vendor.id] = call.query("reserved").orEmpty()
            json(mapOf("url" to vendor.url))
        }
    }
}

private fun MockResponseEmpty() = okhttp3.mockwebserver.MockResponse().setResponseCode(200)
