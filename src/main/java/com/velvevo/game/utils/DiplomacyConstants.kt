/*
 * Holds a fixed catalogue of alliance kinds, provocation schemes, proxy-war schemes and
 * per-reputation bonus tables, and offers lookups into them. The lists and maps are built once,
 * when the object is first accessed, and are exposed as read-only collections. Each finder scans
 * its list linearly and returns the first entry whose id or type matches, or null when nothing
 * matches. The reputation table is keyed by DiplomacyReputation tier, and the value bands for
 * those tiers are defined in that enum.
 */
package com.velvevo.game.utils

object DiplomacyConstants {

    /**
     * Three alliance kinds, each with a distinct id and a distinct type, so a lookup by either
     * returns at most one entry. The name, description and benefits fields are display text that
     * nothing in this object parses.
     */
    val ALLIANCE_DATA = listOf(
        AllianceData(
            id = "anti_hegemony",
            name = "反霸同盟",
            type = AllianceType.ANTI_HEGEMONY,
            description = "针对某一强大势力，所有成员对其宣战，共同出兵",
            minMembers = 3,
            dissolveThreshold = 2.0,
            benefits = listOf(
                "所有成员对目标势力自动宣战",
                "共同作战时战力+10%",
                "战后按贡献分配领土"
            )
        ),
        AllianceData(
            id = "vassalage",
            name = "依附协定",
            type = AllianceType.VASSALAGE,
            description = "弱小势力依附强大势力，获得保护，需缴纳贡赋",
            minMembers = 2,
            dissolveThreshold = 3.0,
            benefits = listOf(
                "附庸获得宗主军事保护",
                "附庸每回合向宗主缴纳10%收入",
                "宗主可在附庸领土征兵"
            )
        ),
        AllianceData(
            id = "partition",
            name = "分赃盟约",
            type = AllianceType.PARTITION,
            description = "多个势力共同瓜分某一势力领土",
            minMembers = 2,
            dissolveThreshold = 0.5,
            benefits = listOf(
                "胜利后按约定比例分配目标领土",
                "背盟将大幅降低外交信誉"
            )
        )
    )

    /**
     * Four provocation schemes. The calculationFactors and successEffect fields are plain strings,
     * so nothing here computes values from them, and tricknessWeight is the only numeric field.
     */
    val PROVOCATION_DATA = listOf(
        DiplomaticProvocationData(
            id = "forged_letter",
            name = "离间计",
            type = DiplomaticProvocationType.FORGED_LETTER,
            description = "伪造目标势力对第三方的不敬书信",
            tricknessWeight = 0.4,
            calculationFactors = listOf("玩家智谋", "第三方多疑性格", "目标与第三方关系"),
            successEffect = "目标与第三方关系-20，若成功则双方关系恶化"
        ),
        DiplomaticProvocationData(
            id = "border_incident",
            name = "栽赃计",
            type = DiplomaticProvocationType.BORDER_INCIDENT,
            description = "伪装成目标势力袭击第三方",
            tricknessWeight = 0.35,
            calculationFactors = listOf("玩家侠客门客能力", "边境地形", "目标边防力量"),
            successEffect = "目标与第三方关系-30，可能引发边境冲突"
        ),
        DiplomaticProvocationData(
            id = "war_hawk",
            name = "激将计",
            type = DiplomaticProvocationType.WAR_HAWK,
            description = "煽动目标势力主战派对第三方宣战",
            tricknessWeight = 0.3,
            calculationFactors = listOf("目标势力主战派比例", "目标君主性格", "双方历史恩怨"),
            successEffect = "目标对第三方宣战，若失败则暴露玩家阴谋"
        ),
        DiplomaticProvocationData(
            id = "rumor",
            name = "流言计",
            type = DiplomaticProvocationType.RUMOR,
            description = "散布目标势力欲背叛同盟的谣言",
            tricknessWeight = 0.45,
            calculationFactors = listOf("玩家魅力", "目标势力信誉", "同盟关系稳定性"),
            successEffect = "目标在同盟中信誉下降，同盟关系-15"
        )
    )

