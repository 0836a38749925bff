package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: GameRepository
    
    // Player state
    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _message = MutableStateFlow<String?>(null)

    /**
     * 赏赐门客
     * @param retainerId 门客ID
     * @param moneyCost 花费的金钱
     * @return 是否成功
     */
    suspend fun rewardRetainer(retainerId: Long, moneyCost: Int): Boolean = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            // 获取门客信息
            val retainer = repository.getGeneralById(retainerId) ?: return@withContext false
            
            // 检查是否为门客
            if (!retainer.isRetainer()) {
                _message.value = "${retainer.name}不是门客，无法赏赐"
                return@withContext false
            }
            
            // With no player lord, this returns false without setting a message.
            val lord = _playerLord.value ?: return@withContext false
            val lordId = lord.id
            
            // 获取玩家的城池
            val playerCities = repository.getCitiesByOwner(lordId)
            
            // 计算总金钱
            val totalMoney = playerCities.sumOf { it.money }
            
            // Total funds are checked across all cities before any deduction, so money is taken
            // only when the whole cost can be paid.
            if (totalMoney >= moneyCost) {
                // 扣除金钱
                var remainingCost = moneyCost
                // Cost is drawn city by city in list order, each giving at most its own money:
                // cost 100 from cities holding 60 and 80 leaves them at 0 and 40.
                playerCities.forEach { city ->
                    if (remainingCost > 0) {
                        val costForThisCity = minOf(remainingCost, city.money)
                        val updatedCity = city.copy(money = city.money - costForThisCity)
                        repository.updateCity(updatedCity)
                        remainingCost -= costForThisCity
                    }
                }
                
                // 增加忠诚度
                val newLoyalty = (retainer.loyalty + 5).coerceAtMost(100)
                val updatedRetainer = retainer.copy(
                    loyalty = newLoyalty
                )
                repository.updateGeneral(updatedRetainer)
                
                // 刷新武将列表
                val generals = repository.getGeneralsByOwner(lordId)
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    _generals.value = generals
                    // The shown gain is the capped difference, so loyalty 97 reports +3, and 100
                    // reports +0.
                    _message.value = "赏赐${retainer.name}，忠诚度+${newLoyalty - retainer.loyalty}"
                }
                
                GameLogger.info("Spy", "赏赐${retainer.name}，消耗$moneyCost 钱币，忠诚度 ${retainer.loyalty} -> $newLoyalty")
                
                return@withContext true
            } else {
                _message.value = "钱币不足，无法赏赐"
                return@withContext false
            }
        } catch (e: Exception) {
            GameLogger.error("Spy", "赏赐门客时出错", e)
            return@withContext false
        }
    }

}
