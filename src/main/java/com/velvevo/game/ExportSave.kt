/*
 * Starts a save export through the manager and reports either success or the returned error text
 * in a snackbar.
 */
package com.velvevo.game

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.velvevo.game.utils.SaveExportManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 执行存档导出并通过 Snackbar 反馈结果。 */
suspend fun exportSave(
    manager: SaveExportManager,
    uri: Uri,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    // Each callback launches on scope so the suspending showSnackbar can run from it.
    manager.exportGame(
        uri,
        { scope.launch { snackbarHostState.showSnackbar("存档导出成功") } },
        { error -> scope.launch { snackbarHostState.showSnackbar("导出失败: $error") } }
    )
}
