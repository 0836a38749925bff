package com.velvevo.game.logic

import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.Constants
import kotlin.random.Random

// Handles the AI diplomacy step: a faction may declare war or sign a trade deal with a
// random other faction, depending on its leader's traits and relation values, and any
// failure is logged.
class TurnCalculator(private val repository: GameRepository) {

    // ==================== AI外交行为处理 ====================

    private suspend fun processAIDiplomacy(faction: Faction, lord: Lord): DiplomacyProcessResult {
        val logs = ArrayList<AIBehaviorLog>()
        var updatedFaction: Faction? = null

        try {
            val factionInfo = Constants.getFactionById(faction.factionDataId)
            // Missing faction data falls back to "中立", which matches no trait keyword, so the
            // leader counts as non-aggressive and only the trade branch can fire.
            val leaderCharacter = factionInfo?.leaderCharacter ?: "中立"

            val isAggressive = leaderCharacter.contains("好战") ||
                    leaderCharacter.contains("霸道") || leaderCharacter.contains("嗜血")
            val isCunning = leaderCharacter.contains("精明") ||
                    leaderCharacter.contains("狡诈") || leaderCharacter.contains("圆滑")

            val rng = Random.Default
            val allFactions = repository.getAllFactions()
            val otherFactions = allFactions.filter { it.id != faction.id }

            if (otherFactions.isEmpty()) {
                // With no other faction to target, this returns no logs and a null faction.
                return DiplomacyProcessResult(logs, updatedFaction)
            }

            // 随机选择外交目标
            if (isAggressive && rng.nextDouble() < 0.2) {
                val target = otherFactions.random(rng)
                val relation = getRelationValue(faction, target)
                if (relation > -50) {
                    logs.add(createLog(faction, "外交-宣战",
                        "向${target.name}宣战", "关系值${relation} > -50，宣战成功"))
                    val newRelations = updateRelation(faction.relations, target.id, -30)
                    updatedFaction = faction.copy(relations = newRelations, diplomaticStatus = "战争")
                    repository.updateFaction(updatedFaction)
                }
            }

            // A leader who is both aggressive and cunning gets both rolls in one call: a 20% war
            // chance, then a 15% trade chance.
            if (isCunning || !isAggressive) {
                if (rng.nextDouble() < 0.15) {
                    val target = otherFactions.random(rng)
                    val relation = getRelationValue(faction, target)
                    if (relation > 0) {
                        logs.add(createLog(faction, "外交-贸易",
                            "与${target.name}签订贸易协定", "关系值${relation} > 0，贸易成功"))
                        // After a war this turn, the trade is still logged but its relation change
                        // is skipped, so the saved war update is not overwritten by a copy of the
                        // original faction.
                        if (updatedFaction == null) {
                            val newRelations = updateRelation(faction.relations, target.id, 10)
                            updatedFaction = faction.copy(relations = newRelations)
                            repository.updateFaction(updatedFaction)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            logs.add(createLog(faction, "外交异常", "外交处理错误", e.message ?: "未知错误"))
        }

        return DiplomacyProcessResult(logs, updatedFaction)
    }

}
