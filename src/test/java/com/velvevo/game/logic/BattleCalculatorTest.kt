/*
 * Checks BattleCalculator's arithmetic on small fixed armies: total power per side with its
 * formation bonus, the restraint coefficient between unit types, the victory threshold, loss
 * percentages and one battle round. It also checks the fire attack stratagem's weather check and
 * success rate. The power values returned by calculateTotalPower feed determineVictory and
 * calculateLoss, and the army lists it returns feed generateBattleRound.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.BattleCommand
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.Stratagem
import com.velvevo.game.utils.StratagemEffectType
import com.velvevo.game.utils.StratagemTarget
import com.velvevo.game.utils.WeatherType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: kotlin.random.Random probes android.os.Build, which the plain JVM cannot initialise.
@RunWith(RobolectricTestRunner::class)
class BattleCalculatorTest {
    private val calculator = BattleCalculator()
    /**
     * Its id 7 matches the spearmen's generalId, so the general map below attaches it to them;
     * force 80, command 60 and strategy 85 drive the worked numbers.
     */
    private val general = General(id = 7, name = "主将", force = 80, command = 60, strategy = 85)
    private val spearmen = Army(type = "spearman", count = 1000, morale = 80, generalId = 7)
    /**
     * No general and no generalId, so these troops fight on base values only.
     */
    private val cavalry = Army(type = "light_cavalry", count = 500, morale = 60)

    @Test
    fun spearmenInCircleFormationBeatCavalryAndTheLossesFollowThePowerRatio() {
        // The third argument is the opposing side, which the restraint of each army is taken
        // against.
        val (playerPower, playerArmies) = calculator.calculateTotalPower(listOf(spearmen), mapOf(7L to general), listOf(cavalry), Formation.CIRCLE)
        val (enemyPower, enemyArmies) = calculator.calculateTotalPower(listOf(cavalry), emptyMap(), listOf(spearmen), Formation.FISH_SCALE)
        // Spearmen: attack 8 * (1 + force 0.8) * (1 + morale 0.4) * restrain 1.3, defense 12 * (1 + command 0.6) * 1.4;
        // 1000 * (26.208 + 26.88) / 2 = 26544, circle formation +10%.
        assertEquals(29198.4, playerPower, 1e-6)
        // Cavalry without general: (14 + 6) * 1.3 * 500 / 2 = 6500, fish scale +5%.
        assertEquals(6825.0, enemyPower, 1e-6)
        val restrain = calculator.calculateAverageRestrainCoefficient(listOf(spearmen), listOf(cavalry))
        assertEquals(1.3, restrain, 1e-9)
        assertEquals(true, calculator.determineVictory(playerPower, enemyPower, restrain))
        // Ratio 4.28: loser 0.3 + 3.28 * 0.15 = 79%; winner floored at 5%, times 0.85 for countering = 4%.
        assertEquals(4 to 79, calculator.calculateLoss(playerPower, enemyPower, restrain))

        // One round of all-out attack on the unscaled army powers: own loss 0.9 * 6500/26544 * 10, enemy 1.25 * 26544/6500 * 15.
        assertEquals(RoundResult(2, 77, -1, -5, "第1回合：全军突击！我军将士奋勇杀敌，歼敌77人。"),
            calculator.generateBattleRound(playerArmies, enemyArmies, BattleCommand.ALL_OUT_ATTACK, 1))

        // A countered side needs 15% more power: 12360 light infantry against 11655 heavy cavalry (coefficient 0.8) loses.
        val infantry = Army(type = "light_infantry", count = 1000, morale = 100)
        val heavyCavalry = Army(type = "heavy_cavalry", count = 400, morale = 100)
        val infantryPower = calculator.calculateTotalPower(listOf(infantry), emptyMap(), listOf(heavyCavalry), Formation.LONG_SNAKE).first
        val heavyPower = calculator.calculateTotalPower(listOf(heavyCavalry), emptyMap(), listOf(infantry), Formation.FISH_SCALE).first
        assertEquals(12360.0, infantryPower, 1e-6)
        assertEquals(11655.0, heavyPower, 1e-6)
        val countered = calculator.calculateAverageRestrainCoefficient(listOf(infantry), listOf(heavyCavalry))
        // 12360 falls short of 11655 * 1.15 = 13403, so the countered infantry loses.
        assertEquals(false, calculator.determineVictory(infantryPower, heavyPower, countered))
        // Ratio 0.94: loser at the 30% floor; winner 15.3% raised by (1 + 0.2 * 0.3) = 16%.
        assertEquals(16 to 30, calculator.calculateLoss(heavyPower, infantryPower, countered))
    }

    @Test
    fun fireAttackIsRefusedInRainAndOtherwiseSucceedsAtTheBestStrategistsRate() {
        // Strategy 40 sits below the minimum 70, so the rate has to come from the other general.
        val slow = general.copy(id = 8, strategy = 40)
        val context = StratagemBattleContext(listOf(spearmen), listOf(cavalry), listOf(slow, general), emptyList())

        // Only the weather differs from the base context, so the refusal is due to rain alone.
        val rainy = calculator.applyStratagem(Stratagem.FIRE_ATTACK, context.copy(weather = WeatherType.RAINY))
        assertEquals(StratagemResult(false, "天气不符（需要晴天/大风），天气不适合（雨天/雪天无法使用）", emptyList()), rainy)

        // Strategy 85 is 15 over the minimum 70: 0.5 + 0.15. The roll is random, so both outcomes are sampled.
        val tries = List(200) { calculator.applyStratagem(Stratagem.FIRE_ATTACK, context) }
        tries.forEach { assertEquals(0.65, it.successRate, 1e-9) }
        val (hits, misses) = tries.partition { it.success }
        assertTrue(hits.isNotEmpty() && misses.isNotEmpty())
        // The 50 men are 10% of the cavalry's 500.
        val burn = AppliedEffect(StratagemEffectType.DAMAGE_PERCENTAGE, StratagemTarget.ENEMY_ARMIES, 50.0, "对敌军造成10%伤害（共50人）")
        hits.forEach { assertEquals(listOf(burn), it.appliedEffects); assertEquals("【火攻】成功！对敌军造成10%伤害（共50人）", it.message) }
        misses.forEach { assertEquals(emptyList<AppliedEffect>(), it.appliedEffects) }
    }
}
