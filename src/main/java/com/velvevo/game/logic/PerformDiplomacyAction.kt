/*
 * Each action sets a relation change, a message and sometimes a new war state, mostly by a random
 * roll. The result is then applied in a fixed order: clamp the relation, deduct costs, write the
 * faction to the repository, and only then publish the relation map, faction list, log and
 * message. The victory check runs last, so it sees every update.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord

/**
 * Resolves one diplomacy action against target. It rolls the outcome, clamps the new relation to
 * -100..100, charges cost from targetCities and the envoy's prestige, then persists and publishes
 * the results. The relation is stored under the player's faction id, the key loadFactions reads.
 */
suspend fun performDiplomacyAction(model: GameViewModel, target: com.velvevo.game.data.entity.Faction, action: DiplomacyAction, selectedEnvoy: Lord, targetRelation: Int, cost: DiplomacyCost, targetCities: List<City>, targetId: Long) {
    // These defaults stand for any branch that leaves them alone: no relation change and an
    // unchanged war state.
    var relationChange = 0
    var resultMessage = ""
    var newWarState = target.warState
    
    when (action) {
        DiplomacyAction.SEND_ENVOY -> {
            relationChange = DiplomacyManager.calculateEnvoyEffect(selectedEnvoy.charm, FactionPersonality.NEUTRAL)
            resultMessage = "遣使成功，与${target.name}关系+$relationChange"
        }
        DiplomacyAction.DECLARE_WAR -> {
            relationChange = DiplomacyManager.calculateWarDeclarationEffect()
            newWarState = "战争"
            resultMessage = "已向${target.name}宣战！"
        }
        DiplomacyAction.MAKE_PEACE -> {
            val peaceSuccessRate = DiplomacyManager.calculatePeaceSuccessRate(targetRelation, selectedEnvoy.charm, FactionPersonality.NEUTRAL, 3)
            // Drawing 1..100 and testing <= rate succeeds rate percent of the time. A rate of 60
            // passes on 60 of 100 draws, a rate of 0 or less never passes, and 100 or more always
            // passes.
            if ((1..100).random() <= peaceSuccessRate) {
                relationChange = 20
                newWarState = "和平"
                resultMessage = "议和成功，与${target.name}恢复和平"
            } else {
                relationChange = -5
                resultMessage = "议和失败，对方拒绝"
            }
        }
        DiplomacyAction.TRADE -> {
            // The trade odds are a fixed 70 percent and do not depend on the envoy or the current
            // relation.
            val tradeSuccess = (1..100).random() <= 70
            if (tradeSuccess) {
                relationChange = 10
                resultMessage = "与${target.name}建立贸易关系"
            } else {
                relationChange = -5
                resultMessage = "贸易提议被拒绝"
            }
        }
        DiplomacyAction.MARRIAGE -> {
            val marriageSuccessRate = DiplomacyManager.calculateMarriageSuccessRate(targetRelation, selectedEnvoy.charm, selectedEnvoy.prestige, FactionPersonality.NEUTRAL)
            if ((1..100).random() <= marriageSuccessRate) {
                relationChange = 30
                resultMessage = "联姻成功，与${target.name}结为姻亲"
            } else {
                relationChange = -10
                resultMessage = "联姻提议被拒绝"
            }
        }
        DiplomacyAction.TRIBUTE -> {
            relationChange = 20
            resultMessage = "向${target.name}进贡，关系+$relationChange"
        }
        DiplomacyAction.DEMAND_TRIBUTE -> {
            // Both outcomes lower the relation. Success costs 15 and failure costs 25.
            val demandSuccess = (1..100).random() <= 40
            if (demandSuccess) {
                relationChange = -15
                resultMessage = "索贡成功，${target.name}同意进贡"
            } else {
                relationChange = -25
                resultMessage = "索贡失败，${target.name}愤怒拒绝"
            }
        }
        DiplomacyAction.ALLIANCE -> {
            val allianceSuccess = (1..100).random() <= 60
            if (allianceSuccess) {
                relationChange = 25
                resultMessage = "与${target.name}建立同盟关系"
                // The achievement hook fires only on a successful alliance.
                model.achievementManager.onAllianceFormed()
            } else {
                relationChange = -5
                resultMessage = "结盟提议被拒绝"
            }
        }
        else -> {
            // relationChange stays 0, yet the steps below still run: the cost is charged and a log
            // entry is written.
            resultMessage = "该外交行为暂未实现"
        }
    }
    
    // 更新关系值
    val newRelation = (targetRelation + relationChange).coerceIn(-100, 100)
    
    // 应用花费
    if (cost.money > 0 || cost.food > 0 || cost.iron > 0 || cost.wood > 0) {
        // The indices 0 to 3 (money, food, iron, wood) must match the second argument passed to
        // take below.
        val remaining = intArrayOf(cost.money, cost.food, cost.iron, cost.wood)
        // Each resource is drawn from cities in list order. Money 150 with cities holding 100 and
        // 80 leaves them at 0 and 30.
        fun take(stock: Int, i: Int) = minOf(stock, remaining[i]).also { remaining[i] -= it }
        // Every city is copied and written back, even one nothing was taken from. The mapped list
        // then replaces _playerCities in full.
        val updatedCities = targetCities.map { c ->
            val updatedCity = c.copy(money = c.money - take(c.money, 0), food = c.food - take(c.food, 1),
                iron = c.iron - take(c.iron, 2), wood = c.wood - take(c.wood, 3))
            model.repository.updateCity(updatedCity)
            updatedCity
        }
        model._playerCities.value = updatedCities
    }
    // Prestige is taken from the envoy, and the envoy's updated copy is published as _playerLord.
    if (cost.prestige > 0) {
        val updatedLord = selectedEnvoy.copy(prestige = selectedEnvoy.prestige - cost.prestige)
        model.repository.updateLord(updatedLord)
        model._playerLord.value = updatedLord
    }
    
    // 更新势力关系
    val updatedTarget = target.copy(
        relations = model.updateRelationsString(target.relations, model._playerFaction.value?.id ?: 0, newRelation),
        warState = newWarState
    )
    // The faction is persisted before any in-memory state changes, so the published state follows
    // a completed write.
    model.repository.updateFaction(updatedTarget)
    
    // 更新本地关系状态
    val newRelations = model._factionRelations.value.toMutableMap()
    // This map is keyed by the target's id, while the stored relations string is keyed by the
    // player's faction id. For example, a relation of 90 plus a successful marriage's 30 is
    // clamped and stored as 100.
    newRelations[targetId] = newRelation
    model._factionRelations.value = newRelations
    
    // 更新势力列表
    model._allFactions.value = model._allFactions.value.map { f ->
        if (f.id == targetId) updatedTarget else f
    }
    
    // 记录外交日志
    model._gameState.value?.let { gs ->
        val log = DiplomacyLog(
            turn = gs.turn,
            year = gs.year,
            month = gs.month,
            fromFaction = model._playerFaction.value?.name ?: "玩家势力",
            toFaction = target.name,
            action = action,
            result = resultMessage,
            relationChange = relationChange
        )
        // The log is appended only when a game state exists. Otherwise the action leaves no log
        // entry.
        model._diplomacyLogs.value = model._diplomacyLogs.value + log
    }
    
    // The result message is published before the victory check.
    model._message.value = resultMessage
    model.checkVictoryConditions()
}
