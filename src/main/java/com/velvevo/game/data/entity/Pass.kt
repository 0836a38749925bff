/*
 * Models a strategic pass as a mutable record. Companion string constants set its kind and
 * terrain, and ids tie it to a county, city, owner and garrison general. Neighbour and border
 * links are stored as comma-separated id text, which the list methods convert to and from
 * List<Long>. The remaining methods derive a type blurb, fullness, garrison ratio and defense
 * label from the stored numbers.
 */
package com.velvevo.game.data.entity

/**
 * 战略关卡实体类
 */
class Pass {
    companion object {
        // 关卡类型
        const val TYPE_GUAN = "关"        // 关 - 重要关隘
        const val TYPE_ZHAI = "寨"        // 寨 - 小型据点
        const val TYPE_GANG = "岗"        // 岗 - 高地岗哨
        const val TYPE_DU = "渡"          // 渡 - 河流渡口
        const val TYPE_AI = "隘"          // 隘 - 狭窄通道

        // 地形类型
        const val TERRAIN_MOUNTAIN = "山地"
        const val TERRAIN_RIVER = "河流"
        const val TERRAIN_FOREST = "密林"
        const val TERRAIN_HILL = "丘陵"
        const val TERRAIN_VALLEY = "峡谷"
    }

    var id: Long = 0

    var name: String = ""

    // 关卡类型：关、寨、岗、渡、隘
    var passType: String = TYPE_GUAN

    var countyId: Long = 0L

    var cityId: Long = 0L

    var ownerId: Long = 0L

    // 地形类型
    var terrain: String = TERRAIN_MOUNTAIN

    // 通行收益（关税）
    var tariffIncome: Int = 20

    // 视野范围
    var visionRange: Int = 2

    // 防御加成
    var defenseBonus: Int = 15

    // 驻军将领ID
    var garrisonGeneralId: Long = 0L

    // 驻军数量
    var garrisonCount: Int = 100

    // 最大驻军容量
    var maxGarrison: Int = 500

    // 是否被围困
    var isBesieged: Boolean = false

    // 相邻关卡（用逗号分隔的ID列表）
    var adjacentPasses: String = ""

    // 边境关卡（用逗号分隔的ID列表）
    var borderPasses: String = ""

    // 获取相邻关卡ID列表
    fun getAdjacentPassIdList(): List<Long> {
        // Blank text gives an empty list. Any piece that fails to parse, such as the empty middle
        // of "1,,2", is dropped rather than throwing.
        return if (adjacentPasses.isBlank()) emptyList()
        else adjacentPasses.split(",").mapNotNull { it.toLongOrNull() }
    }

    // 设置相邻关卡ID列表
    fun setAdjacentPassIdList(passIds: List<Long>) {
        // Ids are joined without spaces, so the getter parses them back, and an empty list reads
        // back as empty.
        adjacentPasses = passIds.joinToString(",")
    }

    // 获取边境关卡ID列表
    fun getBorderPassIdList(): List<Long> {
        return if (borderPasses.isBlank()) emptyList()
        else borderPasses.split(",").mapNotNull { it.toLongOrNull() }
    }

    // 设置边境关卡ID列表
    fun setBorderPassIdList(passIds: List<Long>) {
        borderPasses = passIds.joinToString(",")
    }

    // 获取关卡类型描述
    fun getPassTypeDescription(): String {
        return when (passType) {
            TYPE_GUAN -> "关 - 重要关隘，防御坚固"
            TYPE_ZHAI -> "寨 - 小型据点，便于驻扎"
            TYPE_GANG -> "岗 - 高地岗哨，视野开阔"
            TYPE_DU -> "渡 - 河流渡口，控制水路"
            TYPE_AI -> "隘 - 狭窄通道，易守难攻"
            else -> "未知类型"
        }
    }

    // 判断是否已满员
    fun isFull(): Boolean {
        return garrisonCount >= maxGarrison
    }

    // 获取驻军占比
    fun getGarrisonRatio(): Float {
        // Capacity of 0 or less returns 0 instead of dividing by zero; 100 of 500 gives 0.2.
        return if (maxGarrison > 0) garrisonCount.toFloat() / maxGarrison else 0f
    }

    // 获取防御等级描述
    fun getDefenseRating(): String {
        // Integer division adds one point per 10 soldiers, so the defaults give 15 + 100/10 = 25,
        // which falls in the 20 band.
        val totalDefense = defenseBonus + (garrisonCount / 10)
        return when {
            totalDefense >= 100 -> "坚不可摧"
            totalDefense >= 70 -> "固若金汤"
            totalDefense >= 40 -> "防守严密"
            totalDefense >= 20 -> "防御一般"
            else -> "防守薄弱"
        }
    }

}
