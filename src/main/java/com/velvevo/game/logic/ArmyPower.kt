package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.General

/**
 * 军队单兵战力数据类，封装计算结果
 * @property army 部队信息
 * @property general 主将信息
 * @property attackPower 单兵攻击力
 * @property defensePower 单兵防御力
 * @property totalPower 总战力
 * @property restrainCoefficient 克制系数
 * @property restrainDescription 克制说明
 */
data class ArmyPower(
    val army: Army,
    val general: General?,
    val attackPower: Double,
    val defensePower: Double,
    val totalPower: Double,
    val restrainCoefficient: Double,
    val restrainDescription: String?
)
