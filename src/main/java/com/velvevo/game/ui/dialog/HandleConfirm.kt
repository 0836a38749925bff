package com.velvevo.game.ui.dialog

import androidx.compose.runtime.MutableState

/**
 * 确认存档名：与 SaveDialog 的确认按钮同样的校验（非空、不超过上限、不与已有存档重名），
 * 通过时把去掉首尾空白的名称交给 onConfirm，否则写入 errorMessage。
 */
internal fun handleConfirm(
    onConfirm: (String) -> Unit,
    saveName: MutableState<String>,
    existingSaveNames: List<String>,
    errorMessage: MutableState<String?>
) {
    val trimmedName = saveName.value.trim()
    when {
        trimmedName.isBlank() -> errorMessage.value = "存档名称不能为空"
        trimmedName.length > SAVE_NAME_MAX_LENGTH -> errorMessage.value = "存档名称不能超过${SAVE_NAME_MAX_LENGTH}个字符"
        existingSaveNames.contains(trimmedName) -> errorMessage.value = "该存档名称已存在"
        else -> onConfirm(trimmedName)
    }
}
