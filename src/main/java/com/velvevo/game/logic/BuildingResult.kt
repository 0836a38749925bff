/*
 * Outcome of a building action: either success or error, each carrying a message.
 */
package com.velvevo.game.logic

sealed class BuildingResult {
    data class Success(val message: String) : BuildingResult()
    data class Error(val message: String) : BuildingResult()
}
