/*
 * Immutable entry in a family's history, categorised by FamilyRecordType and dated by in-game
 * turn, year and month.
 */
package com.velvevo.game.data.entity

/**
 * id and timestamp both default to epoch milliseconds at construction; endingType defaults to null
 * and cityCount to zero.
 */
data class FamilyHistoryRecord(
    val id: Long = System.currentTimeMillis(),
    val recordType: FamilyRecordType,
    val turn: Int,
    val year: Int,
    val month: Int,
    val lordName: String,
    val title: String,
    val description: String,
    val endingType: GameEndingType? = null,
    val cityCount: Int = 0,
    val timestamp: Long = System.currentTimeMillis()
)
