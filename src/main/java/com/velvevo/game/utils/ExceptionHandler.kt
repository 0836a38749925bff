/*
 * Wraps suspend and plain operations in try/catch, so failures are logged and replaced by a
 * fallback instead of propagating. The rollback variant also asks the rollback manager to restore
 * the save for the current turn. It reports the outcome through onError and returns null. The
 * other two helpers return the caller's default value.
 */
package com.velvevo.game.utils

import com.velvevo.game.data.GameDatabase
import kotlin.coroutines.cancellation.CancellationException

/**
 * 异常处理器，处理游戏过程中的各种异常
 */
object ExceptionHandler {

    /**
     * 执行操作并处理异常，如果发生异常则回滚
     */
    suspend fun <T> executeWithRollbackProtection(
        operation: suspend () -> T,
        rollbackManager: SaveRollbackManager,
        database: GameDatabase,
        currentTurn: Int,
        operationName: String,
        onError: (String) -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ): T? {
        return try {
            // 执行操作
            val result = operation()
            // onSuccess runs inside the try, so an exception it throws also takes the rollback
            // path.
            onSuccess(result)
            result
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the coroutine never counts as a failure
            // and never triggers a rollback.
            throw e
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("GameViewModel", operationName, e)
            
            // 发生异常，尝试回滚
            val rollbackSuccess = rollbackManager.rollback(
                database,
                currentTurn,
                "执行 $operationName 时发生异常：${e.message}"
            )
            
            if (rollbackSuccess) {
                onError("检测到异常，已回滚至上一回合")
            } else {
                onError("检测到异常，但回滚失败，请重新开始游戏")
            }
            
            null
        }
    }

    /**
     * 安全执行数据库操作，处理各种数据库异常
     */
    suspend fun <T> safeDatabaseOperation(
        operation: suspend () -> T,
        operationName: String,
        defaultValue: T
    ): T {
        return try {
            operation()
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("SaveLoad", operationName, e)
            defaultValue
        }
    }

    /**
     * 安全执行计算操作
     */
    fun <T> safeCalculation(
        calculation: () -> T,
        operationName: String,
        defaultValue: T
    ): T {
        return try {
            calculation()
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("GameViewModel", operationName, e)
            defaultValue
        }
    }
}
