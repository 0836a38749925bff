/*
 * Passes a delta of -100 money for the city to the test controller, then shows a snackbar.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

/**
 * 减少城市钱币 100
 */
suspend fun reduceCityMoney(
    controller: TestController,
    city: City,
    onShowSnackbar: (String) -> Unit
) {
    controller.modifyCityResource(city.id, ResourceType.MONEY, -100)
    // Shown only once modifyCityResource has returned without throwing.
    onShowSnackbar("钱币 -100")
}
