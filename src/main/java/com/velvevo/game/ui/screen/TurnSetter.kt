/*
 * Suspending pass-through that hands the turn value unchanged to the controller's setTurn.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.logic.TestController

internal suspend fun setTurn(controller: TestController, value: Int) {
    controller.setTurn(value)
}
