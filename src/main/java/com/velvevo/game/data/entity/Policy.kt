/*
 * An immutable, serializable policy record holding its type, status (ENACTED by default), effects
 * text, enactment turn and owner.
 */
package com.velvevo.game.data.entity

import com.velvevo.game.utils.PolicyStatus
import com.velvevo.game.utils.PolicyType

data class Policy(
    val id: Long = 0,
    val policyDataId: String,
    val name: String,
    val type: PolicyType,
    val description: String,
    val effects: String,
    val enactedTurn: Int,
    val status: PolicyStatus = PolicyStatus.ENACTED,
    val ownerId: Long = 0
) : java.io.Serializable
