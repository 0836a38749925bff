/*
 * Defines the fixed achievement catalogue as five category lists of Achievement values, each
 * leaning on the constructor defaults. An entry that sets no maxProgress is a single-step goal
 * with a maximum of 1. Counting goals set maxProgress to their target, so recruiting ten generals
 * has a maximum of 10. Every entry starts with zero progress and is not completed. Achievement's
 * fields are vals, so progress is recorded by copying an entry, not by changing these shared
 * values. getAllAchievements joins the lists in category order, and getAchievementById searches
 * that joined list.
 */
package com.velvevo.game.data.entity

/**
 * 成就系统常量定义
 */
object AchievementDefinitions {

    // ========== 军事成就 ==========
    val MILITARY_ACHIEVEMENTS = listOf(
        Achievement("military_first_victory", "初战告捷", "赢得第一场战斗", AchievementCategory.MILITARY, AchievementTier.BRONZE, "⚔️", rewardMoney = 100, rewardPrestige = 5),
        Achievement("military_conquer_city", "攻城略地", "首次攻占敌方城池", AchievementCategory.MILITARY, AchievementTier.SILVER, "🏰", rewardMoney = 500, rewardPrestige = 20),
        Achievement("military_annihilate", "全歼敌军", "在一场战斗中全歼敌方军队", AchievementCategory.MILITARY, AchievementTier.GOLD, "💀", rewardMoney = 1000, rewardPrestige = 50),
        Achievement("military_duel_kill", "阵前斩将", "在单挑中斩杀敌将", AchievementCategory.MILITARY, AchievementTier.SILVER, "🗡️", rewardMoney = 300, rewardPrestige = 15),
        Achievement("military_recruit_generals", "招贤纳士", "招募10名武将", AchievementCategory.MILITARY, AchievementTier.SILVER, "👥", maxProgress = 10, rewardMoney = 500, rewardPrestige = 25),
        Achievement("military_win_streak", "常胜将军", "连续赢得5场战斗", AchievementCategory.MILITARY, AchievementTier.GOLD, "👑", maxProgress = 5, rewardMoney = 800, rewardPrestige = 40)
    )

    // ========== 内政成就 ==========
    val DOMESTIC_ACHIEVEMENTS = listOf(
        Achievement("domestic_high_popularity", "民心所向", "民心达到90", AchievementCategory.DOMESTIC, AchievementTier.SILVER, "❤️", rewardFood = 500, rewardPrestige = 15),
        Achievement("domestic_noble_support", "士族拥戴", "士族支持达到80", AchievementCategory.DOMESTIC, AchievementTier.SILVER, "🏛️", rewardMoney = 300, rewardPrestige = 15),
        Achievement("domestic_buildings", "大兴土木", "建造10座建筑", AchievementCategory.DOMESTIC, AchievementTier.BRONZE, "🏗️", maxProgress = 10, rewardMoney = 200, rewardPrestige = 10),
        Achievement("domestic_tech_research", "科技进步", "研究5项科技", AchievementCategory.DOMESTIC, AchievementTier.SILVER, "🔬", maxProgress = 5, rewardMoney = 400, rewardPrestige = 20),
        Achievement("domestic_prosperity", "国泰民安", "同时拥有5座满级城池", AchievementCategory.DOMESTIC, AchievementTier.GOLD, "🌟", maxProgress = 5, rewardFood = 1000, rewardMoney = 1000, rewardPrestige = 50)
    )

