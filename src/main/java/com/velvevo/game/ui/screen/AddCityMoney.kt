/*
 * Adds 100 money to the given city through the test controller, then reports it with a snackbar.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

/**
 * 增加城市钱币 100
 */
suspend fun addCityMoney(
    controller: TestController,
    city: City,
    onShowSnackbar: (String) -> Unit
) {
    controller.modifyCityResource(city.id, ResourceType.MONEY, 100)
    // Text is fixed and does not read back the city's new total.
    onShowSnackbar("钱币 +100")
}
