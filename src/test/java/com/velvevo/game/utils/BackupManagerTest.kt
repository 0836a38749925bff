/*
 * Checks two backup paths. BackupManager writes game states and restores the newest one, and it
 * refuses a state that has no player faction, naming the missing field. SaveRollbackManager writes
 * a full turn snapshot and reads it back unchanged.
 */
package com.velvevo.game.utils

import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Policy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {
    @Test
    fun backupRestoresTheSameGameStateAndTheNewestSlotWins() = runBlocking {
        val backups = BackupManager.getInstance(ApplicationProvider.getApplicationContext())
        val older = GameState(turn = 3, year = 2, month = 5, playerLordId = 7, playerFactionId = 2, completedTechIds = "t1,t2", craftProgress = 40)
        val newer = older.copy(turn = 4, eventsQueue = "e1", diplomacyReputation = -20)
        assertEquals(true, backups.createBackup(older))
        // The short pause keeps the two backups from being made in the same millisecond, so the
        // newer one is the latest.
        Thread.sleep(5)
        assertEquals(true, backups.createBackup(newer))
        val latest = backups.getLatestValidBackup()!!
        // The restored state must equal the newer one in every field, including its events queue
        // and negative reputation.
        assertEquals(newer, backups.restoreFromBackup(latest))

        // A player faction id of 0 counts as missing.
        backups.createBackup(newer.copy(turn = 5, playerFactionId = 0))
        val (restored, validation) = backups.tryRestoreFromBackup(backups.getLatestValidBackup()!!)
        // The failed validation restores nothing and lists that single field.
        assertEquals(null, restored)
        assertEquals(listOf("playerFactionId"), validation.missingFields)
    }

    @Test
    fun aTurnBackupHoldsTheGameDataOfItsSnapshot() = runBlocking {
        val rollback = SaveRollbackManager(ApplicationProvider.getApplicationContext())
        val snapshot = SaveRollbackManager.GameStateSnapshot(4, 2, 5, Lord(name = "刘备"),
            listOf(City(cityDataId = 2, name = "炎京", region = "Central", terrain = "Plain", ownerId = 1)),
            emptyList(), emptyList(), emptyList(), GameState(turn = 4), emptyList(), listOf(Child(name = "阿斗", fatherId = 1)),
            emptyList(), listOf(Policy(policyDataId = "land_1", name = "均田", type = PolicyType.LAND, description = "", effects = "", enactedTurn = 3)),
            emptyList())
        assertNotNull(rollback.createBackup(4, snapshot))
        // The loaded snapshot must match field for field, including the lord, city, child and
        // policy lists.
        assertEquals(snapshot, rollback.loadLatestBackup())
    }
}
