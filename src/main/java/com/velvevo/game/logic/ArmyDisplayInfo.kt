package com.velvevo.game.logic

/**
 * 部队显示信息
 * 
 * @property typeName 类型名称
 * @property count 兵力
 * @property attack 攻击力
 * @property defense 防御力
 * @property morale 士气
 * @property generalName 武将名称
 * @property generalForce 武将武力值
 */
data class ArmyDisplayInfo(
    val typeName: String,
    val count: Int,
    val attack: Int,
    val defense: Int,
    val morale: Int,
    val generalName: String,
    val generalForce: Int
)
