/*
 * Drives ChildbirthSystem on a repository holding real rows. One test makes a pregnancy certain,
 * confirms the pending child and checks the mother's cooldown. The other walks a child from below
 * school age through teacher assignment and monthly lessons to completed education. Results are
 * checked both in the returned objects and by rereading lords, spouses and children from the
 * repository.
 */
package com.velvevo.game.logic

import com.velvevo.game.freshRepository
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.EducationQuality
import com.velvevo.game.data.entity.EducationStatus
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Spouse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChildbirthSystemTest {

    @Test
    fun threeChildlessYearsMakeAPregnancyCertainAndTheConfirmedChildTakesAfterTheFather() = runBlocking {
        val repo = freshRepository()
        val system = ChildbirthSystem(repo)
        val lordId = repo.insertLord(Lord(name = "刘备", force = 80, strategy = 70, govern = 60, charm = 90, isPlayer = true))
        val spouseId = repo.insertSpouse(Spouse(name = "甘夫人", lordId = lordId, marriageTurn = 0))
        // addSpouseId returns the changed lord; that value is stored and passed on, so
        // processChildbirth sees the spouse.
        val lord = repo.getLordById(lordId)!!.addSpouseId(spouseId)
        repo.updateLord(lord)

        // Married at turn 0 with no child, turn 36 is three years childless, which makes the birth
        // certain.
        val check = system.processChildbirth(lord, currentTurn = 36, currentYear = 3)
        assertTrue(check.success && check.requiresUserChoice && check.isGuaranteed)
        assertEquals(ChildbirthSystem.MAX_CHILDBIRTH_PROBABILITY, check.currentProbability, 0.0)
        val pending = check.child!!
        assertEquals(listOf(lordId, spouseId, 36L), listOf(pending.fatherId, pending.motherId, pending.pregnancyTurn.toLong()))
        assertTrue(pending.name.startsWith("刘"))
        // each attribute: 60% of the father's, then -8..+12, kept within 30..90
        assertTrue(pending.force in 40..60 && pending.strategy in 34..54 && pending.govern in 30..48 && pending.charm in 46..66)
        // The pregnancy is recorded on the spouse before any confirmation.
        repo.getSpouseById(spouseId)!!.let { assertTrue(it.isPregnant); assertEquals(36, it.pregnancyTurn) }

        val born = system.confirmChildbirth(pending, lord, currentYear = 3)
        assertTrue(born.message, born.success)
        // Rereading from the repository makes the check cover the stored child, not just the
        // returned object.
        val child = repo.getChildById(born.child!!.id)!!
        assertEquals(
            listOf(pending.name, pending.gender, pending.force, pending.strategy, pending.govern, pending.charm, lordId, spouseId),
            listOf(child.name, child.gender, child.force, child.strategy, child.govern, child.charm, child.fatherId, child.motherId)
        )
        assertEquals("恭喜！刘备与甘夫人喜得${child.genderDisplayName}嗣，取名${child.name}", born.message)
        // Confirmation appends the child id to the father's children list.
        assertEquals(listOf(child.id), repo.getLordById(lordId)!!.getChildrenIdList())
        val mother = repo.getSpouseById(spouseId)!!
        assertFalse(mother.isPregnant)
        // The mother's count goes to 1, the birth year 3 is recorded and pregnancyTurn is reset to
        // 0.
        assertEquals(listOf(1, 3, 0), listOf(mother.childrenCount, mother.lastChildbirthYear, mother.pregnancyTurn))

        // the birth starts a year's cooldown for the mother
        val again = system.processChildbirth(repo.getLordById(lordId)!!, currentTurn = 40, currentYear = 3)
        // Turn 40 in the same year 3 falls inside that cooldown.
        assertFalse(again.success)
        assertEquals("所有配偶都在生育冷却期内，需等待一年才能再次怀孕", again.message)
    }

    @Test
    fun aChildOfSixIsTaughtMonthByMonthUntilTheEducationCompletes() = runBlocking {
        val repo = freshRepository()
        val system = ChildbirthSystem(repo)
        val lordId = repo.insertLord(Lord(name = "刘备", isPlayer = true))
        // strategy 60..79 adds 2 to the monthly progress; only govern is above 70, so only govern gets a teacher bonus
        val teacherId = repo.insertGeneral(General(name = "庞统", force = 30, strategy = 65, govern = 90, command = 50, ownerId = lordId))
        // 71 months is one short of six years.
        val childId = repo.insertChild(Child(name = "刘禅", fatherId = lordId, age = 5, ageMonths = 71, force = 30, strategy = 30, govern = 30, charm = 30))

        val tooYoung = system.assignTeacher(childId, teacherId, currentTurn = 10)
        assertFalse(tooYoung.success)
        assertEquals("子嗣刘禅需满6岁才能开始教育，当前5岁11个月", tooYoung.message)
        // One growth step moves 71 months to 72 and the age to 6, so the same assignment then
        // succeeds.
        system.processChildrenGrowth(lordId, currentTurn = 10)
        assertEquals(listOf(6, 72), repo.getChildById(childId)!!.let { listOf(it.age, it.ageMonths) })
        assertTrue(system.assignTeacher(childId, teacherId, currentTurn = 11).success)
        var before = repo.getChildById(childId)!!
        assertEquals(EducationStatus.IN_PROGRESS, before.educationStatus)
        // The start turn 11 and the initial govern 30 are saved so the final gains can be measured
        // against them.
        assertEquals(listOf(teacherId, 11L, 30L), listOf(before.teacherId, before.educationStartTurn.toLong(), before.initialGovern.toLong()))

        var turn = 11
        var completed: EducationCompleteEvent? = null
        // The 300-turn bound ends the loop if education never completes, and the assertNotNull
        // below then fails.
        while (completed == null && turn < 300) {
            turn++
            val month = system.processChildrenEducation(lordId, turn)
            val log = month.logs.single()
            val after = repo.getChildById(childId)!!
            assertTrue(log.progressGain in 5..9)
            assertTrue(log.forceGain in 0..2 && log.strategyGain in 0..2 && log.charmGain in 0..2 && log.governGain in 0..5)
            // Exact sums are checked only in months without an event; in event months only the
            // progress total is compared.
            if (log.eventDescription == null) {
                // Progress and each attribute are capped at 100.
                assertEquals(minOf(100, before.educationProgress + log.progressGain), after.educationProgress)
                assertEquals(
                    listOf(before.force + log.forceGain, before.strategy + log.strategyGain, before.govern + log.governGain, before.charm + log.charmGain).map { minOf(100, it) },
                    listOf(after.force, after.strategy, after.govern, after.charm)
                )
            }
            assertEquals(after.educationProgress, log.totalProgress)
            completed = month.completedEvents.singleOrNull()
            before = after
        }

        assertNotNull(completed)
        val educated = repo.getChildById(childId)!!
        assertEquals(EducationStatus.COMPLETED, educated.educationStatus)
        assertEquals(EducationQuality.SUPREME, educated.educationQuality)
        assertTrue(educated.inheritanceEligibility)
        assertEquals(listOf(100, turn), listOf(educated.educationProgress, educated.educationCompleteTurn))
        // Each reported gain is the final value minus the starting 30, and educationTurns counts
        // from the start turn 11.
        assertEquals(
            listOf(educated.force - 30, educated.strategy - 30, educated.govern - 30, educated.charm - 30, educated.govern, turn - 11),
            completed!!.let { listOf(it.forceGain, it.strategyGain, it.governGain, it.charmGain, it.finalGovern, it.educationTurns) }
        )
        // a finished child is not taught again
        assertTrue(system.processChildrenEducation(lordId, turn + 1).logs.isEmpty())
        assertEquals("子嗣刘禅已完成教育", system.assignTeacher(childId, teacherId, turn + 1).message)
    }
}
