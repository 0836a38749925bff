package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velvevo.game.R
import com.velvevo.game.logic.GameViewModel

/** 连续点按版本号这么多次，打开隐藏的测试控制台（先验证密码）。 */
private const val TEST_CONSOLE_TAPS = 7

/** 关于：游戏名与版本。版本一行是隐藏测试控制台的入口。 */
@Composable
fun ColumnScope.SettingsAboutSection() {
    val viewModel: GameViewModel = viewModel()
    var taps by remember { mutableIntStateOf(0) }
    var showPasswordDialog by remember { mutableStateOf(false) }
    var showTestConsole by remember { mutableStateOf(false) }

    ListItem(
        headlineContent = { Text(stringResource(R.string.app_name)) },
        supportingContent = { Text("版本 1.0") },
        leadingContent = { Icon(Icons.Default.Info, contentDescription = null) },
        modifier = Modifier.clickable {
            taps++
            if (taps >= TEST_CONSOLE_TAPS) {
                taps = 0
                showPasswordDialog = true
            }
        }
    )

    if (showPasswordDialog) {
        TestPasswordDialog(
            onDismiss = { showPasswordDialog = false },
            onUnlocked = {
                showPasswordDialog = false
                showTestConsole = true
            }
        )
    }
    if (showTestConsole) {
        TestConsoleDialog(viewModel = viewModel, onDismiss = { showTestConsole = false })
    }
}
