/*
 * Holds one saved game snapshot with its slot, data, time and turn, and can check itself and
 * format its time.
 */
package com.velvevo.game.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 备份数据结构
 */
data class BackupData(
    val index: Int,           // 备份位置
    val data: String,         // 备份的游戏数据
    val timestamp: Long,      // 备份时间戳
    val turn: Int            // 备份时的回合数
) {
    /**
     * 验证备份数据是否有效
     */
    fun isValid(): Boolean {
        // Blank data, a timestamp of 0 or less, or a turn of 0 or less makes the backup invalid.
        return data.isNotBlank() && timestamp > 0 && turn > 0
    }

    /**
     * 获取格式化的时间字符串
     */
    fun getFormattedTime(): String {
        val date = Date(timestamp)
        // Builds a new formatter on each call, using the device's default locale and time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return formatter.format(date)
    }
}
