/*
 * Exercises the game's database end to end: each test gets a newly created store through
 * getDatabase, writes entities through GameRepository (or a DAO directly where the repository has
 * no matching call), and reads them back by key, owner, city, status or type. The tests assert
 * both the row contents and the order of the returned lists. Queries that return a Flow are
 * checked with emissionsAround, which pairs the value seen before a write with the first different
 * value after it. One test bypasses the repository and replays the schema migrations on a bare
 * SQLite file.
 */
package com.velvevo.game.data

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.EventHistoryEntity
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.PolicyStatus
import com.velvevo.game.utils.PolicyType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The real GameDatabase (its hand-written DAO Impls on Robolectric's SQLite), reached through
 * GameRepository(database) as GameViewModel builds it.
 */
@RunWith(RobolectricTestRunner::class)
class GameDatabaseTest {
    /**
     * The Robolectric application context; it names the file to delete, opens the database and
     * configures the bare SQLite helper in the migration test.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: GameDatabase
    private lateinit var repo: GameRepository

    @Before
    fun openFreshDatabase() {
        // Deleting the file before getDatabase opens it is what makes each test start from empty
        // tables; done after opening, it would remove a file the instance already holds.
        context.deleteDatabase("empire_era_database")
        db = GameDatabase.getDatabase(context)
        repo = GameRepository(db)
    }

    @After
    fun closeDatabase() {
        // Closing has to come before the static field is cleared, or the old instance would be
        // dropped with its connection still open.
        db.close()
        // getDatabase keeps one instance per process; drop it so the next test opens a new file.
        GameDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Collects [flow], runs [write] after its first emission, and returns that and the next different one. */
    private suspend fun <T> CoroutineScope.emissionsAround(flow: Flow<T>, write: suspend () -> Unit): Pair<T, T> {
        // UNLIMITED capacity means send never suspends, so the collector keeps up with every
        // emission and none is lost while write runs.
        val seen = Channel<T>(Channel.UNLIMITED)
        // The collector runs as a child of the test's runBlocking scope and is cancelled once the
        // pair is taken, since runBlocking would otherwise wait on it for as long as the flow
        // stays open.
        val job = launch { flow.collect { seen.send(it) } }
        // A flow that never emits the changed value fails the test with a timeout after ten
        // seconds instead of hanging it.
        return withTimeout(10_000) {
            val before = seen.receive()
            write()
            var next = seen.receive()
            // Emissions equal to the first are skipped, so a repeat of the old list does not count
            // as the result of the write.
            while (next == before) next = seen.receive()
            before to next
        }.also { job.cancel() }
    }

    @Test
    fun armiesAreFoundByStationCityOwnerTypeAndGeneralAndTheOwnerFlowFollowsWrites() = runBlocking {
        // Almost every column gets a non-default value, so comparing the read-back row with this
        // object checks that each field survives the write and the read.
        val spear = Army(name = "枪兵一营", type = "SPEARMAN", count = 1200, attack = 31, defense = 27, baseAttack = 30,
            baseDefense = 25, morale = 77, generalId = 9, stationCityId = 4, ownerId = 2, formationId = 3, status = "MOVING",
            currentCityId = 5, targetCityId = 6, moveProgress = 40, moveSpeed = 1.5f, fatigue = 12)
        var spearId = 0L
        // The generated id is only known inside the write lambda, so it is kept in a var and used
        // afterwards to build the expected row.
        val (before, after) = emissionsAround(repo.getArmiesByOwnerFlow(2)) { spearId = repo.insertArmy(spear) }
        assertEquals(emptyList<Army>(), before)
        assertEquals(listOf(spear.copy(id = spearId)), after)

        val archer = Army(name = "弓兵", type = "ARCHER", count = 500, stationCityId = 5, ownerId = 2)
        val archerId = repo.insertArmy(archer)
        // "city" is stationCityId: the spear army is only passing through city 5.
        assertEquals(listOf(spear.copy(id = spearId)), repo.getArmiesByCity(4))
        assertEquals(listOf(archer.copy(id = archerId)), repo.getArmiesByCity(5))
        // Only one army counts for city 4 because the archers are stationed in city 5, while both
        // armies count for owner 2.
        assertEquals(1, repo.getArmyCountByCityId(4))
        assertEquals(2, repo.getArmyCountByOwnerId(2))
        assertEquals(spearId, repo.getArmyByCityAndType(4, "SPEARMAN", 9)?.id)
        // Without the general id the lookup finds nothing, so the general is part of the match and
        // the spear army's general 9 has to be given.
        assertEquals(null, repo.getArmyByCityAndType(4, "SPEARMAN"))
        assertEquals(3, repo.getMaxFormationIdByCityAndType(4, "SPEARMAN"))
        // City 5 has no SPEARMAN army, and the maximum then comes back as 0 rather than null.
        assertEquals(0, repo.getMaxFormationIdByCityAndType(5, "SPEARMAN"))

        // Going from MOVING to IDLE changes station, current and target city, count, progress and
        // speed together; reading the army back by id shows that update writes all of them.
        val arrived = spear.copy(id = spearId, count = 900, status = "IDLE", stationCityId = 6, currentCityId = 6,
            targetCityId = null, moveProgress = 100, moveSpeed = 0f)
        repo.updateArmy(arrived)
        assertEquals(arrived, repo.getArmyById(spearId))
        repo.deleteArmy(archer.copy(id = archerId))
        assertEquals(listOf(arrived), repo.getArmiesByOwner(2))
    }

    /** A save at version 15, as the steps from version 1 build it, takes the step to 16. */
    @Test
    fun aVersion15SaveTakesTheStepTo16AndItsGeneralsGetTheDefaultCentripetal() {
        // Every migration step the database declares; the test picks steps by startVersion rather
        // than by position.
        val steps = GameDatabase.getAllMigrations()
        // Version 1 with empty onCreate and onUpgrade gives a blank file, so the tables come only
        // from the migration steps and never from the database's own creation code.
        val helper = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
            .name("save_v15").callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build())
        val save = helper.writableDatabase
        // Replays every step that starts below 15, in the order getAllMigrations returns them,
        // building the version 15 schema from version 1.
        steps.filter { it.startVersion < 15 }.forEach { it.migrate(save) }
        // Only name is supplied, so every other column of the row takes the default the earlier
        // steps defined.
        save.execSQL("INSERT INTO generals (name) VALUES ('关羽')")
        steps.single { it.startVersion == 15 }.migrate(save)
        save.query("SELECT name, centripetal FROM generals").use {
            it.moveToFirst()
            // The general inserted before the step reads back with centripetal 50, the value the
            // step to 16 gives rows that already exist.
            assertEquals(listOf<Any>("关羽", 50), listOf(it.getString(0), it.getInt(1)))
        }
        helper.close()
    }

    @Test
    fun buildingsAreFoundByIdAndCityAndKeepTheirUpgrade() = runBlocking {
        val farm = Building(name = "农田", type = "FARM", level = 2, cityId = 4, effect = "粮食+10%")
        val farmId = repo.insertBuilding(farm)
        val marketId = repo.insertBuilding(Building(name = "市场", type = "MARKET", level = 1, cityId = 5, effect = "钱币+5%"))
        assertEquals(farm.copy(id = farmId), repo.getBuildingById(farmId))
        assertEquals(listOf(farm.copy(id = farmId)), repo.getBuildingsByCity(4))
        // The unknown id 999 is skipped without error; only the two existing buildings come back,
        // market first.
        assertEquals(listOf(marketId, farmId), repo.getBuildingsByIds(listOf(marketId, 999, farmId)).map { it.id })

        // upgraded() on the level 2 farm yields level 3, which the update then persists.
        val upgraded = farm.copy(id = farmId).upgraded()
        repo.updateBuilding(upgraded)
        assertEquals(3, repo.getBuildingById(farmId)?.level)
        repo.deleteBuilding(upgraded)
        assertEquals(null, repo.getBuildingById(farmId))
    }

    @Test
    fun eventHistoryCountsTriggersRunsCooldownsDownAndCleanupKeepsTheNewest() = runBlocking {
        // The arguments are event id, name, turn, year and cooldown, as the second trigger below
        // shows when its row is read back.
        val (before, after) = emissionsAround(repo.getAllEventHistoriesFlow()) { repo.recordEventTrigger("drought", "大旱", 3, 1, 2) }
        assertEquals(emptyList<EventHistoryEntity>(), before)
        assertEquals(listOf("drought"), after.map { it.eventId })

        // A second trigger replaces the row (key eventId) and counts on from the first.
        repo.recordEventTrigger("drought", "大旱", 5, 2, 2)
        val drought = repo.getEventHistoryById("drought")!!
        // Turn 5, year 2 and cooldown 2 come from the second call, and triggerCount is 2 because
        // the first call counted 1.
        assertEquals(listOf<Any>("大旱", 5, 2, 2, true, 2),
            listOf(drought.eventName, drought.lastTriggerTurn, drought.lastTriggerYear, drought.triggerCount, drought.isOnCooldown, drought.cooldownRemaining))
        repo.updateEventCooldowns(6)
        // Triggered at turn 5 with cooldown 2: at turn 6 only one turn has passed and the cooldown
        // still holds.
        assertEquals(true, repo.isEventOnCooldown("drought"))
        repo.updateEventCooldowns(7)
        // At turn 7 both turns are up, so the flag clears and cooldownRemaining drops to 0.
        assertEquals(false, repo.isEventOnCooldown("drought"))
        // Only the two cooldown fields change; name, turn, year and count stay as written.
        assertEquals(drought.copy(isOnCooldown = false, cooldownRemaining = 0), repo.getEventHistoryById("drought"))

        // Explicit timestamps 1000, 3000 and 2000 give the three rows a known age order for the
        // cleanup below.
        val flood = EventHistoryEntity("flood", "洪水", 2, 1, triggerCount = 3, isOnCooldown = true, cooldownRemaining = 4, timestamp = 1_000)
        val bandits = EventHistoryEntity("bandits", "盗匪", 4, 1, triggerCount = 1, timestamp = 3_000)
        val plague = EventHistoryEntity("plague", "瘟疫", 1, 1, triggerCount = 4, timestamp = 2_000)
        listOf(flood, bandits, plague).forEach { repo.insertEventHistory(it) }
        // insertEventHistory stores the row as given, including cooldown state and count, without
        // going through recordEventTrigger.
        assertEquals(flood, repo.getEventHistoryById("flood"))
        assertEquals(listOf("plague", "flood"), repo.getCooldownEventHistories().map { it.eventId })
        // keepCount 2 keeps drought, written last by recordEventTrigger, and bandits, whose 3000
        // is the highest explicit timestamp, dropping flood at 1000 and plague at 2000.
        repo.cleanupEventHistories(keepCount = 2)
        assertEquals(listOf("drought", "bandits"), repo.getAllEventHistories().map { it.eventId })
        repo.deleteEventHistoryById("bandits")
        // The drought object was read before the cooldown update, yet it still removes the row, so
        // deletion does not depend on the changed cooldown fields.
        repo.deleteEventHistory(drought)
        assertEquals(emptyList<EventHistoryEntity>(), repo.getAllEventHistories())
    }

    @Test
    fun familyTraitsAreFoundByTraitIdAndUnlockingWritesTheUnlockFields() = runBlocking {
        // Each insert returns the generated id, which the expected values copy into the predefined
        // traits.
        val unifierId = repo.insertFamilyTrait(FamilyTrait.UNIFIER)
        val geniusId = repo.insertFamilyTrait(FamilyTrait.STRATEGIC_GENIUS)
        val unifier = FamilyTrait.UNIFIER.copy(id = unifierId)
        val genius = FamilyTrait.STRATEGIC_GENIUS.copy(id = geniusId)
        assertEquals(unifier, repo.getFamilyTraitByTraitId("unifier"))
        // The listing puts the genius trait before the unifier even though the unifier was
        // inserted first.
        assertEquals(listOf(genius, unifier), repo.getAllFamilyTraits())

        val (before, after) = emissionsAround(repo.getUnlockedFamilyTraitsFlow()) {
            // unlockFamilyTrait returns the number of rows it changed: 1 for a known traitId, 0
            // for an unknown one as checked below.
            assertEquals(1, repo.unlockFamilyTrait("unifier", 1_234L, 7L))
        }
        assertEquals(emptyList<FamilyTrait>(), before)
        // Unlocking writes isUnlocked, unlockedAt and unlockGameId together, and the
        // unlocked-traits flow re-emits with the changed row.
        assertEquals(listOf(unifier.copy(isUnlocked = true, unlockedAt = 1_234L, unlockGameId = 7L)), after)
        assertEquals(0, repo.unlockFamilyTrait("no_such_trait", 1L, 1L))
        assertEquals(listOf(true, false, false),
            listOf("unifier", "strategic_genius", "no_such_trait").map { repo.isFamilyTraitUnlocked(it) })
        assertEquals(listOf(genius), repo.getLockedFamilyTraits())
        assertEquals(1 to 2, repo.getUnlockedFamilyTraitCount() to repo.getTotalFamilyTraitCount())

        // updateFamilyTrait writes the whole row, including effectValue and the unlock fields that
        // unlockFamilyTrait would otherwise set.
        repo.updateFamilyTrait(genius.copy(effectValue = 12.5, isUnlocked = true, unlockedAt = 99L, unlockGameId = 3L))
        assertEquals(genius.copy(effectValue = 12.5, isUnlocked = true, unlockedAt = 99L, unlockGameId = 3L), repo.getFamilyTraitById(geniusId))
        repo.deleteFamilyTrait(unifier)
        // With the unifier deleted, only the genius, unlocked through the update above, is left
        // unlocked.
        assertEquals(listOf("strategic_genius"), repo.getUnlockedFamilyTraits().map { it.traitId })
    }

    @Test
    fun missionsAreListedPerFactionAndStatusInTheirOrderAndDeletedPerFaction() = runBlocking {
        // Every column is set, so reading the row back compares all of them.
        val scout = Mission(factionId = 1, name = "出塞行动", type = "GATHER_INTEL", status = "IN_PROGRESS", agentId = 11,
            targetCityId = 12, targetFactionId = 13, targetGeneralId = 14, createdAt = 100, startedAt = 110, completedAt = 0,
            duration = 3, progress = 1, successRate = 65, result = "UNKNOWN", costMoney = 200, costFood = 50, costItems = "马匹",
            resultDetails = "潜入中", intelData = "{}", failureType = "NONE", isResultViewed = false)
        var scoutId = 0L
        val (before, after) = emissionsAround(repo.getMissionsByFactionFlow(1)!!) { scoutId = repo.insertMission(scout) }
        assertEquals(emptyList<Mission>(), before)
        assertEquals(listOf(scout.copy(id = scoutId)), after)

        val done = Mission(factionId = 1, name = "甲", type = "SABOTAGE", status = "COMPLETED", agentId = 1, targetCityId = 2, createdAt = 50, completedAt = 300)
        val later = done.copy(name = "乙", createdAt = 200, completedAt = 250)
        val foreign = done.copy(factionId = 2, name = "丙", createdAt = 400)
        val (doneId, laterId, foreignId) = listOf(done, later, foreign).map { repo.insertMission(it) }
        // Faction 1 lists by createdAt, newest first: later at 200, scout at 100, done at 50; the
        // faction 2 mission is left out.
        assertEquals(listOf(laterId, scoutId, doneId), repo.getMissionsByFaction(1).map { it.id })
        // Completed missions follow completedAt, newest first: done at 300 before later at 250,
        // while the in-progress scout is excluded.
        assertEquals(listOf(doneId, laterId), repo.getCompletedMissions(1).map { it.id })
        // Filtered by faction and status, the order is by createdAt again, later at 200 before
        // done at 50.
        assertEquals(listOf(laterId, doneId), repo.getMissionsByFactionAndStatus(1, "COMPLETED").map { it.id })
        // Across factions, foreign at 400 leads, then later and done, still by createdAt
        // descending.
        assertEquals(listOf(foreignId, laterId, doneId), repo.getMissionsByStatus("COMPLETED").map { it.id })
        // The per-faction count ignores the faction 2 mission, and only the scout is IN_PROGRESS.
        assertEquals(3 to 1, repo.getMissionCount(1) to repo.getMissionCountByStatus(1, "IN_PROGRESS"))

        val finished = scout.copy(id = scoutId, status = "COMPLETED", progress = 3, completedAt = 500, result = "SUCCESS", isResultViewed = true)
        repo.updateMission(finished)
        assertEquals(finished, repo.getMissionById(scoutId))
        repo.deleteAllMissionsByFaction(1)
        assertEquals(listOf(foreignId), repo.getAllMissions().map { it.id })
        repo.deleteMission(foreign.copy(id = foreignId))
        assertEquals(emptyList<Mission>(), repo.getAllMissions())
    }

    @Test
    fun policiesAreFoundByOwnerTypeAndDataIdWithTheirEnumsIntact() = runBlocking {
        // PolicyType and PolicyStatus values are stored and must come back as the same enum
        // constants.
        val land = Policy(policyDataId = "land_equal", name = "均田制", type = PolicyType.LAND, description = "均分田地",
            effects = "food+10", enactedTurn = 3, status = PolicyStatus.ENACTED, ownerId = 2)
        var landId = 0L
        val (before, after) = emissionsAround(repo.getPoliciesByOwnerFlow(2)) { landId = repo.insertPolicy(land) }
        assertEquals(emptyList<Policy>(), before)
        assertEquals(listOf(land.copy(id = landId)), after)

        // insertAll is how SaveRollbackManager restores a snapshot: ids are kept.
        val oldTax = Policy(50, "tax_light", "轻徭薄赋", PolicyType.TAX, "减税", "money-5", 5, PolicyStatus.ENACTED, 2)
        val newTax = Policy(51, "tax_salt", "盐铁专营", PolicyType.TAX, "专营", "money+20", 8, PolicyStatus.AVAILABLE, 2)
        val rival = Policy(52, "army_draft", "征兵制", PolicyType.MILITARY, "征兵", "troops+10", 1, PolicyStatus.LOCKED, 3)
        // Called on the DAO directly with explicit ids 50, 51 and 52, which the reads below expect
        // unchanged.
        db.policyDao().insertAll(listOf(oldTax, newTax, rival))
        // The owner 3 policy is excluded; the expected order is land, then newTax, then oldTax.
        assertEquals(listOf(land.copy(id = landId), newTax, oldTax), repo.getPoliciesByOwner(2))
        assertEquals(listOf(newTax, oldTax), repo.getPoliciesByOwnerAndType(2, PolicyType.TAX))
        assertEquals(land.copy(id = landId), repo.getPolicyByDataId("land_equal", 2))
        // The dataId lookup is scoped to the owner, so the same dataId under owner 3 gives null.
        assertEquals(null, repo.getPolicyByDataId("land_equal", 3))
        assertEquals(3, repo.getPolicyCountByOwner(2))

        repo.updatePolicy(oldTax.copy(status = PolicyStatus.LOCKED, enactedTurn = 9))
        assertEquals(oldTax.copy(status = PolicyStatus.LOCKED, enactedTurn = 9), repo.getPolicyById(50))
        repo.deletePolicy(land.copy(id = landId))
        assertEquals(null, repo.getPolicyById(landId))
        // Removes the two remaining owner 2 policies, leaving only the owner 3 one with its id and
        // LOCKED status intact.
        repo.deletePoliciesByOwner(2)
        assertEquals(listOf(rival), repo.getAllPolicies())
    }

    @Test
    fun saveFilesListNewestFirstAndFollowUpdatesAndDeletes() = runBlocking {
        val first = SaveFile(name = "第一档", gameStateId = 7, turn = 12, year = 3, month = 4, playerName = "刘备", createdAt = 1_000, version = 2)
        var firstId = 0L
        val (before, after) = emissionsAround(repo.getSaveFilesFlow()) { firstId = repo.insertSaveFile(first) }
        assertEquals(emptyList<SaveFile>(), before)
        assertEquals(listOf(first.copy(id = firstId)), after)

        val second = SaveFile(name = "第二档", gameStateId = 8, turn = 20, year = 4, month = 9, playerName = "刘备", createdAt = 2_000, version = 3)
        val secondId = repo.insertSaveFile(second)
        // The second save, with createdAt 2000 and the larger id, lists before the first at 1000.
        assertEquals(listOf(secondId, firstId), repo.getSaveFiles().map { it.id })
        val renamed = first.copy(id = firstId, name = "改名", turn = 13)
        // The DAO's update is called directly, and the renamed row is then read back through the
        // repository.
        db.saveFileDao().update(renamed)
        assertEquals(renamed, repo.getSaveFileById(firstId))
        repo.deleteSaveFile(renamed)
        assertEquals(listOf(second.copy(id = secondId)), repo.getSaveFiles())
        repo.clearSaveFiles()
        assertEquals(emptyList<SaveFile>(), repo.getSaveFiles())
    }

    @Test
    fun aGamesLordCitiesGeneralsArmiesAndStateLoadBackAndClearAllDataEmptiesThem() = runBlocking {
        // isPlayer true marks the lord that getPlayerLord returns; the second lord inserted next
        // is not a player.
        val lord = Lord(name = "刘备", force = 70, strategy = 60, govern = 65, charm = 90, prestige = 15, isPlayer = true,
            spouseIds = "3", origin = "NOBLE", factionId = 1)
        val lordId = repo.insertLord(lord)
        repo.insertLord(Lord(name = "曹操", isPlayer = false))
        val capital = City(cityDataId = 3, name = "涿郡", region = "North", terrain = "Plain", ownerId = lordId,
            factionOwnerId = lordId, food = 1000, money = 700, iron = 200, wood = 300, population = 5000, nobleSupport = 45,
            industryType = "COMMERCE", adjacentCounties = "101,102", adjacentPasses = "201", industryLevel = 2, industryProgress = 30)
        val capitalId = repo.insertCity(capital)
        repo.insertCity(City(cityDataId = 4, name = "许昌", region = "Central", terrain = "Plain", ownerId = 0))
        val guan = General(name = "关羽", alias = "云长", force = 97, command = 95, strategy = 75, govern = 62, charm = 80,
            loyalty = 100, ownerId = lordId, centripetal = 90, specialRelation = "SWORN", specialRelationTargetId = 5, injuredCooldown = 2)
        val guanId = repo.insertGeneral(guan)
        // The retainer shares the owner, yet getGeneralsByOwner below is expected to return only
        // the first general.
        repo.insertGeneral(General(name = "门客", ownerId = lordId, isRetainer = true, retainerType = "医师"))
        val guard = Army(name = "亲卫", type = "INFANTRY", count = 1000, generalId = guanId, stationCityId = capitalId, ownerId = lordId)
        // Recruiting inserts the army and charges the city in one transaction.
        repo.insertArmyAndUpdateCityTransaction(guard, capital.copy(id = capitalId, money = 400))
        val state = GameState(turn = 5, year = 2, month = 6, playerLordId = lordId, playerFactionId = 1, isAutoSave = false, completedTechIds = "t1")
        repo.insertGameState(state)

        assertEquals(lord.copy(id = lordId), repo.getPlayerLord())
        assertEquals(state, repo.getLatestGameState())
        // The capital reads back with money 400, the value written by the transaction, not the 700
        // first inserted.
        assertEquals(listOf(capital.copy(id = capitalId, money = 400)), repo.getCitiesByOwner(lordId))
        assertEquals(listOf(guan.copy(id = guanId)), repo.getGeneralsByOwner(lordId))
        // The transaction does not hand back the army id, so ids are zeroed before comparing.
        assertEquals(listOf(guard), repo.getArmiesByOwner(lordId).map { it.copy(id = 0) })

        // Empties lords, game states, cities, generals and armies, as the reads below check.
        repo.clearAllData()
        assertEquals(null, repo.getPlayerLord())
        assertEquals(null, repo.getLatestGameState())
        assertEquals(0, repo.getAllCities().size + repo.getAllGenerals().size + repo.getAllArmies().size)
    }
}
