/*
 * Sets the city's NOBLE_SUPPORT resource to the given amount through the controller, then shows a
 * snackbar echoing that same amount.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

internal suspend fun setNobleSupport(controller: TestController, city: City, amount: Int, onShowSnackbar: (String) -> Unit) {
    controller.setCityResource(city.id, ResourceType.NOBLE_SUPPORT, amount)
    onShowSnackbar("士族支持设置为 $amount")
}
