/*
 * Immutable record of a child tied to a pregnancy: parent ids, spouse name, gender, four attribute
 * values, character, fate and pregnancy turn.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Gender

data class PendingChild(
    val name: String,
    val fatherId: Long,
    val motherId: Long,
    val spouseName: String,
    val gender: Gender,
    val force: Int,
    val strategy: Int,
    val govern: Int,
    val charm: Int,
    val character: String,
    val fate: String,
    val pregnancyTurn: Int
)
