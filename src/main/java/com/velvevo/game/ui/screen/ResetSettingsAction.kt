/*
 * Resets the given settings manager to its defaults; because the call suspends, it must run inside
 * a coroutine.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.utils.SettingsManager

internal suspend fun resetSettingsAction(manager: SettingsManager) {
    manager.resetToDefaults()
}
