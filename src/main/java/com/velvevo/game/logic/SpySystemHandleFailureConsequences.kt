/*
 * Applies the penalties of a failed mission to its agent by severity: SEVERE kills or captures the
 * agent and triggers a diplomatic incident, MODERATE injures it, and any other type does nothing.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.FailureType
import com.velvevo.game.data.entity.Mission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random

/**
 * 处理失败后果
 */
internal suspend fun SpySystem.handleFailureConsequencesDetails(
    failureType: FailureType,
    mission: Mission
) {
    withContext(Dispatchers.IO) {
        when (failureType) {
            // The incident is triggered even when the agent lookup returns null.
            FailureType.SEVERE -> {
                // 重大失败：死亡或被俘
                val agent = repository.getGeneralById(mission.agentId)
                if (agent != null) {
                    // Rolls 0..49 kill the agent by setting health to 0; rolls 50..99 capture it.
                    if (Random.nextInt(100) < 50) {
                        // 死亡
                        val updatedAgent = agent.copy(health = 0)
                        repository.updateGeneral(updatedAgent)
                    } else {
                        // 被俘：脱离原势力
                        val updatedAgent = agent.copy(
                            ownerId = -1L,
                            injuredCooldown = 12
                        )
                        // ownerId -1 detaches the agent from its faction; injuredCooldown is
                        // overwritten with 12, not added.
                        repository.updateGeneral(updatedAgent)
                    }
                }
                // 触发外交危机
                triggerDiplomaticIncident(mission)
            }
            // The injured agent stays with its faction, but createMission refuses it until
            // updateInjuredAgents counts the cooldown back to 0.
            FailureType.MODERATE -> {
                // 中度失败：受伤
                val agent = repository.getGeneralById(mission.agentId)
                if (agent != null) {
                    // Overwrites any existing injuredCooldown with 5 rather than adding to it.
                    val updatedAgent = agent.copy(injuredCooldown = 5)
                    repository.updateGeneral(updatedAgent)
                }
            }
            else -> { /* 无后果 */ }
        }
    }
}
