/*
 * Enumerates four diplomatic provocation kinds, each pairing a display name with a one-line
 * description.
 */
package com.velvevo.game.utils

/**
 * 外交挑拨类型
 */
enum class DiplomaticProvocationType(val displayName: String, val description: String) {
    FORGED_LETTER("伪造书信", "伪造目标势力对第三方的不敬书信"),
    BORDER_INCIDENT("边境冲突", "伪装成目标势力袭击第三方"),
    WAR_HAWK("煽动主战", "煽动目标势力主战派对第三方宣战"),
    RUMOR("散布谣言", "散布目标势力欲背叛同盟的谣言")
}
