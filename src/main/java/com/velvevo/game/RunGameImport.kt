/*
 * Hands the chosen file URI to the manager's game import, and its success or error callback
 * launches a coroutine in the given scope that shows the matching snackbar.
 */
package com.velvevo.game

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.velvevo.game.utils.SaveExportManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun runGameImport(
    manager: SaveExportManager,
    uri: Uri,
    scope: CoroutineScope,
    state: SnackbarHostState
) {
    manager.importGame(
        importFileUri = uri,
        onSuccess = { scope.launch { showImportSuccess(state) } },
        onError = { error -> scope.launch { showImportFailure(state, error) } }
    )
}
