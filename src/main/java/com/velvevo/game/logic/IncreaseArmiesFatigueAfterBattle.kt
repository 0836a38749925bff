/*
 * Applies post-battle fatigue to each listed army in order and collects the results.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army

suspend fun TurnCalculator.increaseArmiesFatigueAfterBattle(
    armyIds: List<Long>
): List<Army> {
    val updatedArmies = mutableListOf<Army>()

    for (armyId in armyIds) {
        // Null results are dropped, so the returned list can be shorter than the input.
        increaseArmyFatigueAfterBattle(armyId)?.let { updatedArmy ->
            updatedArmies.add(updatedArmy)
        }
    }

    return updatedArmies
}
