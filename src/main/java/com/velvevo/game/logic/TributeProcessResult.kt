/*
 * Holds one tribute attempt's outcome, including whether it was refused and the vassal and liege
 * cities it changed, which default to empty.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.City

data class TributeProcessResult(
    val success: Boolean,
    val message: String,
    val tributeAmount: Int,
    val resourceType: String,
    val refused: Boolean = false,
    val updatedVassalCities: List<City> = emptyList(),
    val updatedLiegeCities: List<City> = emptyList()
)
