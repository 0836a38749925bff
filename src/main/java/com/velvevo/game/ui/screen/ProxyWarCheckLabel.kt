package com.velvevo.game.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.velvevo.game.logic.AdvancedDiplomacyManager

/** 代理人战争按钮的文字：可发起时写明经费，否则写明缺少的条件。 */
@Composable
internal fun ProxyWarCheckLabel(check: AdvancedDiplomacyManager.ProxyWarCheckResult) {
    Text(if (check.canStart) "扶持代理人（5000钱币、3000粮草）" else "扶持代理人：${check.message}")
}
