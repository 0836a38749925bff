/*
 * Asks the controller to change the city's POPULAR resource by +10, then shows a snackbar once
 * that suspend call returns.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

internal suspend fun addPopularResource(controller: TestController, city: City, onShowSnackbar: (String) -> Unit) {
    controller.modifyCityResource(city.id, ResourceType.POPULAR, 10)
    onShowSnackbar("民心 +10")
}
