package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.ArmyType
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.FamilyTraitData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = GameRepository.getInstance(application)

    /**
     * The flow starts as null until the repository emits. It stays subscribed for 5 seconds after
     * the last collector leaves, so a brief gap such as a configuration change does not restart
     * it.
     */
    val gameState = repository.gameState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        null
    )

    val playerFaction = repository.getPlayerFactionFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        null
    )

    private val _isLoading = MutableStateFlow(false)

    private val _hasExistingGame = MutableStateFlow(false)

    private val _allCities = MutableStateFlow<List<City>>(emptyList())

    /**
     * When no saved state exists, nothing is loaded and only the loading flag toggles.
     */
    fun continueGame() {
        viewModelScope.launch {
            _isLoading.value = true

            val state = repository.getLatestGameState()
            if (state != null) {
                loadGameData(state)
            }

            _isLoading.value = false
        }
    }

    /**
     * Builds a fresh save in one coroutine. Each step uses ids returned by earlier inserts, so the
     * order of the steps below has to be kept.
     */
    private fun performCreateNewGame(
        name: String,
        originType: OriginType,
        selectedTraits: List<FamilyTraitData>,
        selectedCityId: Int,
        enableTutorial: Boolean
    ) {
        viewModelScope.launch {
            _isLoading.value = true

            // Existing rows are wiped first, so rows from a previous save never mix with the new
            // one.
            repository.clearAllData()

            val traitResourceBonus = calculateTraitResourceBonus(selectedTraits)
            val traitMoraleBonus = calculateTraitMoraleBonus(selectedTraits)
            val traitPrestigeBonus = calculateTraitPrestigeBonus(selectedTraits)

            val lord = Lord(
                name = name,
                force = originType.forceBonus + 55,
                strategy = originType.strategyBonus + 45,
                govern = originType.governBonus + 50,
                charm = originType.charmBonus + 40,
                prestige = originType.prestigeBonus + traitPrestigeBonus,
                level = 25,
                tp = 100,
                character = "\u575a\u97e7",
                fate = "\u8d77\u4e8e\u5fae\u672b",
                isInHiding = true,
                startupStrategy = originType.name
            )
            // The lord is inserted before any city because the returned id becomes the owner of
            // the selected capital and its counties and passes.
            val lordId = repository.insertLord(lord)

            // This stays 0 if selectedCityId matches no entry in ALL_CITIES. In that case the
            // starting armies and the faction landmark point at 0.
            var initialCityId = 0L
            val factionLordMap = mutableMapOf<Int, Long>()

            // One AI lord with randomized stats per AI faction
            Constants.AI_FACTION_DATA.forEach { aiFaction ->
                val aiLord = Lord(
                    name = aiFaction.leaderName,
                    force = 60 + (0..10).random(),
                    strategy = 55 + (0..10).random(),
                    govern = 50 + (0..10).random(),
                    charm = 45 + (0..10).random(),
                    prestige = 30 + (0..20).random(),
                    level = 30 + (0..20).random(),
                    tp = 100,
                    character = aiFaction.leaderCharacter,
                    fate = "AI\u9886\u4e3b",
                    isInHiding = false
                )
                val aiLordId = repository.insertLord(aiLord)
                // This map is filled before the city loop, which looks up AI owners in it.
                factionLordMap[aiFaction.id] = aiLordId
            }

            // The selected city goes to the player, the others to their AI faction's lord or stay unowned
            val allCities = Constants.ALL_CITIES
            allCities.forEach { cityData ->
                val isSelectedCapital = cityData.id == selectedCityId

                val aiFaction = Constants.getFactionByCityId(cityData.id)
                // The player's pick is checked first, so it wins even when the city also belongs
                // to an AI faction. 0L means the city starts unowned.
                val ownerId = when {
                    isSelectedCapital -> lordId
                    // The non-null assertion cannot fail here because containsKey was checked just
                    // before.
                    aiFaction != null && factionLordMap.containsKey(aiFaction.id) -> factionLordMap[aiFaction.id]!!
                    else -> 0L
                }
                val baseOwnerId = ownerId

                // A city's own bonus is scaled up, and the fixed default applies only when the key
                // is absent. For example, a bonus of 30 gives 300 food, while a missing entry
                // gives 500. Iron and wood scale by 5, so a bonus of 20 gives 100.
                val baseFood = cityData.resourceBonus["\u7cae\u8349"]?.times(10) ?: 500
                val baseMoney = cityData.resourceBonus["\u94b1\u5e01"]?.times(10) ?: 300
                val baseIron = cityData.resourceBonus["\u94c1\u77ff"]?.times(5) ?: 100
                val baseWood = cityData.resourceBonus["\u6728\u6750"]?.times(5) ?: 150

                // The selected capital ignores those derived values and gets fixed stocks plus the
                // origin bonuses. For example, a moneyBonus of 200 gives 700 money.
                val city = City(
                    baseCityId = cityData.id,
                    name = cityData.name,
                    region = cityData.region,
                    terrain = cityData.terrain,
                    ownerId = ownerId,
                    baseOwnerId = baseOwnerId,
                    food = if (isSelectedCapital) 1000 else baseFood,
                    money = if (isSelectedCapital) originType.moneyBonus + 500 else baseMoney,
                    iron = if (isSelectedCapital) 200 else baseIron,
                    wood = if (isSelectedCapital) 300 else baseWood,
                    population = cityData.initialPopulation,
                    loyalty = 50,
                    noblePartyBase = if (isSelectedCapital) originType.nobleSupportBonus + 40 else 40,
                    forceIntegrity = 10,
                    buildings = "",
                    policies = "",
                    governorId = 0L
                )
                // The row id returned here, not cityData.id, is what counties, passes, armies and
                // the faction refer to.
                val cityId = repository.insertCity(city)

                cityData.countyIds.forEach { countyId ->
                    val countyData = Constants.getCountyDataById(countyId)
                    // County and pass ids with no matching data are skipped without error.
                    countyData?.let { cd ->
                        val county = County()
                        county.name = cd.name
                        county.cityId = cityId
                        county.ownerId = ownerId
                        county.terrain = cd.terrain
                        county.industryType = cd.industryType
                        county.foodOutput = cd.foodOutput
                        county.moneyOutput = cd.moneyOutput
                        county.ironOutput = cd.ironOutput
                        county.woodOutput = cd.woodOutput
                        county.population = cd.population
                        repository.insertCounty(county)
                    }
                }

                cityData.passIds.forEach { passId ->
                    val passData = Constants.getPassDataById(passId)
                    passData?.let { pd ->
                        val pass = Pass()
                        pass.name = pd.name
                        pass.passType = pd.passType
                        pass.cityId = cityId
                        pass.ownerId = ownerId
                        pass.terrain = pd.terrain
                        pass.tariffIncome = pd.tariffIncome
                        pass.visionRange = pd.visionRange
                        pass.defenseBonus = pd.defenseBonus
                        pass.maxGarrison = pd.maxGarrison
                        repository.insertPass(pass)
                    }
                }

                // This holds the inserted row id of the capital, which is only known once the city
                // has been inserted.
                if (isSelectedCapital) {
                    initialCityId = cityId
                }
            }

            // The starting generals all belong to the player's lord. Their traitBonus text embeds
            // the name the player entered.
            val shiMeng = General(
                name = "\u77f3\u731b",
                alias = "\u864e\u5c71",
                force = 72,
                strategy = 58,
                govern = 30,
                charm = 25,
                specialty = "\u9c81\u83bd\u3001\u5fe0\u4e49",
                fate = "\u4e07\u592b\u4e0d\u5f53",
                loyalty = 80,
                lordId = lordId,
                isRetaindger = false,
                traitBonus = "\u6548\u5fe0$name"
            )
            repository.insertGeneral(shiMeng)

            val suWen = General(
                name = "\u82cf\u6587",
                alias = "\u5b50\u5112",
                force = 32,
                strategy = 40,
                govern = 70,
                charm = 65,
                specialty = "\u8c28\u614e\u3001\u6e05\u5ec9",
                fate = "\u65b9\u5bf8\u7b79\u8c0b",
                loyalty = 70,
                lordId = lordId,
                isRetaindger = false,
                traitBonus = "\u6548\u5fe0$name\uff0c\u6b23\u8d4f\u82cf\u665a"
            )
            repository.insertGeneral(suWen)

            val suWan = General(
                name = "\u82cf\u665a",
                alias = "",
                force = 0,
                strategy = 0,
                govern = 0,
                charm = 0,
                specialty = "\u6e29\u548c\u3001\u51b7\u9759",
                fate = "\u7597\u4f24\u3001\u5ef6\u957f\u5bff\u547d",
                loyalty = 60,
                lordId = lordId,
                isRetaindger = true,
                hiddenProfession = "\u533b\u5e08",
                traitBonus = "\u82cf\u6587\u8fdc\u4eb2"
            )
            repository.insertGeneral(suWan)

            // For example, an initialMoraleBonus of 10 gives a starting morale of 90 for both
            // armies.
            val initialMorale = originType.initialMoraleBonus + 80

            // generalId 0L leaves the army without an assigned general.
            val army1 = Army(
                name = "\u8f7b\u6b65\u5175x100",
                type = ArmyType.LIGHT_INFANTRY.id,
                troopCount = 100,
                attack = ArmyType.LIGHT_INFANTRY.baseAttack,
                defense = ArmyType.LIGHT_INFANTRY.baseDefense,
                morale = initialMorale,
                generalId = 0L,
                cityId = initialCityId,
                lordId = lordId
            )
            repository.insertArmy(army1)

            val army2 = Army(
                name = "\u8f7b\u6b65\u5175x100",
                type = ArmyType.LIGHT_INFANTRY.id,
                troopCount = 100,
                attack = ArmyType.LIGHT_INFANTRY.baseAttack,
                defense = ArmyType.LIGHT_INFANTRY.baseDefense,
                morale = initialMorale,
                generalId = 0L,
                cityId = initialCityId,
                lordId = lordId
            )
            repository.insertArmy(army2)

            val faction = Faction(
                name = "$name\u52bf\u529b",
                leaderId = lordId,
                type = "\u4e2d\u539f\u85e9\u9547",
                currentLandmarkId = initialCityId,
                secondaryCapitalIds = "",
                diplomaticAttitude = "\u548c\u5e73",
                isPlayerFaction = true,
                colorHex = "#1976D2",
                aiFactionId = 1
            )
            repository.insertFaction(faction)

            for (aiFactionData in Constants.AI_FACTION_DATA) {
                // Every AI faction id was put into factionLordMap above, so this continue only
                // guards against a missing entry.
                val aiLordId = factionLordMap[aiFactionData.id] ?: continue
                // An AI faction with no initial city gets landmark 0.
                val aiInitialCity = aiFactionData.initialCityIds.firstOrNull() ?: 0
                val aiFaction = Faction(
                    name = aiFactionData.name,
                    leaderId = aiLordId,
                    type = when (aiFactionData.type) {
                        "\u4e2d\u539f" -> "\u4e2d\u539f\u85e9\u9547"
                        "\u6d77\u9685" -> "\u6d77\u9685\u57ce\u90a6"
                        "\u8349\u539f" -> "\u8349\u539f\u6c57\u56fd"
                        "\u86ee\u65cf" -> "\u5c71\u6797\u86ee\u65cf"
                        else -> "\u4e2d\u539f\u85e9\u9547"
                    },
                    currentLandmarkId = aiInitialCity.toLong(),
                    secondaryCapitalIds = "",
                    diplomaticAttitude = "\u548c\u5e73",
                    isPlayerFaction = false,
                    colorHex = aiFactionData.color,
                    aiFactionId = aiFactionData.id
                )
                repository.insertFaction(aiFaction)
            }

            // Ids are keyed by general name. If two factions share a name, the later insert
            // overwrites the earlier one. Only AI generals are added, so the player's starting
            // generals can never be named in a relationship.
            val generalNameToId = mutableMapOf<String, Long>()

            Constants.AI_FACTION_DATA.forEach { aiFactionData ->
                val aiLordId = factionLordMap[aiFactionData.id] ?: return@forEach
                val factionGenerals = Constants.AI_GENERALS[aiFactionData.name] ?: return@forEach

                factionGenerals.forEach { generalData ->
                    val aiGeneral = General(
                        name = generalData.name,
                        alias = generalData.alias,
                        force = generalData.force,
                        strategy = generalData.command,
                        govern = generalData.strategy,
                        charm = generalData.govern,
                        specialty = generalData.character,
                        fate = generalData.fate,
                        loyalty = 70 + (0..20).random(),
                        lordId = aiLordId,
                        isRetaindger = generalData.isRetainer,
                        icchi = 25 + (0..25).random(),
                        politics = 60 + (0..20).random(),
                        healthStatus = 100
                    )
                    val generalId = repository.insertGeneral(aiGeneral)
                    generalNameToId[generalData.name] = generalId
                }
            }

            // Store each general's rivals as a comma-separated list of general ids
            Constants.GENERAL_RELATIONSHIPS.forEach { (generalName, enemyNames) ->
                val generalId = generalNameToId[generalName] ?: return@forEach
                // Enemy names that were never inserted are dropped. A general whose enemies all
                // drop is left unchanged.
                val enemyIds = enemyNames.mapNotNull { generalNameToId[it] }
                if (enemyIds.isNotEmpty()) {
                    val enemyIdsJson = enemyIds.joinToString(",")
                    // The row is re-read and copied so that only enemyGeneralIds changes and every
                    // other field keeps its stored value.
                    val entity = repository.getGeneralById(generalId)
                    entity?.let {
                        val updated = it.copy(enemyGeneralIds = enemyIdsJson)
                        repository.updateGeneral(updated)
                    }
                }
            }

            val newGameState = GameState(
                currentYear = 1,
                currentMonth = 1,
                currentWeek = 1,
                playerLordId = lordId,
                playerFactionId = 0L,
                currentSeason = "",
                currentTurn = 0,
                lastEvent = "",
                gameSpeed = 0,
                tutorialStep = if (enableTutorial) 1 else 8,
                isTutorialCompleted = !enableTutorial,
                lastSaveNote = ""
            )
            repository.insertGameState(newGameState)

            // The in-memory state is loaded only after every row exists, and goals are initialised
            // after that load.
            loadGameData(newGameState)

            initializeGoals()

            // The city list is read back from the repository so it carries the ids assigned on
            // insert.
            _allCities.value = repository.getAllCities()

            _hasExistingGame.value = true
            _isLoading.value = false
        }
    }

}
