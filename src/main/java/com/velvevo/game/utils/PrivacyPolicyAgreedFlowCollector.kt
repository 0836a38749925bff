/*
 * Forwards whether the privacy policy was agreed for each Preferences snapshot; a missing key
 * counts as not agreed, so false is emitted.
 */
package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PrivacyPolicyAgreedFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsManager.KEY_PRIVACY_POLICY_AGREED] ?: false)
    }
}
