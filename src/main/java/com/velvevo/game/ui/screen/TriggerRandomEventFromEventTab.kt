/*
 * Calls triggerRandomEvent with no arguments and adds no step of its own.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.logic.TestController

suspend fun TestController.triggerRandomEvent() {
    triggerRandomEvent()
}
