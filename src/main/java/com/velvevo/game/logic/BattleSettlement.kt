/*
 * Applies the outcome of a finished battle to the repository and to GameViewModel's state flows. A
 * victory writes the captured city with the lord as its owner, deletes other owners' armies there,
 * moves the surviving player armies in and patches the in-memory city list. A defeat sends the
 * surviving armies back to the source city. In both cases generals gain stats from experience, the
 * army and general lists are reloaded from the repository, and the battle selections are reset.
 * settleBattleInternal builds one BattleSettlement per battle and calls settle on it once.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Lord
import com.velvevo.game.utils.Formation

/**
 * Bundles one battle's result, state, lord and view model so that settle needs no arguments.
 */
internal class BattleSettlement(
    private val result: BattleResultData,
    private val state: BattleState,
    private val lord: Lord,
    private val viewModel: GameViewModel
) {
    
    
        /**
         * Writes go to the repository first, and the flows are refreshed from it afterwards, so
         * the UI shows stored values.
         */
        suspend fun settle() {
            if (result.isVictory) {
                    val targetCity = state.targetCity
                    val playerCity = state.sourceCity
                    // Popularity falls by 30 and is clamped to [-100, 100]. For example, 20
                    // becomes -10 and -90 becomes -100.
                    val newPopularity = (targetCity.popularity - 30).coerceIn(-100, 100)
                    // The captured food and money are added to the city's own stock, and
                    // governorId is reset to 0.
                    val updatedCity = targetCity.copy(factionOwnerId = lord.id, ownerId = lord.id, food = targetCity.food + result.capturedFood, money = targetCity.money + result.capturedMoney, popularity = newPopularity, governorId = 0L)
                    // The captured city is stored before any army moves into it.
                    viewModel.repository.updateCity(updatedCity)
                    
                    // 清空敌军驻留
                    val enemyArmies = viewModel.repository.getArmiesByCity(targetCity.id).filter { it.ownerId != lord.id }
                    enemyArmies.forEach { 
                        viewModel.repository.deleteArmy(it) 
                    }
                    
                    // 征占后军队驻扎在被攻占城池
                    state.playerArmies.filter { it.count > 0 }.forEach {
                        // Only currentCityId changes, and stationCityId is kept, unlike on defeat.
                        // Armies with count 0 are not written by this method.
                        viewModel.repository.updateArmy(it.copyAsIdle().copy(currentCityId = targetCity.id))
                    }

                    // Update in-memory cache — replaces existing entry if present
                    if (!viewModel._playerCities.value.map { it.id }.contains(targetCity.id)) {
                        viewModel._playerCities.value = viewModel._playerCities.value + updatedCity
                    } else {
                        viewModel._playerCities.value = viewModel._playerCities.value.map { if (it.id == targetCity.id) updatedCity else it }
                    }
                    
                    // 更新军队列表
                    val playerArmies = viewModel.repository.getArmiesByOwner(lord.id)
                    // Reloaded after the moves above, so the flow includes the armies now in the
                    // captured city.
                    viewModel.safeUpdateStateFlow(viewModel._playerArmies, playerArmies, "军队(战斗胜利后)")
                    
                    // 更新城池列表 
                    val allCities = viewModel.repository.getAllCities()
                    viewModel.safeUpdateStateFlow(viewModel._allCities, allCities, "所有城池")
                    
                    // 更新外交状态
                    if (targetCity.factionOwnerId > 0 && targetCity.factionOwnerId != lord.id) {
                        viewModel.updateDiplomacyAfterCapture(targetCity.factionOwnerId, targetCity.id)
                    }
                    
                    // A negative popularity is reported as a drop of its absolute value. Otherwise
                    // the value itself is shown.
                    viewModel._message.value = "战斗胜利！攻占${targetCity.name}，民心${(if (newPopularity < 0) "下降${Math.abs(newPopularity)}点" else "为${newPopularity}")}，缴获粮草${result.capturedFood}、钱币${result.capturedMoney}"
                } else {
                    state.playerArmies.filter { it.count > 0 }.forEach {
                        // Surviving armies have both currentCityId and stationCityId set to the
                        // city they attacked from.
                        viewModel.repository.updateArmy(it.copyAsIdle().copy(currentCityId = state.sourceCity.id, stationCityId = state.sourceCity.id))
                    }
                    
                    val updatedArmies = viewModel.repository.getArmiesByOwner(lord.id)
                    viewModel.safeUpdateStateFlow(viewModel._playerArmies, updatedArmies, "军队(战斗失败后)")
                    
                    viewModel._message.value = "战斗失败！我方损失${result.playerTotalLoss}人，退回${state.sourceCity.name}"
                }
                
                // Integer division means 50 exp gives +2 force and +2 command, and under 20 exp
                // gives nothing. Generals missing from the in-memory list are skipped.
                result.generalExpGain.forEach { (generalId, exp) ->
                    val g = viewModel._playerGenerals.value.find { it.id == generalId }
                    // Each general is read from the in-memory list but written to the repository,
                    // which the reload below depends on.
                    g?.let { viewModel.repository.updateGeneral(it.copy(force = it.force + exp / 20, command = it.command + exp / 25)) }
                }
                
                // The list is reloaded so it reflects the updates written above.
                val updatedGenerals = viewModel.repository.getGeneralsByOwner(lord.id)
                viewModel._playerGenerals.value = updatedGenerals
                
                // 重置战斗相关状态
                viewModel._showBattleScreen.value = false
                viewModel._battleState.value = null
                viewModel._battleResult.value = null
                viewModel._selectedBattleArmies.value = emptySet()
                viewModel._selectedTargetCity.value = ""
                viewModel._selectedFormation.value = Formation.FISH_SCALE
                viewModel._selectedStratagem.value = null
        }
    
}

/**
 * 结算战斗（GameViewModel.settleBattle 调用）：胜利则占领目标城池、清除守军，失败则撤回军队，
 * 随后结算武将经验并清空战斗相关状态。
 */
internal suspend fun settleBattleInternal(result: BattleResultData, state: BattleState, lord: Lord, viewModel: GameViewModel) =
    BattleSettlement(result, state, lord, viewModel).settle()
