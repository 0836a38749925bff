package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Faction

/**
 * 征召结果
 */
data class ArmyCallResult(
    val success: Boolean,           // 是否成功
    val message: String,            // 消息
    val calledArmies: List<Army>,   // 被征召的部队
    val updatedLiegeFaction: Faction? = null,  // 更新后的势力
    val remainingCalls: Int = 0     // 剩余征召次数
)
