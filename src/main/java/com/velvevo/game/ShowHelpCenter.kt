/*
 * Switches the shared navigation state to the help center, so composables reading currentScreen
 * recompose.
 */
package com.velvevo.game

import androidx.compose.runtime.MutableState

/** 显示「帮助中心」屏幕。 */
fun showHelpCenter(currentScreen: MutableState<Screen>) {
    currentScreen.value = Screen.HelpCenter
}
