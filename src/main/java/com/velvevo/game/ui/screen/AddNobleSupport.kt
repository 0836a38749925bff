/*
 * Asks the controller to change the city's NOBLE_SUPPORT resource by +10, then shows a snackbar
 * once that suspend call returns.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

internal suspend fun addNobleSupport(controller: TestController, city: City, onShowSnackbar: (String) -> Unit) {
    controller.modifyCityResource(city.id, ResourceType.NOBLE_SUPPORT, 10)
    onShowSnackbar("士族支持 +10")
}
