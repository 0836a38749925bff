/*
 * Lighter history entry whose category is a free-text type string; year and lordId default to
 * zero.
 */
package com.velvevo.game.data.entity

data class FamilyRecord(
    val type: String,
    val turn: Int,
    val description: String,
    val year: Int = 0,
    val lordId: Long = 0
)
