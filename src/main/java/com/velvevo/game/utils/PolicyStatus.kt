package com.velvevo.game.utils

/**
 * 政策状态
 */
enum class PolicyStatus {
    /**
     * Declaration order is LOCKED, AVAILABLE, ENACTED; ordinal and compareTo follow it.
     */
    LOCKED,     // 锁定（条件不满足）
    AVAILABLE,  // 可用（条件满足但未推行）
    ENACTED     // 已推行
}
