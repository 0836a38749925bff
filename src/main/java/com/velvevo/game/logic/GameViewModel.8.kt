package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.random.Random

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = GameRepository(application)

    // ============================================================
    // StateFlow 定义 - 用于观察游戏数据
    // ============================================================

    // 当前玩家领主
    private val _playerLord = MutableStateFlow<Lord?>(null)

    // ============================================================
    // RETAINER LOYALTY PROCESSING
    // ============================================================

    // Reads the player's retainers, adjusts each one's loyalty, handles departures and
    // betrayals, then hands the refreshed generals to the main dispatcher.
    private suspend fun processRetainerLoyalty() = withContext(Dispatchers.IO) {
        try {
            val playerLord = _playerLord.value ?: return@withContext
            val allGenerals = repository.getGeneralsByOwner(playerLord.id)
            val retainers = allGenerals.filter { it.isRetainer() }.toList()

            // With no player lord or no retainers, nothing is written and
            // applyRetainerLoyaltyResult is never called.
            if (retainers.isEmpty()) return@withContext

            GameLogger.debug("Spy", "开始处理门客忠诚度：共${retainers.size}名门客，线程=${Thread.currentThread().name}")

            var loyaltyChangedCount = 0
            var lowLoyaltyCount = 0
            var highLoyaltyCount = 0
            var leaveCount = 0
            var betrayalCount = 0
            val retainersToRemoveIds = CopyOnWriteArrayList<Long>()

            retainers.forEach { retainer ->
                val oldLoyalty = retainer.loyalty
                val loyaltyChange = retainer.applyCentripetalToLoyalty(-1)
                // The new loyalty is floored at 0 and is only saved below, not written back to
                // retainer.
                val newLoyalty = (retainer.loyalty + loyaltyChange).coerceAtLeast(0)

                if (newLoyalty > 80) highLoyaltyCount++
                if (newLoyalty < 30) {
                    lowLoyaltyCount++
                    triggerRetainerDissatisfactionEvent(retainer)
                }

                if (newLoyalty <= 10) {
                    val leaveChance = when {
                        retainer.centripetal > 80 -> 0.3
                        retainer.centripetal > 60 -> 0.6
                        retainer.centripetal > 40 -> 0.9
                        else -> 1.0
                    }
                    // Leave odds out of 100 after truncation: 15×0.3=4.5→4, 15×0.6=9,
                    // 15×0.9=13.5→13, 15×1.0=15. A centripetal of exactly 80 gets the 0.6 rate,
                    // because each band is strictly greater-than.
                    val adjustedLeaveChance = (15 * leaveChance).toInt()
                    if (Random.nextInt(100) < adjustedLeaveChance) {
                        retainersToRemoveIds.add(retainer.id)
                        handleRetainerLeave(retainer)
                        leaveCount++
                        GameLogger.warn("Spy", "门客${retainer.name}(${retainer.id})将离开，忠诚度=$newLoyalty，向心度=${retainer.centripetal}")
                    }
                }

                // A retainer at loyalty 5 or below passes both checks, so it can be added twice
                // and handleRetainerDeparture then runs once per entry.
                if (newLoyalty <= 5 && retainer.retainerType == "侠客") {
                    val betrayalChance = when {
                        retainer.centripetal > 80 -> 0.2
                        retainer.centripetal > 60 -> 0.5
                        retainer.centripetal > 40 -> 0.8
                        else -> 1.0
                    }
                    // Betrayal odds out of 100: 10×0.2=2, 10×0.5=5, 10×0.8=8, 10×1.0=10.
                    val adjustedBetrayalChance = (10 * betrayalChance).toInt()
                    if (Random.nextInt(100) < adjustedBetrayalChance) {
                        retainersToRemoveIds.add(retainer.id)
                        handleRetainerBetrayal(retainer)
                        betrayalCount++
                        GameLogger.error("Spy", "门客${retainer.name}(${retainer.id})将背叛，忠诚度=$newLoyalty，向心度=${retainer.centripetal}")
                    }
                }

                // Retainers marked for removal get no loyalty write, so only those who stay are
                // saved with the new value.
                if (newLoyalty != oldLoyalty && !retainersToRemoveIds.contains(retainer.id)) {
                    val updatedRetainer = retainer.copy(loyalty = newLoyalty)
                    repository.updateGeneral(updatedRetainer)
                    loyaltyChangedCount++
                    GameLogger.debug("Spy", "门客${retainer.name}忠诚度变化：$oldLoyalty -> $newLoyalty")
                }
            }

            if (retainersToRemoveIds.isNotEmpty()) {
                GameLogger.info("Spy", "处理${retainersToRemoveIds.size}名离开/背叛的门客")
                retainersToRemoveIds.forEach { retainerId ->
                    retainers.find { it.id == retainerId }?.let { handleRetainerDeparture(it) }
                        ?: GameLogger.warn("Spy", "找不到待移除的门客：id=$retainerId")
                }
            }

            if (lowLoyaltyCount > 0) GameLogger.warn("Spy", "$lowLoyaltyCount 名门客忠诚度低于30，需要关注")
            if (loyaltyChangedCount > 0) {
                GameLogger.info("Spy", "忠诚度处理完成：共${retainers.size}名门客，${loyaltyChangedCount}名发生变化，${leaveCount}名离开，${betrayalCount}名背叛")
            }

            // Generals are re-read after the writes so the main thread gets the saved state, not
            // the list read before.
            val updatedGenerals = repository.getGeneralsByOwner(playerLord.id)
            withContext(Dispatchers.Main) { applyRetainerLoyaltyResult(updatedGenerals) }
        } catch (e: Exception) {
            // Writes made before a failure stay, and the result is not handed to the main
            // dispatcher.
            GameLogger.error("Spy", "处理门客忠诚度时出错", e)
        }
    }

}
