package com.velvevo.game.logic

import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TurnCalculator(private val repository: GameRepository) {

    // Advances every moving army by one turn; armies reaching 100% either arrive at their
    // target city or are recalled when that city no longer exists.
    suspend fun processArmyMovement(): List<ArmyMovementResult> = withContext(Dispatchers.Default) {
        val results = mutableListOf<ArmyMovementResult>()
        try {
            val allArmies = repository.getAllArmies()
            val movingArmies = allArmies.filter { it.isMoving }

            for (army in movingArmies) {
                // Speed is truncated, not rounded: progress 90 plus speed 12.7 gives 102, which
                // counts as arrival.
                val newProgress = army.moveProgress + army.moveSpeed.toInt()

                if (newProgress >= 100) {
                    // A null target is looked up as id 0; if no city is found, the army is
                    // recalled.
                    val targetCity = repository.getCityById(army.targetCityId ?: 0L)
                    if (targetCity != null) {
                        val completeArmy = army.copyCompleteMovement()
                        repository.updateArmy(completeArmy)
                        results += ArmyMovementResult(completeArmy, targetCity, true)
                        GameLogger.info("TurnCalculator", "军队 ${army.name} 到达 ${targetCity.name}，准备战斗")
                    } else {
                        // Recalled armies are not added to the results.
                        val recalledArmy = army.copyCancelMovement()
                        repository.updateArmy(recalledArmy)
                        GameLogger.warning("TurnCalculator", "军队 ${army.name} 的目标城池不存在，已召回")
                    }
                } else {
                    val updatedArmy = army.copyWithProgress(newProgress)
                    repository.updateArmy(updatedArmy)
                    GameLogger.debug("TurnCalculator", "军队 ${army.name} 移动进度：${army.moveProgress}% -> ${newProgress}%")
                }
            }
        } catch (e: Exception) {
            // Any failure ends the loop; armies already updated keep their changes, and only
            // arrivals collected so far are returned.
            GameLogger.logExceptionCaught("TurnCalculator", "处理军队移动", e)
        }
        results
    }
}
