package com.velvevo.game.utils

object Constants {
    val BUILDING_TEMPLATES = buildList<BuildingTemplate> {

    }

    /**
     * Linear scan; when ids repeat, the earliest template in the list wins and later ones are
     * never returned.
     */
    fun getBuildingTemplateById(id: String): BuildingTemplate? =
        BUILDING_TEMPLATES.firstOrNull { it.id == id }

    fun getCountyDataById(id: Int): CountyData? =
        ALL_COUNTIES.firstOrNull { it.id == id }

    fun getPassDataById(id: Int): PassData? =
        ALL_PASSES.firstOrNull { it.id == id }

    fun getCountiesByCityId(cityId: Int): List<CountyData> =
        ALL_COUNTIES.filter { it.cityId == cityId }

    fun getPassesByCityId(cityId: Int): List<PassData> =
        ALL_PASSES.filter { it.cityId == cityId }

    fun getPassesByCountyId(countyId: Int): List<PassData> =
        ALL_PASSES.filter { it.countyId == countyId }

    fun getCityById(id: Int): CityData? =
        ALL_CITIES.firstOrNull { it.id == id }

    /**
     * Exact, case-sensitive match on name; the first city with that name is returned.
     */
    fun getCityByName(name: String): CityData? =
        ALL_CITIES.firstOrNull { it.name == name }

    fun getCitiesByRegion(region: String): List<CityData> =
        ALL_CITIES.filter { it.region == region }

    /**
     * An unknown cityId gives an empty list. Adjacent ids with no matching city are dropped, and
     * the remaining names keep adjacentCityIds order.
     */
    fun getAdjacentCityNames(cityId: Int): List<String> {
        val city = getCityById(cityId) ?: return emptyList()
        return city.adjacentCityIds.mapNotNull { getCityById(it)?.name }
    }

    val ALL_CITIES = listOf<CityData>()

    val ALL_COUNTIES = listOf<CountyData>()

    val ALL_PASSES = listOf<PassData>()

    /**
     * A getter rather than a stored value, so each access re-filters ALL_CITIES and returns a new
     * list.
     */
    val NEUTRAL_CITIES: List<CityData> get() = ALL_CITIES.filter { it.initialOwner == null }

    val AI_FACTION_DATA = listOf<FactionData>()

    fun getFactionById(id: Int): FactionData? =
        AI_FACTION_DATA.firstOrNull { it.id == id }

    fun getFactionByName(name: String): FactionData? =
        AI_FACTION_DATA.firstOrNull { it.name == name }

    fun getFactionsByType(type: String): List<FactionData> =
        AI_FACTION_DATA.filter { it.type == type }

    /**
     * A city listed under several factions resolves to the earliest faction in AI_FACTION_DATA.
     */
    fun getFactionByCityId(cityId: Int): FactionData? =
        AI_FACTION_DATA.firstOrNull { cityId in it.initialCityIds }

    val AI_GENERALS: Map<String, List<GeneralData>> = mapOf()

    val GENERAL_RELATIONSHIPS: Map<String, List<String>> = mapOf()

    val POLICY_DATA = listOf<PolicyData>()

    val ALL_TECH_DATA = listOf<TechData>()

    fun getTechById(id: String): TechData? =
        ALL_TECH_DATA.firstOrNull { it.id == id }

    fun getTechByName(name: String): TechData? =
        ALL_TECH_DATA.firstOrNull { it.name == name }

    fun getTechsByEra(era: TechEra): List<TechData> =
        ALL_TECH_DATA.filter { it.era == era }

    fun getTechsByBranch(branch: TechBranch): List<TechData> =
        ALL_TECH_DATA.filter { it.branch == branch }

    fun getTechsByEraAndBranch(era: TechEra, branch: TechBranch): List<TechData> =
        ALL_TECH_DATA.filter { it.era == era && it.branch == branch }
}
