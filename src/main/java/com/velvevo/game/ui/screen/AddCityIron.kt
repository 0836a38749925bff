/*
 * Adds 100 iron to the given city through the test controller, then reports it with a snackbar.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

/**
 * 增加城市铁矿 100
 */
suspend fun addCityIron(
    controller: TestController,
    city: City,
    onShowSnackbar: (String) -> Unit
) {
    controller.modifyCityResource(city.id, ResourceType.IRON, 100)
    // Runs only after the suspend call returns; not shown if it throws.
    onShowSnackbar("铁矿 +100")
}
