/*
 * Applies a recruit outcome by charging money to the first listed city, deducting prestige from
 * the lord and assigning the general to the lord with loyalty 60. Each change is written to the
 * repository before the matching view-model state is refreshed. After saving the general, it reads
 * the record back, and if its four main stats all read 0 it rewrites them from the in-memory copy.
 * Only a successful read-back removes the general from the recruit lists. A failed read-back or
 * any exception ends with a failure message, and earlier writes are not rolled back.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.utils.GameLogger

/**
 * 招募武将：扣除城市金钱与君主声望，更新武将归属并校验写入结果
 */
internal class GameViewModelRecruitGeneral(
    private val cities: List<City>,
    private val result: GeneralRecruitResult,
    private val viewModel: GameViewModel,
    private val lord: Lord,
    private val availableGeneral: General,
    private val gameState: GameState
) {
    /**
     * The getter reads the view model's repository on each access instead of holding its own
     * reference.
     */
    private val repository get() = viewModel.repository

    suspend operator fun invoke(): Unit {
        try {
            // With an empty list the money cost is skipped entirely. Otherwise, for example, money
            // 500 and moneyCost 200 save 300 on the first city only.
            if (cities.isNotEmpty()) {
                val firstCity = cities.first()
                val updatedCity = firstCity.copy(money = firstCity.money - result.moneyCost)
                repository.updateCity(updatedCity)
                // The owner's cities are re-queried so the UI shows the saved values.
                viewModel._playerCities.value = repository.getCitiesByOwner(lord.id)
            }
            // A cost of 0 or below leaves both the stored lord and _playerLord unchanged.
            if (result.prestigeCost > 0) {
                val updatedLord = lord.copy(prestige = lord.prestige - result.prestigeCost)
                repository.updateLord(updatedLord)
                viewModel._playerLord.value = updatedLord
            }
            // recruitedGeneral acts only as a flag, and the saved record is built from
            // availableGeneral.
            if (result.recruitedGeneral != null) {
                val recruitedGeneral = availableGeneral
                GameLogger.info("Recruit", "准备招募武将: ${recruitedGeneral.name}, ID=${recruitedGeneral.id}, 武力=${recruitedGeneral.force}, 统率=${recruitedGeneral.command}, 智谋=${recruitedGeneral.strategy}, 内政=${recruitedGeneral.govern}, 魅力=${recruitedGeneral.charm}")
                val generalToSave = recruitedGeneral.copy(ownerId = lord.id, loyalty = 60)
                repository.updateGeneral(generalToSave)
                GameLogger.info("Recruit", "武将记录已更新: ${generalToSave.name}, 新ownerId=${generalToSave.id}, 忠诚度=${generalToSave.loyalty}")
                // Reading the general back confirms the write. A null result skips every list
                // update below.
                val verifyGeneral = repository.getGeneralById(generalToSave.id)
                if (verifyGeneral != null) {
                    // Charm is not part of this zero test, but it is restored along with the other
                    // stats.
                    if (verifyGeneral.force == 0 && verifyGeneral.command == 0 && verifyGeneral.strategy == 0 && verifyGeneral.govern == 0) {
                        GameLogger.error("Recruit", "验证失败：武将属性被清零 ID=${verifyGeneral.id}, 名称=${verifyGeneral.name}")
                        val fixedGeneral = verifyGeneral.copy(force = recruitedGeneral.force, command = recruitedGeneral.command, strategy = recruitedGeneral.strategy, govern = recruitedGeneral.govern, charm = recruitedGeneral.charm)
                        repository.updateGeneral(fixedGeneral)
                        GameLogger.warn("Recruit", "已尝试恢复武将属性: ${fixedGeneral.name}")
                        viewModel._playerGenerals.value = viewModel._playerGenerals.value + fixedGeneral
                    } else {
                        GameLogger.info("Recruit", "武将数据验证通过: ${verifyGeneral.name}, 武力=${verifyGeneral.force}, 统率=${verifyGeneral.command}, 智谋=${verifyGeneral.strategy}, 内政=${verifyGeneral.govern}")
                        viewModel._playerGenerals.value = viewModel._playerGenerals.value + verifyGeneral
                    }
                    // Recruit lists change only after the read-back succeeded.
                    val updatedGameState = gameState.removeAvailableRecruit(availableGeneral.id)
                    repository.updateGameState(updatedGameState)
                    viewModel._gameState.value = updatedGameState
                    GameLogger.info("Recruit", "GameState已更新，从待招募列表移除武将 ID=${availableGeneral.id}")
                    GameLogger.info("Recruit", "玩家武将列表已更新，当前武将数: ${viewModel._playerGenerals.value.size}")
                    viewModel._availableRecruits.value = viewModel._availableRecruits.value.filter { it.id != availableGeneral.id }
                    GameLogger.info("Recruit", "待招募列表已更新，剩余武将数: ${viewModel._availableRecruits.value.size}")
                    // This lookup only drives the success log.
                    val verifyPlayerGeneral = viewModel._playerGenerals.value.find { it.id == availableGeneral.id }
                    if (verifyPlayerGeneral != null) {
                        GameLogger.info("Recruit", "招募成功: ${verifyPlayerGeneral.name}, 武力=${verifyPlayerGeneral.force}, 统率=${verifyPlayerGeneral.command}, 智谋=${verifyPlayerGeneral.strategy}, 内政=${verifyPlayerGeneral.govern}, 魅力=${verifyPlayerGeneral.charm}, 忠诚度=${verifyPlayerGeneral.loyalty}")
                    }
                } else {
                    GameLogger.error("Recruit", "验证失败：无法从数据库读取更新后的武将 ID=${generalToSave.id}")
                    viewModel._message.value = "招募失败：数据验证错误"
                    // Returning here skips setting result.message.
                    return
                }
            }
            // This is reached when no general was recruited or when the read-back succeeded.
            viewModel._message.value = result.message
        } catch (e: Exception) {
            GameLogger.error("Recruit", "招募过程中发生异常: ${e.message}", e)
            viewModel._message.value = "招募失败：系统错误"
        }
    }
}
