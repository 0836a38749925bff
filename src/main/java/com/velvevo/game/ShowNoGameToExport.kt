/*
 * Shows one fixed snackbar message, suspending until that snackbar is dismissed.
 */
package com.velvevo.game

import androidx.compose.material3.SnackbarHostState

internal suspend fun showNoGameToExport(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("没有可导出的游戏进度")
}
