package com.velvevo.game.utils

/**
 * 音效类型
 */
enum class SoundType {
    BUTTON_CLICK,   // 按钮点击
    NEXT_TURN,      // 回合结束
    EVENT_POPUP,    // 事件弹出
    ERROR,          // 错误
    SUCCESS         // 成功
}
