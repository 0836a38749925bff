/*
 * Sorts cities by the sum of their food, money, iron and wood, largest total first.
 */
package com.velvevo.game.data.repository

import com.velvevo.game.data.entity.City

import kotlin.comparisons.compareValues

/**
 * 按城市资源总量（粮食+金钱+铁+木材）降序排序。
 */
class CityResourceTotalComparator : Comparator<City> {
    override fun compare(o1: City, o2: City): Int {
        // The arguments are swapped so that a total of 50 sorts ahead of 30.
        return compareValues(o2.food + o2.money + o2.iron + o2.wood,
                             o1.food + o1.money + o1.iron + o1.wood)
    }
}
