/*
 * Passes a delta of -100 food for the city to the test controller, then shows a snackbar.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

/**
 * 减少城市粮草 100
 */
suspend fun reduceCityFood(
    controller: TestController,
    city: City,
    onShowSnackbar: (String) -> Unit
) {
    controller.modifyCityResource(city.id, ResourceType.FOOD, -100)
    // Shown only once modifyCityResource has returned without throwing.
    onShowSnackbar("粮草 -100")
}
