/*
 * Holds the mutable state of one county under a city and owner: terrain, industry and status
 * labels, output for each resource, population, popularity, noble support, tax rate and garrison.
 * Adjacent pass ids live in a single comma-joined string that is read and written through the list
 * accessors. Two getters derive total output and a popularity label, and the companion constants
 * supply the label values used as defaults.
 */
package com.velvevo.game.data.entity

class County {
    var id: Long = 0

    var name: String = ""

    var cityId: Long = 0

    var ownerId: Long = 0

    var terrain: String = TERRAIN_PLAIN

    var industryType: String = INDUSTRY_AGRICULTURE

    var industryStatus: String = STATUS_DEVELOPING

    var foodOutput: Int = 50

    var moneyOutput: Int = 30

    var ironOutput: Int = 10

    var woodOutput: Int = 15

    var population: Int = 500

    var popularity: Int = 50

    var nobleSupport: Int = 40

    var taxRate: Int = 10

    var adjacentPasses: String = ""

    var garrisonGeneralId: Long = 0

    var garrisonCount: Int = 0

    fun getAdjacentPassIdList(): List<Long> {
        // A blank string gives an empty list. Entries that fail to parse as Long are dropped, so
        // "3,,x,7" reads back as [3, 7].
        return if (adjacentPasses.isBlank()) emptyList() 
        else adjacentPasses.split(",").mapNotNull { it.toLongOrNull() }
    }

    fun setAdjacentPassIdList(passIds: List<Long>) {
        adjacentPasses = passIds.joinToString(",")
    }

    fun getTotalOutput(): Int = foodOutput + moneyOutput + ironOutput + woodOutput

    /**
     * Thresholds are checked from the highest down, so 80 maps to 拥戴 and 79 maps to 支持.
     */
    fun getPopularityLevel(): String = when {
        popularity >= 80 -> "拥戴"
        popularity >= 60 -> "支持"
        popularity >= 40 -> "中立"
        popularity >= 20 -> "不满"
        else -> "怨恨"
    }

    companion object {
        const val TERRAIN_MOUNTAIN = "山地"
        const val TERRAIN_PLAIN = "平原"
        const val TERRAIN_FOREST = "森林"
        const val TERRAIN_RIVER = "河流"
        const val TERRAIN_DENSE_FOREST = "密林"

        const val INDUSTRY_AGRICULTURE = "农耕业"
        const val INDUSTRY_LIVESTOCK = "畜牧业"
        const val INDUSTRY_FORESTRY = "伐木业"
        const val INDUSTRY_MINING = "采矿业"
        const val INDUSTRY_COMMERCE = "商业"

        const val STATUS_PROSPEROUS = "繁荣"
        const val STATUS_DEVELOPING = "发展中"
        const val STATUS_DECLINING = "衰退"
        const val STATUS_UNDERDEVELOPED = "未开发"
        const val STATUS_DESTROYED = "摧毁"
    }
}
