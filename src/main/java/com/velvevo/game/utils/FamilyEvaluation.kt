/*
 * Rates a family's reign from unification, popularity and war count, returning one of six ranks
 * with a title, popularity band and description; evaluate picks a rank by ordered checks, not by
 * reading the stored bands.
 */
package com.velvevo.game.utils

// 家族评价
enum class FamilyEvaluation(val displayName: String, val minPopularity: Int, val maxPopularity: Int, val description: String) {
    ETERNAL_EMPEROR("千古一帝", 90, 100, "功盖三皇，德过五帝，千古未有之盛世..."),
    PROSPEROUS_MONARCH("盛世明君", 80, 89, "轻徭薄赋，国泰民安，盛世之君也..."),
    HEGEMON("霸主", 50, 79, "横扫六合，威震天下，然穷兵黩武..."),
    TYRANT("暴君", 30, 49, "严刑峻法，民不聊生，虽统一却失民心..."),
    PRESERVER("守成之主", 30, 79, "承先祖基业，守成有余，开拓不足..."),
    LAST_MONARCH("亡国之君", 0, 29, "昏庸无道，众叛亲离，祖宗基业毁于一旦...");

    companion object {
        fun evaluate(isUnified: Boolean, popularity: Int, warCount: Int): FamilyEvaluation {
            return when {
                !isUnified -> LAST_MONARCH
                popularity >= 90 -> ETERNAL_EMPEROR
                popularity >= 80 -> PROSPEROUS_MONARCH
                // More than ten wars separates HEGEMON from PRESERVER: popularity 60 with 11 wars
                // gives HEGEMON, while 10 wars gives PRESERVER.
                popularity >= 50 && warCount > 10 -> HEGEMON
                popularity >= 50 -> PRESERVER
                popularity >= 30 -> TYRANT
                else -> LAST_MONARCH
            }
        }
    }
}