    // ========== 外交成就 ==========
    val DIPLOMACY_ACHIEVEMENTS = listOf(
        Achievement("diplomacy_alliance", "合纵连横", "与5个势力结盟", AchievementCategory.DIPLOMACY, AchievementTier.SILVER, "🤝", maxProgress = 5, rewardMoney = 300, rewardPrestige = 20),
        Achievement("diplomacy_vassal", "宗主国", "附庸3个势力", AchievementCategory.DIPLOMACY, AchievementTier.GOLD, "👑", maxProgress = 3, rewardMoney = 800, rewardPrestige = 40),
        Achievement("diplomacy_sow_discord", "离间之计", "成功挑拨两个势力关系", AchievementCategory.DIPLOMACY, AchievementTier.BRONZE, "🎭", rewardMoney = 200, rewardPrestige = 10),
        Achievement("diplomacy_peacemaker", "和平使者", "成功调停一场战争", AchievementCategory.DIPLOMACY, AchievementTier.SILVER, "☮️", rewardMoney = 400, rewardPrestige = 25),
        Achievement("diplomacy_trade_master", "贸易大亨", "完成50次贸易", AchievementCategory.DIPLOMACY, AchievementTier.SILVER, "💰", maxProgress = 50, rewardMoney = 600, rewardPrestige = 20)
    )

    // ========== 家族成就 ==========
    val FAMILY_ACHIEVEMENTS = listOf(
        Achievement("family_newborn", "后继有人", "诞下第一个子嗣", AchievementCategory.FAMILY, AchievementTier.BRONZE, "👶", rewardMoney = 200, rewardFamilyPoints = 1),
        Achievement("family_long_life", "寿比南山", "领主活到80岁", AchievementCategory.FAMILY, AchievementTier.GOLD, "🎂", rewardMoney = 500, rewardPrestige = 30, rewardFamilyPoints = 3),
        Achievement("family_succession", "传承有序", "完成一次家族传承", AchievementCategory.FAMILY, AchievementTier.SILVER, "👑", rewardMoney = 400, rewardPrestige = 20, rewardFamilyPoints = 2),
        Achievement("family_large_family", "人丁兴旺", "家族拥有10名成员", AchievementCategory.FAMILY, AchievementTier.SILVER, "👨‍👩‍👧‍👦", maxProgress = 10, rewardMoney = 300, rewardFamilyPoints = 2)
    )

    // ========== 特殊成就 ==========
    val SPECIAL_ACHIEVEMENTS = listOf(
        Achievement("special_event_master", "见多识广", "遭遇所有类型的事件", AchievementCategory.SPECIAL, AchievementTier.GOLD, "📚", maxProgress = 20, rewardMoney = 800, rewardPrestige = 40),
        Achievement("special_event_chain", "事件终结者", "完成一条完整的事件链", AchievementCategory.SPECIAL, AchievementTier.SILVER, "🔗", rewardMoney = 500, rewardPrestige = 25),
        Achievement("special_survivor", "乱世 Survivor", "游戏进行到第100年", AchievementCategory.SPECIAL, AchievementTier.GOLD, "🏆", rewardMoney = 2000, rewardPrestige = 100),
        Achievement("special_unifier", "天下归一", "统一整个大陆", AchievementCategory.SPECIAL, AchievementTier.GOLD, "🌏", rewardMoney = 5000, rewardPrestige = 200, rewardFamilyPoints = 5),
        Achievement("special_collector", "收藏家", "收集10件宝物", AchievementCategory.SPECIAL, AchievementTier.SILVER, "💎", maxProgress = 10, rewardMoney = 600, rewardPrestige = 20)
    )

    /**
     * Builds a fresh 25-entry list on every call: 6 military, 5 domestic, 5 diplomacy, 4 family
     * and 5 special, in that order. Nothing caches the result.
     */
    fun getAllAchievements(): List<Achievement> {
        // Each + copies into a new list, so four intermediate lists are built before the final
        // one.
        return MILITARY_ACHIEVEMENTS + DOMESTIC_ACHIEVEMENTS + DIPLOMACY_ACHIEVEMENTS + FAMILY_ACHIEVEMENTS + SPECIAL_ACHIEVEMENTS
    }

    /**
     * Returns the first entry whose id matches exactly, case included, or null for an unknown id.
     * All 25 ids are distinct, so the first match is the only match.
     */
    fun getAchievementById(id: String): Achievement? {
        // This is a linear scan over a newly built list. For example, "family_newborn" sits at
        // index 16, after the 6 military, 5 domestic and 5 diplomacy entries.
        return getAllAchievements().find { it.id == id }
    }
}
