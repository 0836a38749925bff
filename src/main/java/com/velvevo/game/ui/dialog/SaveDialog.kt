/*
 * Two Compose dialogs that gather a save request and pass it to caller-supplied callbacks; neither
 * one stores anything itself. SaveDialog fills an editable name from the year, month and turn. It
 * checks the trimmed name only when Save is pressed and calls onConfirm with it only if every
 * check passes, while any edit clears the shown error. The typed name is remembered without keys,
 * so a progress change while the dialog is open updates only the default, not the field.
 * QuickSaveDialog builds a similar name for display only and calls a parameterless onConfirm.
 */
package com.velvevo.game.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 保存游戏对话框组件
 *
 * 功能：
 * - 输入存档名称
 * - 自动生成默认存档名（基于当前回合/时间）
 * - 保存确认/取消
 * - 输入验证（名称不能为空、长度限制、不能重名）
 *
 * @param onDismissRequest 关闭回调
 * @param onConfirm 确认保存回调，传入存档名
 * @param currentTurn 当前回合数（用于生成默认名）
 * @param currentYear 当前年份
 * @param currentMonth 当前月份
 * @param existingSaveNames 已存在的存档名列表（用于重复检查）
 * @param modifier 修饰符
 */
@Composable
fun SaveDialog(
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit,
    currentTurn: Int = 1,
    currentYear: Int = 1,
    currentMonth: Int = 1,
    existingSaveNames: List<String> = emptyList(),
    modifier: Modifier = Modifier
) {
    // 生成默认存档名称
    val defaultName = remember(currentTurn, currentYear, currentMonth) {
        "存档_第${currentYear}年${currentMonth}月_回合${currentTurn}"
    }

    // 存档名输入状态
    var saveName by remember { mutableStateOf(defaultName) }

    // 错误状态
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // 焦点请求器（用于自动聚焦到输入框）
    val focusRequester = remember { FocusRequester() }

    // 自动聚焦到文本输入框
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once each time the dialog enters composition; the 100 ms
        // delay gives the text field carrying focusRequester time to be composed and attached
        // before focus is requested.
        kotlinx.coroutines.delay(100)
        focusRequester.requestFocus()
    }

    // A tap outside, the back action and Cancel all call onDismissRequest; the dialog stays on
    // screen until the caller stops composing it, including after onConfirm.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        title = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = "📁",
                    fontSize = 24.sp
                )
                // The 8 dp gap separates the icon from the title, and the row's vertical centering
                // lines up the 24 sp icon with the 18 sp title.
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "保存游戏",
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = androidx.compose.ui.graphics.Color(0xFF1976D2)
                )
            }
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // 说明文字
                Text(
                    text = "请输入存档名称，以便日后读取游戏进度。",
                    fontSize = 13.sp,
                    color = Color(0xFF616161),
                    lineHeight = 18.sp
                )

                // 存档名输入框
                OutlinedTextField(
                    value = saveName,
                    onValueChange = {
                        saveName = it
                        errorMessage = null
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    label = { Text("存档名称") },
                    placeholder = { Text("请输入存档名称") },
                    singleLine = true,
                    isError = errorMessage != null,
                    supportingText = if (errorMessage != null) {
                        {
                            // The non-null assertion relies on this lambda being built only when
                            // errorMessage was non-null during composition; onValueChange resets
                            // it to null, which recomposes and drops the supporting text.
                            Text(
                                text = errorMessage!!,
                                color = Color(0xFFD32F2F),
                                fontSize = 12.sp
                            )
                        }
                    } else null
                )

                // 当前游戏进度信息
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFFF5F5F5)
                    )
                ) {
                    // The card shows progress straight from the parameters, so it keeps showing
                    // the real year, month and turn even after the user renames the save.
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // The labels are plain English while the values are formatted in
                            // Chinese; with year 12, month 3, the value reads 第12年 3月.
                            Text(text = "Period:", fontSize = 12.sp, color = Color(0xFF757575))
                            Text(
                                text = "第${currentYear}年 ${currentMonth}月",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF1976D2)
                            )
                        }
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text(text = "Turn:", fontSize = 12.sp, color = Color(0xFF757575))
                            // The turn number is shown as given, with no range check, so 0 or a
                            // negative turn appears as typed in.
                            Text(
                                text = "第${currentTurn}回合",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF1976D2)
                            )
                        }
                    }
                }

                // 已存存档提示
                if (existingSaveNames.isNotEmpty()) {
                    // The hint depends only on existingSaveNames being non-empty, not on whether
                    // the current name matches one of them.
                    Text(
                        text = "提示：可用存档名称将在保存后自动覆盖同名存档。",
                        fontSize = 11.sp,
                        color = Color(0xFF9E9E9E),
                        lineHeight = 16.sp,
                        fontStyle = FontStyle.Italic
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val trimmedName = saveName.trim()

                    // 验证
                    when {
                        // The checks run top to bottom, and only the first match sets
                        // errorMessage. The button is enabled only while saveName is not blank,
                        // and trimming cannot turn a non-blank string blank.
                        trimmedName.isBlank() -> {
                            errorMessage = "存档名称不能为空"
                        }
                        // Length counts UTF-16 characters after trimming; the default for year 12,
                        // month 3, turn 145, 存档_第12年3月_回合145, is 15 characters, well within 30.
                        trimmedName.length > 30 -> {
                            errorMessage = "存档名称不能超过30个字符"
                        }
                        // This is an exact, case-sensitive match on the trimmed name, so My Save
                        // passes when my save exists, and an entry stored with surrounding spaces
                        // never matches.
                        existingSaveNames.contains(trimmedName) -> {
                            errorMessage = "该存档名称已存在"
                        }
                        else -> {
                            // This is the only path to onConfirm, and it receives the trimmed
                            // text, so typing A with a trailing space saves as A.
                            onConfirm(trimmedName)
                        }
                    }
                },
                enabled = saveName.isNotBlank()
            ) {
                Text(
                    text = "保存",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest
            ) {
                Text(
                    text = "取消",
                    fontSize = 14.sp
                )
            }
        }
    )
}

