/*
 * Marks an event as pending on the latest game state and logs it, returning silently if the event
 * id or the stored state is not found.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.repository.GameRepository

suspend fun triggerEvent(eventId: String, repository: GameRepository) {
    val event = EventGenerator.getEventById(eventId) ?: return
    val gameState = repository.getLatestGameState() ?: return
    
    val updatedState = gameState.setPendingEvent(eventId)
    repository.updateGameState(updatedState)
    
    TestController.addLog("触发事件: ${event.name}")
}
