package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

/**
 * 单挑结果
 */
data class DuelResult(
    val challenger: General,
    val defender: General,
    val isAccepted: Boolean,          // 防御方是否接受
    val winner: General?,             // 获胜方
    val loser: General?,              // 失败方
    val isKilled: Boolean,            // 失败方是否死亡
    val challengerMoraleChange: Int,  // 挑战方士气变化
    val defenderMoraleChange: Int,    // 防御方士气变化
    val report: List<String>          // 单挑过程描述
)
