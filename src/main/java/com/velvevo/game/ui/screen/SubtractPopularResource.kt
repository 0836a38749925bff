/*
 * Passes a change of -10 for the city's POPULAR resource to the controller; the snackbar appears
 * only if that call completes without throwing.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.ResourceType
import com.velvevo.game.logic.TestController

internal suspend fun subtractPopularResource(controller: TestController, city: City, onShowSnackbar: (String) -> Unit) {
    controller.modifyCityResource(city.id, ResourceType.POPULAR, -10)
    onShowSnackbar("民心 -10")
}
