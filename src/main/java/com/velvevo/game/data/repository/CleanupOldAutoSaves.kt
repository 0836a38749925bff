/*
 * Trims auto-saves to the newest N on the IO dispatcher. It clamps N, sorts the saves newest first
 * by timestamp, and passes every save after position N to deleteOldAutoSaves inside one Room
 * transaction. It then returns the remaining and deleted counts. Any exception makes it return
 * null instead of a pair.
 */
package com.velvevo.game.data.repository

import androidx.room.withTransaction

import com.velvevo.game.data.repository.GameRepository.Companion.AUTO_SAVE_KEEP_COUNT
import com.velvevo.game.utils.GameLogger

import kotlin.ranges.coerceIn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 清理旧的自动存档
 * 
 * 策略：
 * - 保留数量会被限制在 5 到 50 之间
 * - 只保留最新的 N 个自动存档
 * - 自动删除超过数量限制的旧存档
 * - 保持最新的自动存档，删除最旧的
 * 
 * @param keepCount 保留的自动存档数量
 * @return Pair<保留的数量, 删除的数量>，如果失败返回null
 */
suspend fun GameRepository.cleanupOldAutoSavesBlock(keepCount: Int = AUTO_SAVE_KEEP_COUNT): Pair<Int, Int>? {
    return withContext(Dispatchers.IO) {
        try {
            // ✅ 验证参数合法性
            val validKeepCount = keepCount.coerceIn(5, 50)
            
            // keepCount is clamped to 5..50, so 3 becomes 5 and 80 becomes 50; a warning is logged
            // only when the value changed.
            if (validKeepCount != keepCount) {
                GameLogger.warn("SaveLoad", 
                    "自动存档保留数量参数 $keepCount 超出范围，已调整为 $validKeepCount")
            }
            
            // 获取所有自动存档，按时间戳降序排序
            val allAutoSaves = gameStateDao.getAutoSaves()
            val sortedAutoSaves = allAutoSaves.sortedByDescending { it.timestamp }
            val totalCount = sortedAutoSaves.size
            
            // When the count is at or under the limit, nothing is deleted; for example, 4 saves
            // with a limit of 5 returns (4, 0).
            if (totalCount <= validKeepCount) {
                GameLogger.debug("SaveLoad", 
                    "自动存档数量 $totalCount 未超过限制 $validKeepCount，无需清理")
                return@withContext Pair(totalCount, 0)
            }
            
            // 需要刪除的存档：超过保留数量的旧存档
            val savesToDelete = sortedAutoSaves.drop(validKeepCount)
            val deleteCount = savesToDelete.size
            
            // 使用事务批量删除
            var actualDeletedCount = 0
            database.withTransaction {
                actualDeletedCount = deleteOldAutoSaves(savesToDelete)
            }
            
            // This uses the number actually deleted, because per-save failures are swallowed; for
            // example, 12 saves, a limit of 10 and one failed delete give (11, 1).
            val remainingCount = totalCount - actualDeletedCount
            GameLogger.info("SaveLoad", 
                "清理旧自动存档完成：总计 $totalCount 个，保留 $remainingCount 个，删除 $actualDeletedCount 个")
            
            Pair(remainingCount, actualDeletedCount)
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "清理旧自动存档过程中发生错误", e)
            null
        }
    }
}
