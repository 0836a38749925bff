/*
 * Runs the given block once and returns its result unchanged.
 */
package com.velvevo.game.data.repository

/** 执行给定的块并返回其结果。 */
internal suspend fun <T> runTransaction(block: suspend () -> T): T {
    return block()
}
