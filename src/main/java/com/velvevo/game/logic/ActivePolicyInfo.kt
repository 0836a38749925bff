/*
 * Pairs an active policy with its remaining turns and the turn it started.
 */
package com.velvevo.game.logic

import com.velvevo.game.utils.PolicyCategoryData

data class ActivePolicyInfo(
    val policy: PolicyCategoryData,
    val remainingTurns: Int,
    val startTurn: Int
)