    /**
     * Proxy-war schemes with integer costs. Two of the three have an armyCost of 0, and the
     * requirements are descriptive strings that no code in this object checks.
     */
    val PROXY_WAR_DATA = listOf(
        ProxyWarData(
            id = "puppet",
            name = "扶持反对派",
            type = ProxyWarType.PUPPET,
            description = "扶持目标势力在野派，提供资金军械",
            fundCost = 1000,
            armyCost = 500,
            requirements = listOf("目标势力存在反对派", "玩家与反对派有联系"),
            successEffect = "目标势力内部叛乱概率+30%，反对派战力+20%"
        ),
        ProxyWarData(
            id = "restoration",
            name = "收留流亡",
            type = ProxyWarType.RESTORATION,
            description = "收留目标势力流亡宗室，助其复辟",
            fundCost = 500,
            armyCost = 0,
            requirements = listOf("目标势力有流亡宗室", "玩家声望≥100"),
            successEffect = "可在适当时机支持复辟战争，获得合法性宣称"
        ),
        ProxyWarData(
            id = "defection",
            name = "策反武将",
            type = ProxyWarType.DEFECTION,
            description = "策反目标势力重要武将",
            fundCost = 2000,
            armyCost = 0,
            requirements = listOf("目标武将忠诚度<50", "玩家魅力≥60"),
            successEffect = "目标武将可能叛逃至玩家势力，或作为内应"
        )
    )

    /**
     * Bonus table for each reputation tier. The diplomacy_success_bonus values repeat
     * DiplomacyReputation.diplomacyBonus (30, 15, 0, -15, -30), so changing one does not update
     * the other. Only TREACHEROUS has anti_alliance_risk, so reading that key for any other tier
     * gives null.
     */
    val REPUTATION_EFFECTS = mapOf(
        DiplomacyReputation.RIGHTEOUS to mapOf(
            "diplomacy_success_bonus" to 30,
            "initial_relation_bonus" to 10,
            "alliance_accept_bonus" to 20
        ),
        DiplomacyReputation.TRUSTWORTHY to mapOf(
            "diplomacy_success_bonus" to 15,
            "initial_relation_bonus" to 0,
            "alliance_accept_bonus" to 10
        ),
        DiplomacyReputation.CONSISTENT to mapOf(
            "diplomacy_success_bonus" to 0,
            "initial_relation_bonus" to 0,
            "alliance_accept_bonus" to 0
        ),
        DiplomacyReputation.FICKLE to mapOf(
            "diplomacy_success_bonus" to -15,
            "initial_relation_bonus" to -5,
            "alliance_accept_bonus" to -10
        ),
        DiplomacyReputation.TREACHEROUS to mapOf(
            "diplomacy_success_bonus" to -30,
            "initial_relation_bonus" to -15,
            "alliance_accept_bonus" to -25,
            "anti_alliance_risk" to 50
        )
    )

    /**
     * This is a linear search on an exact, case-sensitive match, so "Vassalage" finds nothing and
     * the call returns null.
     */
    fun getAllianceById(id: String) = ALLIANCE_DATA.find { it.id == id }
    fun getAllianceByType(type: AllianceType) = ALLIANCE_DATA.find { it.type == type }
    fun getProvocationById(id: String) = PROVOCATION_DATA.find { it.id == id }
    fun getProvocationByType(type: DiplomaticProvocationType) = PROVOCATION_DATA.find { it.type == type }
    fun getProxyWarById(id: String) = PROXY_WAR_DATA.find { it.id == id }
    fun getProxyWarByType(type: ProxyWarType) = PROXY_WAR_DATA.find { it.type == type }
    /**
     * Returns the tier's key-to-bonus map and falls back to an empty map, so a caller gets null
     * for a missing key rather than for a missing tier.
     */
    fun getReputationEffects(reputation: DiplomacyReputation) = REPUTATION_EFFECTS[reputation] ?: emptyMap()
}
