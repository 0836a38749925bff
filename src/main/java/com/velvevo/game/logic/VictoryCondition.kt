package com.velvevo.game.logic

/**
 * 胜利条件
 * @param type 胜利类型
 * @param progress 进度（0-max）
 * @param maxProgress 最大进度
 * @param isAchieved 是否已达成
 */
data class VictoryCondition(
    val type: VictoryType,
    val progress: Int,
    val maxProgress: Int,
    val isAchieved: Boolean
) {
    /**
     * Integer division truncates: 2 of 3 gives 66. A maxProgress of 0 yields 0 instead of dividing
     * by zero.
     */
    val progressPercent: Int
        get() = if (maxProgress > 0) (progress * 100) / maxProgress else 0
}
