package com.velvevo.game.utils

/**
 * 政策推行状态
 */
enum class PolicyPromulgationStatus(val displayName: String) {
    /**
     * Reordering these constants changes ordinal, but not name or displayName.
     */
    NOT_PROMULGATED("未推行"),       // 未推行
    PROMULGATING("推行中"),          // 推行中
    IN_EFFECT("生效中"),             // 生效中
    BEING_OPPOSED("被反对中"),       // 被反对中
    ABOLISHED("已废除")              // 已废除
}
