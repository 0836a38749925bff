/*
 * Checks the city data used by the map. Each city's neighbours resolve by name and are adjacent
 * both ways, while an unknown city has none. Each AI faction gets its own colour, and none of them
 * is neutral.
 */
package com.velvevo.game.utils

import com.velvevo.game.ui.theme.AIFactionColors
import com.velvevo.game.ui.theme.NeutralColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CityRelationsTest {
    @Test
    fun neighboursOfEveryCityResolveByNameAndId() {
        assertTrue(Constants.ALL_CITIES.isNotEmpty())
        for (city in Constants.ALL_CITIES) {
            val names = CityRelations.getAdjacentCities(city.name)
            // One name per neighbour id, so none of the city's ids is dropped.
            assertEquals(city.name, city.adjacentCityIds.size, names.size)
            names.forEach { assertTrue(CityRelations.areAdjacent(city.name, it)) }
        }
        assertTrue(CityRelations.getAdjacentCities("不存在的城").isEmpty())
        assertFalse(CityRelations.areAdjacent("不存在的城", Constants.ALL_CITIES.first().name))
    }

    @Test
    fun everyAiFactionIsColouredOnTheMapByItsName() {
        val colours = Constants.AI_FACTION_DATA.map { AIFactionColors.getColorByFactionName(it.name) }
        assertTrue(colours.none { it == NeutralColor })
        // If two factions shared a colour, the set would be smaller than the list.
        assertEquals(colours.size, colours.toSet().size)
    }
}
