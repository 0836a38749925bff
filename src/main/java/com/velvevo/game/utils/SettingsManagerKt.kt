package com.velvevo.game.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// SettingsManager - 设置管理器

// 返回 Flow 发出的第一个值
suspend fun <T> Flow<T>.firstValue(): T {
    // Takes the first value and stops collecting, so it also returns for DataStore's data flow,
    // which never completes.
    return first()
}
