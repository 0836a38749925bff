package com.velvevo.game.data.entity

/**
 * 盟约状态
 */
enum class AgreementStatus(
    val displayName: String
) {
    /**
     * Code should compare constants; displayName is only the text shown.
     */
    ACTIVE("有效"),      // 有效中
    EXPIRED("已过期"),    // 已过期
    BROKEN("已撕毁")      // 已撕毁
}
