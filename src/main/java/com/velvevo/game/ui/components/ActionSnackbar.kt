/*
 * Renders a dismissible snackbar card and offers preset wrappers for plain, resource-shortage,
 * failure and success messages. Every wrapper builds an ActionSnackbarData and passes it to
 * ActionSnackbar, which picks colours from its type and lays out the text beside the buttons.
 * Dismissal is never handled here: each button calls back to the caller's onDismiss, so the caller
 * owns whether the snackbar stays shown.
 */
package com.velvevo.game.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * 可操作 Snackbar 组件。
 *
 * 区别于普通 Material Snackbar，这个组件：
 * - 显示结构化标题、正文与动作按钮。
 * - 支持信息、成功、警告、错误四种语义配色。
 */
@Composable
fun ActionSnackbar(
    data: ActionSnackbarData,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val seed = MaterialTheme.colorScheme
    // Each type maps to a container role, and the matching on-role in the next block is chosen the
    // same way, so text and buttons keep the scheme's contrast pairing.
    val containerColor = when (data.type) {
        SnackbarType.INFO -> seed.primaryContainer
        SnackbarType.SUCCESS -> seed.tertiaryContainer
        SnackbarType.WARNING -> seed.secondaryContainer
        SnackbarType.ERROR -> seed.errorContainer
    }
    val contentColor = when (data.type) {
        SnackbarType.INFO -> seed.onPrimaryContainer
        SnackbarType.SUCCESS -> seed.onTertiaryContainer
        SnackbarType.WARNING -> seed.onSecondaryContainer
        SnackbarType.ERROR -> seed.onErrorContainer
    }

    // The outer padding works as a margin around the tinted card, while the inner Row's padding
    // spaces the content inside it.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = MaterialTheme.shapes.medium,
        color = containerColor,
        tonalElevation = 4.dp,
        shadowElevation = 4.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text column take only the width left after the button row, so
            // long text is ellipsized instead of pushing the buttons out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The title line appears only when a title is set and is cut to one line. The
                // message below is always shown, in at most two lines.
                data.title?.let { title ->
                    Text(
                        text = title,
                        style = MaterialTheme.typography.labelLarge,
                        color = contentColor,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Text(
                    text = data.message,
                    style = MaterialTheme.typography.bodyMedium,
                    color = contentColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The action button exists only when a label is given. Its action may still be
                // null, and then a click at most dismisses, depending on dismissOnAction.
                data.actionLabel?.let { label ->
                    TextButton(
                        onClick = {
                            data.action?.invoke()
                            if (data.dismissOnAction) onDismiss()
                        },
                        colors = ButtonDefaults.textButtonColors(contentColor = contentColor)
                    ) { Text(label) }
                }
                // The close button is always shown and calls onDismiss directly. Its 0.7 alpha
                // dims it next to the action button.
                TextButton(
                    onClick = onDismiss,
                    colors = ButtonDefaults.textButtonColors(contentColor = contentColor.copy(alpha = 0.7f))
                ) { Text("关闭") }
            }
        }
    }
}

/**
 * 简单状态提示版，适用于不需要动作按钮的场景。
 */
@Composable
fun SimpleActionSnackbar(
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    type: SnackbarType = SnackbarType.INFO
) {
    // The id is the same fixed value for every call, so simple snackbars cannot be told apart by
    // id.
    ActionSnackbar(
        data = ActionSnackbarData(
            id = "simple",
            message = message,
            type = type
        ),
        onDismiss = onDismiss,
        modifier = modifier
    )
}

/**
 * 资源不足 Snackbar，提供“查看获取方式”流程。
 */
@Composable
fun ResourceShortageSnackbar(
    resourceName: String,
    currentAmount: Int,
    requiredAmount: Int,
    onViewHelp: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The id embeds the resource name, giving one id per resource. For currentAmount 3 and
    // requiredAmount 5, the message shows both numbers so the player sees the gap of 2.
    ActionSnackbar(
        data = ActionSnackbarData(
            id = "resource_shortage_$resourceName",
            title = "$resourceName 不足",
            message = "当前 $currentAmount，需要 $requiredAmount。无法完成该操作。",
            actionLabel = "查看获取方式",
            action = onViewHelp,
            type = SnackbarType.WARNING
        ),
        onDismiss = onDismiss,
        modifier = modifier
    )
}

/**
 * 操作失败 Snackbar，提供明确失败原因和可执行下一步。
 */
@Composable
fun OperationFailedSnackbar(
    operation: String,
    reason: String,
    suggestion: String? = null,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The id comes from the operation's hash, so repeats of the same operation share an id. The
    // suggestion is joined with a full-width stop: reason "A" with suggestion "B" gives "A。B".
    ActionSnackbar(
        data = ActionSnackbarData(
            id = "operation_failed_${operation.hashCode()}",
            title = "$operation 失败",
            message = if (suggestion != null) "$reason。$suggestion" else reason,
            actionLabel = null,
            type = SnackbarType.ERROR
        ),
        onDismiss = onDismiss,
        modifier = modifier
    )
}

/**
 * 成功 Snackbar，用于正向结果反馈。
 */
@Composable
fun SuccessSnackbar(
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null
) {
    // The id is taken from the message hash. The action button appears only when the caller passes
    // actionLabel.
    ActionSnackbar(
        data = ActionSnackbarData(
            id = "success_${message.hashCode()}",
            message = message,
            actionLabel = actionLabel,
            action = onAction,
            type = SnackbarType.SUCCESS
        ),
        onDismiss = onDismiss,
        modifier = modifier
    )
}
