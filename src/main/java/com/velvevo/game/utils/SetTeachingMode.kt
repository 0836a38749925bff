/*
 * Builds a preferences edit recording whether teaching mode is switched on.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

internal fun setTeachingMode(enabled: Boolean): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsManager.KEY_TEACHING_MODE] = enabled
}
