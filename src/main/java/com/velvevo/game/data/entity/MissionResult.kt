/*
 * Enumerates mission outcomes, each paired with a Chinese display name.
 */
package com.velvevo.game.data.entity

/**
 * 任务结果
 */
enum class MissionResult(val displayName: String) {
    UNKNOWN("未知"),
    SUCCESS("成功"),
    PARTIAL_SUCCESS("部分成功"),
    FAILED("失败")
}
