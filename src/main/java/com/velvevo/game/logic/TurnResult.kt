/*
 * Records one turn's changes to resources and support plus the resulting turn, year and month, all
 * defaulting to zero.
 */
package com.velvevo.game.logic

data class TurnResult(
    val foodChange: Int = 0,
    val moneyChange: Int = 0,
    val ironChange: Int = 0,
    val woodChange: Int = 0,
    val popularChange: Int = 0,
    val nobleSupportChange: Int = 0,
    val newTurn: Int = 0,
    val newYear: Int = 0,
    val newMonth: Int = 0,
    val bronzeChange: Int = 0,
    val strawChange: Int = 0
) {
    /**
     * Checks only the change fields; the new turn, year and month are ignored, so a date advance
     * alone returns false.
     */
    fun hasAnyChange(): Boolean {
        return foodChange != 0 ||
                moneyChange != 0 ||
                ironChange != 0 ||
                woodChange != 0 ||
                popularChange != 0 ||
                nobleSupportChange != 0 ||
                bronzeChange != 0 ||
                strawChange != 0
    }
}
