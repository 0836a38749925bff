/*
 * Runs a suspending query up to three times, waiting 100 ms and then 200 ms after failures, and
 * logs each outcome with its elapsed time. If every attempt throws, it logs the last exception and
 * returns the supplied default value.
 */
package com.velvevo.game.data.repository

import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.delay
import kotlin.coroutines.cancellation.CancellationException

/** 带重试机制的查询方法：失败时按指数退避重试，全部失败后返回默认值。 */
internal suspend fun <T> queryWithRetry(
    operationName: String,
    defaultValue: T,
    block: suspend () -> T
): T {
    var lastException: Exception? = null
    // Timing starts once, so logged times include earlier failed attempts and their delays.
    val startTime = System.currentTimeMillis()
    for (attempt in 0 until 3) {
        try {
            val result = block()
            val elapsedTime = System.currentTimeMillis() - startTime
            // A slow success logs only the warning, even when it came from a retry.
            if (elapsedTime > 500L) {
                GameLogger.warn("GameRepository", "慢查询警告 [$operationName]: 耗时 ${elapsedTime}ms，超过阈值 500ms")
            } else if (attempt > 0) {
                GameLogger.info("GameRepository", "查询重试成功 [$operationName]: 第 ${attempt + 1} 次尝试成功，耗时 ${elapsedTime}ms")
            } else {
                GameLogger.debug("GameRepository", "查询完成 [$operationName]: 耗时 ${elapsedTime}ms")
            }
            return result
        } catch (e: Exception) {
            // Cancellation is rethrown rather than counted as a failed attempt.
            if (e is CancellationException) throw e
            lastException = e
            val delayMs = (1 shl attempt) * 100L
            GameLogger.warn("GameRepository", "查询失败 [$operationName]: 第 ${attempt + 1} 次尝试失败，${delayMs}ms 后重试 - ${e.message}")
            // Attempt 0 waits 100 ms and attempt 1 waits 200 ms; the third failure falls through
            // without waiting.
            if (attempt < 2) {
                delay(delayMs)
            }
        }
    }
    val totalElapsedTime = System.currentTimeMillis() - startTime
    GameLogger.error("GameRepository", "查询 [$operationName] 在 3 次重试后仍然失败，总耗时 ${totalElapsedTime}ms，返回默认值", lastException)
    return defaultValue
}
