package com.velvevo.game.ui.components

/**
 * 操作快照条数据
 *
 * @property id 唯一标识
 * @property title 快照条标题
 * @property message 快照条消息
 * @property actionLabel 操作按钮文本
 * @property action 操作回调
 * @property type 快照条类型
 * @property dismissOnAction 点击操作后是否关闭
 */
data class ActionSnackbarData(
    val id: String,
    val title: String? = null,
    val message: String,
    val actionLabel: String? = null,
    val action: (() -> Unit)? = null,
    val type: SnackbarType = SnackbarType.INFO,
    val dismissOnAction: Boolean = true
)
