/*
 * Exports the event logs, keeps the returned path in Compose state, and reports it through a
 * snackbar.
 */
package com.velvevo.game.ui.screen

import android.content.Context

import androidx.compose.runtime.MutableState

import com.velvevo.game.logic.TestController

// 导出事件日志，记录导出路径，成功时提示路径
suspend fun TestController.exportEventLogs(
    context: Context,
    exportPath: MutableState<String?>,
    onShowSnackbar: (String) -> Unit
) {
    val path = exportEventLogs(context)
    // The state is assigned even when the path is null, so a null result replaces any earlier
    // path.
    exportPath.value = path
    exportPath.value?.let { onShowSnackbar("日志已导出到: $it") }
}
