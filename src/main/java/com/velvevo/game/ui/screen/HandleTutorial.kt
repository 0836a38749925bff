package com.velvevo.game.ui.screen

import androidx.compose.runtime.MutableState

/** 跳过教程：收起气泡，并把教程标记为完成。 */
internal fun handleTutorialSkip(onTutorialSkip: () -> Unit, showTutorialBubble: MutableState<Boolean>) {
    showTutorialBubble.value = false
    onTutorialSkip()
}

/** 下一步：收起当前气泡并推进进度；进度更新后由主界面显示下一步的气泡。 */
internal fun handleTutorialNext(onTutorialNextStep: () -> Unit, showTutorialBubble: MutableState<Boolean>) {
    showTutorialBubble.value = false
    onTutorialNextStep()
}

/** 完成教程：记录完成，并显示完成对话框。 */
internal fun handleTutorialComplete(onTutorialComplete: () -> Unit, showTutorialCompleteDialog: MutableState<Boolean>) {
    onTutorialComplete()
    showTutorialCompleteDialog.value = true
}
