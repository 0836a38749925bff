package com.velvevo.game.utils

import kotlinx.coroutines.flow.Flow

// SettingsManager - 设置管理器

// 收集整个 Flow，返回最后发出的值
@Suppress("UNCHECKED_CAST")
suspend fun <T> Flow<T>.firstValue(): T {
    var result: T? = null
    // Suspends until the upstream completes, so it only returns for finite flows.
    collect { result = it }
    return result as T
}
