/*
 * Picks this turn's event on a viewModelScope coroutine, preferring the state's event queue over
 * random selection. A queued id is resolved either as a pregnancy confirmation, built from the
 * pending-confirmation map, the player lord and the spouse loaded from the repository, or by
 * lookup in EventChainManager and then EventGenerator. If no event results, the no-event counter
 * is incremented. Otherwise the event is published to _currentRandomEvent, stored as pending, and
 * the pity counter is reset. Both branches save the state to the repository before updating
 * _gameState.
 */
package com.velvevo.game.logic

import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.launch

/**
 * 触发随机事件
 * 流程：优先从事件队列取事件 → 队列空则随机触发
 */
fun GameViewModel.triggerRandomEvent(currentState: GameState) {
    viewModelScope.launch {
        // 优先检查事件队列
        val hasQueuedEvent: Boolean
        val event: RandomEvent?
        val updatedState: GameState

        if (!currentState.isEventsQueueEmpty()) {
            hasQueuedEvent = true
            val queuedEventId: String?
            val queueResult = currentState.pollNextEventFromQueue()
            // If polling yields null despite a non-empty queue, the state stays unchanged and no
            // event is produced.
            if (queueResult != null) {
                queuedEventId = queueResult.first
                updatedState = queueResult.second
            } else {
                queuedEventId = null
                updatedState = currentState
            }

            var queuedEvent: RandomEvent? = null
            if (queuedEventId != null) {
                // 特殊处理：怀孕确认事件
                if (queuedEventId.startsWith("pregnancy_confirmation_")) {
                    // An id such as "pregnancy_confirmation_42" splits into three parts, so index
                    // 2 gives spouse 42; a missing or non-numeric part gives null and no event.
                    val spouseId = queuedEventId.split("_").getOrNull(2)?.toLongOrNull()
                    if (spouseId != null) {
                        val pregnancyInfo = _pendingPregnancyConfirmations[spouseId]
                        val lord = _playerLord.value
                        val spouse = repository.getSpouseById(spouseId)

                        // 同时检查pregnancyInfo、lord和spouse的null状态
                        if (pregnancyInfo != null && lord != null && spouse != null) {
                            queuedEvent = childbirthSystem.createPregnancyConfirmationEvent(spouse, lord, pregnancyInfo.isGuaranteed)
                        } else if (pregnancyInfo != null && (lord == null || spouse == null)) {
                            // 如果lord或spouse丢失，必须清理缓存防止过期数据影响
                            GameLogger.warn("Childbirth", "怀孕信息数据不一致，清理过期数据: spouseId=$spouseId")
                            // Cleanup happens only when the pregnancy info exists but the lord or
                            // spouse is gone.
                            _pendingPregnancyConfirmations.remove(spouseId)
                        }
                    }
                } else {
                    // 普通事件：从队列取出（事件链的事件在 EventChainManager 中）
                    queuedEvent = EventChainManager.getEventById(queuedEventId) ?: EventGenerator.getEventById(queuedEventId)
                }
            }

            // The polled entry is still consumed because updatedState is the post-poll state; the
            // turn then takes the no-event branch below with no random selection.
            if (queuedEvent == null) {
                // 队列中的事件无效，本回合按未触发事件处理
                GameLogger.warn("Event", "回合 ${currentState.turn}：事件队列中的事件ID无效，转为随机触发")
            }
            event = queuedEvent
        } else {
            // 队列空：使用EventGenerator随机触发
            hasQueuedEvent = false
            val turnsWithoutEvent = currentState.turnsWithoutEvent
            // The turn and the consecutive no-event count are passed alongside the state.
            event = EventGenerator.selectRandomEvent(currentState, currentState.turn, turnsWithoutEvent)
            updatedState = currentState
        }

        // 处理触发结果
        if (event == null) {
            // 事件未触发，增加turnsWithoutEvent计数器（保底机制）
            val newGameState = updatedState.incrementTurnsWithoutEvent()
            GameLogger.debug("Event", "回合 ${currentState.turn}：未触发事件，连续未触发回合数：${newGameState.turnsWithoutEvent}")

            repository.updateGameState(newGameState)
            _gameState.value = newGameState
        } else {
            _currentRandomEvent.value = event
            // Builds on updatedState so that a consumed queue entry stays removed.
            val pityState = updatedState
                .setPendingEvent(event.id)
                .resetEventPityCounter(currentState.turn)
            // 事件触发成功，重置保底计数器，并保存待处理事件
            repository.updateGameState(pityState)
            _gameState.value = pityState

            // 打印触发日志
            val source = if (hasQueuedEvent) "事件队列" else "随机触发"
            GameLogger.info("Event", "回合 ${currentState.turn}：[$source] 触发事件 [${event.name}]，保底计数器已重置")
        }
    }
}
