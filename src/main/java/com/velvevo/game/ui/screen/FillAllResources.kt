/*
 * Asks the controller to max the city's resources by id, then shows a snackbar containing the
 * city's name.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.TestController

internal suspend fun fillAllResources(controller: TestController, city: City, onShowSnackbar: (String) -> Unit) {
    controller.maxAllResources(city.id)
    onShowSnackbar("${city.name} 资源已填满")
}
