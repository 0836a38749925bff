/*
 * Sets the city's POPULAR resource to the given amount through the controller, then shows a
 * snackbar echoing that same amount.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

internal suspend fun setPopularResource(controller: TestController, city: City, amount: Int, onShowSnackbar: (String) -> Unit) {
    controller.setCityResource(city.id, ResourceType.POPULAR, amount)
    onShowSnackbar("民心设置为 $amount")
}
