/*
 * Passes a delta of -100 iron for the city to the test controller, then shows a snackbar.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

/**
 * 减少城市铁矿 100
 */
suspend fun reduceCityIron(
    controller: TestController,
    city: City,
    onShowSnackbar: (String) -> Unit
) {
    controller.modifyCityResource(city.id, ResourceType.IRON, -100)
    // Text is fixed and does not read back the city's new total.
    onShowSnackbar("铁矿 -100")
}
