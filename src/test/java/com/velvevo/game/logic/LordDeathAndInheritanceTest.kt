/*
 * Runs one health pass over a fresh repository, then an inheritance, then two turn-start age
 * passes, checking the stored rows after each step. HealthSystem.applyHealthChanges returns the
 * dead lords, the dead generals and their DEATH events. The dead lord from that result and a child
 * flagged as heir go to InheritanceSystem.executeInheritance, which returns the new lord, points
 * the faction at him and writes a MONARCH_DEATH family record dated from the latest GameState.
 * TurnCalculator.processHealthTurn then ages AI lords at turn 24 but not at turn 25.
 */
package com.velvevo.game.logic

import com.velvevo.game.freshRepository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.EducationQuality
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyRecordType
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LordDeathAndInheritanceTest {

    @Test
    fun anAgedLordDiesInTheHealthPassAndHisHeirInheritsTheRealm() = runBlocking {
        val repo = freshRepository()
        // This state dates the family record below and sets the turn for the first age pass.
        repo.insertGameState(GameState(turn = 24, year = 2, month = 12))
        val factionId = repo.insertFaction(Faction(name = "魏", isPlayer = true))
        // past his maximum age the decay is at least 0.5 × 2.0, more than the recovery (< 0.8) leaves to health 1
        val oldLordId = repo.insertLord(Lord(name = "曹操", age = 75, maxAge = 70, health = 1, prestige = 101,
            force = 80, strategy = 60, govern = 100, charm = 20, isPlayer = true, factionId = factionId))
        val rivalId = repo.insertLord(Lord(name = "孙权", age = 30, maxAge = 70, health = 100))
        // Both doctors belong to the rival, so only his health recovers through them.
        val doctorId = repo.insertGeneral(General(name = "华佗", isRetainer = true, retainerType = General.RETAINER_TYPE_DOCTOR, ownerId = rivalId))
        repo.insertGeneral(General(name = "吉平", isRetainer = true, retainerType = General.RETAINER_TYPE_DOCTOR, ownerId = rivalId))
        val veteranId = repo.insertGeneral(General(name = "黄忠", age = 80, maxAge = 70, health = 1, ownerId = oldLordId))

        val pass = HealthSystem().applyHealthChanges(repo)
        assertEquals(listOf(oldLordId), pass.deadLords.map { it.id })
        assertEquals(listOf(veteranId), pass.deadGenerals.map { it.id })
        assertEquals(listOf("领主曹操因健康恶化，不幸离世。", "武将黄忠因健康恶化，不幸离世。"), pass.healthEvents.map { it.description })
        assertTrue(pass.healthEvents.all { it.type == HealthEventType.DEATH })
        // The dead lord's row stays stored with health 0, and the health pass leaves his age at
        // 75.
        assertEquals(listOf(0, 75), repo.getLordById(oldLordId)!!.let { listOf(it.health, it.age) })
        // a healthy lord loses 1-2 points a turn, which his two doctors (1 each) win back up to 100; generals get no doctor
        assertEquals(100, repo.getLordById(rivalId)!!.health)
        assertTrue(repo.getGeneralById(doctorId)!!.health in 98..99)

        val heirId = repo.insertChild(Child(name = "曹丕", fatherId = oldLordId, age = 20, force = 50, strategy = 40, govern = 90, charm = 70,
            educationQuality = EducationQuality.SUPREME, isHeir = true, character = "沉稳", fate = "天资聪颖"))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The inheritance takes the dead lord exactly as the health pass returned him.
        val newLord = InheritanceSystem.getInstance(context).executeInheritance(pass.deadLords.single(), repo.getChildById(heirId)!!, repo)

        assertEquals(newLord, repo.getLordById(newLord.id))
        assertEquals(newLord.id, repo.getFactionById(factionId)!!.lordId)
        assertEquals(listOf("曹丕", 20, 100, true, factionId), listOf(newLord.name, newLord.age, newLord.health, newLord.isPlayer, newLord.factionId))
        // maxAge is rolled, so only its range is checked.
        assertTrue(newLord.maxAge in 60..80)
        // SUPREME education: the old lord's attributes weigh 0.85, the heir's (scaled by 0.6) 0.15; prestige × 0.85
        assertEquals(listOf(72, 54, 93, 23, 85), listOf(newLord.force, newLord.strategy, newLord.govern, newLord.charm, newLord.prestige))

        val record = repo.getFamilyHistoryRecordsByType(FamilyRecordType.MONARCH_DEATH).single()
        // The record's turn, year and month come from the GameState inserted at the start.
        assertEquals(listOf(24, 2, 12), listOf(record.turn, record.year, record.month))
        assertEquals(listOf("曹操", "君主逝世", "曹操逝世，曹丕继位"), listOf(record.lordName, record.title, record.description))

        // the turn's age pass: AI lords grow a year older on every twelfth turn only
        val turns = TurnCalculator(repo)
        turns.processHealthTurn()
        // At turn 24 the rival goes from 30 to 31.
        assertEquals(31, repo.getLordById(rivalId)!!.age)
        repo.updateGameState(repo.getLatestGameState()!!.copy(turn = 25))
        turns.processHealthTurn()
        // At turn 25 no ageing happens, so the age stays 31.
        assertEquals(31, repo.getLordById(rivalId)!!.age)
    }
}
