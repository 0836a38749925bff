/*
 * Sets the city's iron to amount, an absolute value rather than a delta, then shows a snackbar.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

/**
 * 设置城市铁矿为指定值
 */
suspend fun setCityIron(
    controller: TestController,
    city: City,
    amount: Int,
    onShowSnackbar: (String) -> Unit
) {
    controller.setCityResource(city.id, ResourceType.IRON, amount)
    // Echoes the requested amount, not a value read back from the city.
    onShowSnackbar("铁矿设置为 $amount")
}
