/*
 * Calls triggerEvent with the event id unchanged and adds no other step.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.logic.TestController

suspend fun TestController.triggerEvent(eventId: String) {
    triggerEvent(eventId)
}
