package com.velvevo.game.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.velvevo.game.logic.GameViewModel

/** 全局的存档与读档对话框，由 showSaveDialog / showLoadDialog 打开。 */
@Composable
fun SaveLoadDialogs(viewModel: GameViewModel) {
    val showSaveDialog by viewModel.showSaveDialog.collectAsState()
    val showLoadDialog by viewModel.showLoadDialog.collectAsState()
    val saveFiles by viewModel.saveFiles.collectAsState()
    val gameState by viewModel.gameState.collectAsState()

    if (showSaveDialog) {
        // 读一次已有存档名，供重名检查
        LaunchedEffect(Unit) { viewModel.loadSaveFiles() }
        SaveDialog(
            onDismissRequest = viewModel::hideSaveDialog,
            onConfirm = { name ->
                viewModel.saveGame(name, isAutoSave = false)
                viewModel.hideSaveDialog()
            },
            currentTurn = gameState?.turn ?: 1,
            currentYear = gameState?.year ?: 1,
            currentMonth = gameState?.month ?: 1,
            existingSaveNames = saveFiles.map { it.name }
        )
    }
    if (showLoadDialog) {
        LoadDialog(
            saveFiles = saveFiles,
            onLoad = viewModel::loadGame,
            onDelete = viewModel::deleteSaveFile,
            onDismissRequest = viewModel::hideLoadDialog
        )
    }
}
