package com.velvevo.game.logic

/**
 * 反对势力结果
 */
enum class OppositionResult {
    /**
     * Declaration order sets ordinal(), so reordering shifts any ordinal-based comparison.
     */
    SUCCESS,        // 成功处理
    DELAYED,        // 暂时压制
    FAILED,         // 失败
    REBELLION       // 直接叛乱
}
