/*
 * Shows a snackbar saying the import succeeded and asking the player to restart the game.
 */
package com.velvevo.game

import androidx.compose.material3.SnackbarHostState

/** 展示导入存档成功的提示信息。 */
suspend fun showImportSuccess(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("存档导入成功，请重新启动游戏")
}
