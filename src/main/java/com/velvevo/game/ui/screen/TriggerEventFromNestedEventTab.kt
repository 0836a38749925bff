/*
 * Runs the same triggerEvent call as the plain event path, with the id unchanged.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.logic.TestController

suspend fun TestController.triggerNestedEvent(eventId: String) {
    triggerEvent(eventId)
}
