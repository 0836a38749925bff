/*
 * Sets the city's money to amount, an absolute value rather than a delta, then shows a snackbar.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

/**
 * 设置城市钱币为指定值
 */
suspend fun setCityMoney(
    controller: TestController,
    city: City,
    amount: Int,
    onShowSnackbar: (String) -> Unit
) {
    controller.setCityResource(city.id, ResourceType.MONEY, amount)
    // Echoes the requested amount, not a value read back from the city.
    onShowSnackbar("钱币设置为 $amount")
}
