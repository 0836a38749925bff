package com.velvevo.game.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 隐私政策同意状态 Flow
 */
class PrivacyPolicyAgreedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Cold flow: every collect call starts its own upstream collection through
     * PrivacyPolicyAgreedFlowCollector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PrivacyPolicyAgreedFlowCollector(collector))
    }
}
