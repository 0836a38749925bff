package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class GameViewModel(application: Application) : AndroidViewModel(application) {

    
    private val repository: GameRepository
    
    val _playerLord = MutableStateFlow<Lord?>(null)
    val _playerFaction = MutableStateFlow<Faction?>(null)
    val _message = MutableStateFlow<String?>(null)

    // ==================== 谋士/门客离开/背叛系统事件 ====================
    
    /**
     * 触发门客不满事件
     */
    private suspend fun triggerRetainerDissatisfactionEvent(retainer: General) {
        // This event only logs. Unlike leave and betrayal, it sets no player message.
        val eventDescription = "${retainer.name}（${retainer.retainerType}）对现状不满，忠诚度仅剩${retainer.loyalty}点。"
        GameLogger.info("Spy", eventDescription)
    }
    
    /**
     * 处理门客离开逻辑
     */
    private suspend fun handleRetainerLeave(retainer: General) {
        GameLogger.warn("Spy", "${retainer.name}（${retainer.retainerType}）忠诚度极低（${retainer.loyalty}），准备离开")
        
        // 通知玩家
        withContext(Dispatchers.Main) {
            _message.value = "${retainer.name}对现状极度不满，即将离开！"
        }
    }
    
    /**
     * 处理门客背叛逻辑
     */
    private suspend fun handleRetainerBetrayal(retainer: General) {
        GameLogger.error("Spy", "${retainer.name}（侠客）忠诚度极低（${retainer.loyalty}），已被敌方策反！")
        
        // 显示警告消息
        withContext(Dispatchers.Main) {
            _message.value = "警告：${retainer.name}已被敌方策反，正在密谋对你不利！"
        }
    }
    
    /**
     * 处理门客离开
     * @param retainer 要离开的门客
     */
    private suspend fun handleRetainerDeparture(retainer: General) {
        // Picks the first matching faction in repository order. If the player faction or lord is
        // null, that comparison excludes nothing.
        try {
            // 获取所有势力，排除玩家和老主公的势力
            val allFactions = repository.getAllFactions()

            // 取第一个可以投靠的势力（排除玩家和老主公）
            val targetFaction = allFactions.firstOrNull { faction ->
                faction.id != _playerFaction.value?.id && faction.id != _playerLord.value?.id
            }

            // When no faction passes the filter, including an empty faction list, the retainer is
            // deleted instead of reassigned.
            if (targetFaction != null) {
                // 让门客加入敌对势力（改变主公ID，忠诚度重置，不再是门客）
                val updatedRetainer = retainer.copy(
                    loyalty = 50, // 背叛后忠诚度重置
                    lordId = targetFaction.lordId, // 改变主公ID
                    isRetainer = false
                )
                // The copy keeps every other field, resets loyalty to 50 and makes the retainer a
                // regular general under the target faction's lord.
                repository.updateGeneral(updatedRetainer)

                GameLogger.warn("Spy", "${retainer.name}已加入${targetFaction.name}")

                // 通知玩家
                withContext(Dispatchers.Main) {
                    // Published on the main dispatcher, like the other retainer notices.
                    _message.value = "${retainer.name}已离开你，投奔了${targetFaction.name}！"
                }
            } else {
                // 如果没有可投奔的势力，门客直接消失
                repository.deleteGeneral(retainer)
                GameLogger.info("Spy", "${retainer.name}已离开")
            }
        } catch (e: Exception) {
            // Any repository failure is logged and swallowed, so the player gets no message for
            // that departure.
            GameLogger.error("Spy", "处理门客离开时出错", e)
        }
    }

}
