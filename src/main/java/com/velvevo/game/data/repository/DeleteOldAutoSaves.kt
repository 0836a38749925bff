/*
 * Deletes the given saves one at a time and counts only those whose delete call returns without
 * throwing. A failure is logged, and the loop moves on to the next save.
 */
package com.velvevo.game.data.repository

import com.velvevo.game.data.entity.GameState
import com.velvevo.game.utils.GameLogger

/**
 * 逐个删除存档，单个失败只记录日志；返回成功删除的数量。
 */
internal suspend fun GameRepository.deleteOldAutoSaves(savesToDelete: List<GameState>): Int {
    var count = 0
    savesToDelete.forEach { save ->
        try {
            gameStateDao.delete(save)
            count++
            GameLogger.debug(
                "SaveLoad", 
                "已删除旧自动存档: 第 ${save.turn} 回合 (ID: ${save.id})"
            )
        } catch (e: Exception) {
            GameLogger.error(
                "SaveLoad", 
                "删除自动存档失败: 第 ${save.turn} 回合", 
                e
            )
        }
    }
    // An empty list returns 0.
    return count
}