/**
 * 快速保存对话框（简化版）
 *
 * 直接使用自动生成的存档名称，不需要用户输入
 *
 * @param onDismissRequest 关闭回调
 * @param onConfirm 确认保存回调
 * @param currentTurn 当前回合数
 * @param currentYear 当前年份
 * @param currentMonth 当前月份
 * @param modifier 修饰符
 */
@Composable
fun QuickSaveDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    currentTurn: Int = 1,
    currentYear: Int = 1,
    currentMonth: Int = 1,
    modifier: Modifier = Modifier
) {
    // Keyed on the three progress values, so the shown name is rebuilt when any of them changes;
    // onConfirm takes no argument, so this string never reaches the caller.
    val saveName = remember(currentTurn, currentYear, currentMonth) {
        "快速存档_第${currentYear}年${currentMonth}月_回合${currentTurn}"
    }

    // Unlike SaveDialog, Save here calls onConfirm directly with no empty, length or duplicate
    // checks.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        icon = null,
        title = {
            Text(
                text = "快速保存",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "即将创建存档：",
                    style = MaterialTheme.typography.bodyMedium
                )

                // The container takes the theme's primaryContainer at 30 percent alpha, while the
                // name below uses a fixed blue that does not follow the theme.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
                    )
                ) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Text(
                            text = "📁 $saveName",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFF1976D2)
                        )
                        // This second line repeats the progress values separately from the name,
                        // in the form year and month followed by the turn, e.g. 第12年 3月 · 回合145.
                        Text(
                            text = "📊 第${currentYear}年 ${currentMonth}月 · 回合${currentTurn}",
                            fontSize = 12.sp,
                            color = Color(0xFF757575)
                        )
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onConfirm) {
                Text("保存")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text("取消")
            }
        }
    )
}
