package com.velvevo.game.utils

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 设置隐私政策同意状态
 */
internal fun setPrivacyPolicyAgreed(agreed: Boolean): suspend (MutablePreferences) -> Unit = {
    it[SettingsManager.KEY_PRIVACY_POLICY_AGREED] = agreed
}
