/*
 * Shows the import error text in a snackbar, suspending until the snackbar is dismissed.
 */
package com.velvevo.game

import androidx.compose.material3.SnackbarHostState

/** 展示导入存档失败的提示信息。 */
suspend fun showImportFailure(snackbarHostState: SnackbarHostState, error: String) {
    snackbarHostState.showSnackbar("导入失败: $error")
}
