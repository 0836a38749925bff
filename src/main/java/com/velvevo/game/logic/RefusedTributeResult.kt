package com.velvevo.game.logic

import com.velvevo.game.data.entity.Faction

/**
 * 拒绝进贡结果
 */
data class RefusedTributeResult(
    val updatedVassalFaction: Faction,
    val relationChange: Int,
    val newRelationValue: Int,
    val shouldTriggerWar: Boolean,
    val consecutiveRefusals: Int,
    val message: String
)
