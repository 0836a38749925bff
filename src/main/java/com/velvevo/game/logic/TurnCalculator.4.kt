package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TurnCalculator(
    private val repository: GameRepository
) {
    /**
     * Advances the moving armies of an AI lord, resolves arrivals at target cities
     * and returns the behavior logs produced along the way.
     */
    suspend fun processAIArmyMovement(faction: Faction, lord: Lord): List<AIBehaviorLog> =
        withContext(Dispatchers.Default) {
            val logs = mutableListOf<AIBehaviorLog>()
            // Any exception stops work on the remaining armies. Repository changes already made
            // for earlier armies stay, and the error becomes one log entry.
            try {
                val gameState = repository.getGameState()
                // With no saved game state the turn counts as 1, so protection applies.
                val currentTurn = gameState?.turn ?: 1
                val playerLord = repository.getPlayerLord()
                // The player's cities are protected from AI attacks during the first 100 turns
                val isNewbieProtection = playerLord != null && currentTurn <= 100

                val aiArmies = repository.getArmiesByOwner(lord.id)
                val movingArmies = aiArmies.filter { it.isMoving }

                for (army in movingArmies) {
                    // Progress reaching 100 means the army has arrived. Any fraction of moveSpeed
                    // is dropped before adding.
                    val newProgress = army.moveProgress + army.moveSpeed.toInt()
                    if (newProgress >= 100) {
                        // A missing targetCityId is looked up as 0L. If no city is found, the army
                        // is deleted without a log.
                        val targetCity = repository.getCityById(army.targetCityId ?: 0L)
                        if (targetCity != null) {
                            if (isNewbieProtection && playerLord != null &&
                                targetCity.factionOwnerId == playerLord.id
                            ) {
                                repository.deleteArmy(army)
                                logs.add(
                                    createLog(
                                        faction,
                                        "AI出征",
                                        "进攻" + targetCity.name + "被新手保护期阻止",
                                        "军队已撤回"
                                    )
                                )
                            } else {
                                val success = simulateAIBattle(army, targetCity)
                                if (success) {
                                    // The city is given to the attacking lord as both lordId and
                                    // factionOwnerId.
                                    val conqueredCity = targetCity.copy(
                                        lordId = lord.id,
                                        factionOwnerId = lord.id
                                    )
                                    repository.updateCity(conqueredCity)
                                    // Only a winning army survives arrival. Losing or blocked
                                    // armies are deleted.
                                    val completedArmy = army.copyCompleteMovement()
                                    repository.updateArmy(completedArmy)
                                    logs.add(
                                        createLog(
                                            faction,
                                            "AI出征",
                                            "军队占领" + targetCity.name,
                                            "移动完成并成功占领"
                                        )
                                    )
                                } else {
                                    repository.deleteArmy(army)
                                    logs.add(
                                        createLog(
                                            faction,
                                            "AI出征",
                                            "进攻" + targetCity.name + "失败",
                                            "军队被消灭"
                                        )
                                    )
                                }
                            }
                        } else {
                            // Target city no longer exists
                            repository.deleteArmy(army)
                        }
                    } else {
                        val updatedArmy = army.copyWithProgress(newProgress)
                        repository.updateArmy(updatedArmy)
                    }
                }
            } catch (e: Exception) {
                logs.add(
                    createLog(
                        faction,
                        "AI移动异常",
                        "处理AI军队移动错误",
                        e.message ?: "未知错误"
                    )
                )
            }
            logs
        }

    /**
     * Resolves an AI attack on a city against a randomly sized garrison.
     */
    private suspend fun simulateAIBattle(army: Army, targetCity: City): Boolean {
        // Each garrison soldier is worth 15, so defender power runs from 1500 to 7500. With count
        // 200, attack 10 and morale 50, attacker power is 200 * (10 + 5) = 3000, which wins only
        // against fewer than 200 defenders.
        val defenderCount = (100..500).random()
        val attackerPower = army.count * (army.attack + army.morale / 10)
        val defenderPower = defenderCount * 15
        // A tie in power goes to the defender.
        return attackerPower > defenderPower
    }
}
