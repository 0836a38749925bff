/*
 * Defines the six game endings as one fixed list, with lookups over it and pass-through lookups
 * for family legacy traits. Each ending pairs a human-readable condition string and a
 * FamilyTraitBonus with a numeric range on one measure: average popularity for the first three,
 * then war count, support rate, and researched techs (minimum only). The popularity ranges 0–30,
 * 30–80 and 80–100 share endpoints, so a caller's comparison decides where exactly 30 or 80 falls.
 * Bonus values mix scales: the scholar's 0.2 means +20% research speed, while the others are whole
 * points, such as 20 popularity.
 */
package com.velvevo.game.utils

/**
 * 结局常量
 */
object EndingConstants {
    /**
     * 结局配置
     */
    val ALL_ENDINGS = listOf(
        // BENEVOLENT_RULER - 仁君之治
        EndingData(
            id = "benevolent_ruler",
            type = EndingType.BENEVOLENT_RULER,
            name = "仁君之治",
            description = "你以仁德治国，深受百姓爱戴。在你的统治下，国泰民安，百姓安居乐业。史书记载你的功绩，后世传颂你的仁政。",
            condition = "平均民心 > 80，统一天下",
            familyTraitBonus = FamilyTraitBonus(
                traitId = "benevolent_legacy",
                traitName = "仁德传承",
                description = "家族世代以仁德著称",
                effect = "初始民心+20",
                effectType = "popularity",
                effectValue = 20.0
            ),
            minAveragePopularity = 80,
            maxAveragePopularity = 100
        ),
        // TYRANT - 暴君之路
        EndingData(
            id = "tyrant",
            type = EndingType.TYRANT,
            name = "暴君之路",
            description = "你以铁腕统治天下，百姓畏惧你的威严。虽然统一了天下，但民怨沸腾。史书记载你的暴政，后世以此为戒。",
            condition = "平均民心 < 30，统一天下",
            familyTraitBonus = FamilyTraitBonus(
                traitId = "tyrant_legacy",
                traitName = "暴虐传承",
                description = "家族以铁腕著称",
                effect = "初始威望+30",
                effectType = "prestige",
                effectValue = 30.0
            ),
            minAveragePopularity = 0,
            maxAveragePopularity = 30
        ),
        // BALANCED - 平衡之道
        EndingData(
            id = "balanced",
            type = EndingType.BALANCED,
            name = "平衡之道",
            description = "你在仁政与威严之间找到了平衡。百姓既敬爱你的仁慈，又畏惧你的威严。史书记载你的明智统治，后世称颂你的智慧。",
            condition = "30 回合平均民心 ≥80，统一天下",
            familyTraitBonus = FamilyTraitBonus(
                traitId = "balanced_legacy",
                traitName = "明智传承",
                description = "家族世代明智",
                effect = "全属性+5",
                effectType = "all",
                effectValue = 5.0
            ),
            minAveragePopularity = 30,
            maxAveragePopularity = 80
        ),
        // CONQUEROR - 征服者
        EndingData(
            id = "conqueror",
            type = EndingType.CONQUEROR,
            name = "征服者",
            description = "你以武力征服天下，战无不胜。无数战役铸就了你的传奇。史书记载你的武功，后世敬仰你的勇武。",
            condition = "发动战争 > 10次，统一天下",
            familyTraitBonus = FamilyTraitBonus(
                traitId = "conqueror_legacy",
                traitName = "勇武传承",
                description = "家族世代勇武",
                effect = "初始武力+15",
                effectType = "force",
                effectValue = 15.0
            ),
            minWars = 10,
            maxWars = Int.MAX_VALUE
        ),
        // DIPLOMAT - 外交家
        EndingData(
            id = "diplomat",
            type = EndingType.DIPLOMAT,
            name = "外交家",
            description = "你以外交手段统一天下，不战而屈人之兵。众多势力臣服于你的智慧。史书记载你的谋略，后世称颂你的智慧。",
            condition = "士族支持 > 70，统一天下",
            familyTraitBonus = FamilyTraitBonus(
                traitId = "diplomat_legacy",
                traitName = "智谋传承",
                description = "家族世代智谋",
                effect = "初始智力+15",
                effectType = "strategy",
                effectValue = 15.0
            ),
            minSupportRate = 70,
            maxSupportRate = 100
        ),
        // SCHOLAR - 学者
        EndingData(
            id = "scholar",
            type = EndingType.SCHOLAR,
            name = "学者",
            description = "你以文化统一天下，重视教育与科技。你的领地成为文明的中心。史书记载你的文治，后世称颂你的智慧。",
            condition = "研发技术> 6个，统一天下",
            familyTraitBonus = FamilyTraitBonus(
                traitId = "scholar_legacy",
                traitName = "博学传承",
                description = "家族世代博学",
                effect = "研发速度+20%",
                effectType = "research_speed",
                effectValue = 0.2
            ),
            minResearchedTechs = 6
        )
    )

    /**
     * 家族传承特性配置
     */
    val FAMILY_TRAITS = FamilyTraitConstants.FAMILY_TRAITS

    /**
     * 获取结局数据
     */
    fun getEndingById(id: String): EndingData? {
        // Scans the list in order and returns the first ending whose id matches exactly, or null
        // when none does; the six ids are distinct, so "conqueror" yields the fourth entry and
        // "Conqueror" yields null because the comparison is case-sensitive.
        return ALL_ENDINGS.find { it.id == id }
    }

    /**
     * 获取结局数据（按类型）
     */
    fun getEndingByType(type: EndingType): EndingData? {
        // Each of the six entries has its own type, so the first match by type is the only one; a
        // type with no entry in the list returns null rather than a default ending.
        return ALL_ENDINGS.find { it.type == type }
    }

    /**
     * 获取家族传承特性
     */
    fun getFamilyTraitById(traitId: String): FamilyTraitData? {
        // Delegates to FamilyTraitConstants, the same source FAMILY_TRAITS points at, so the trait
        // ids inside the ending bonuses above are not read here; only that object's table decides
        // the result.
        return FamilyTraitConstants.getFamilyTraitById(traitId)
    }

    /**
     * 获取家族传承特性（按效果类型）
     */
    fun getFamilyTraitsByEffectType(effectType: FamilyTraitEffectType): List<FamilyTraitData> {
        // Takes the FamilyTraitEffectType enum and delegates, whereas the ending bonuses above
        // carry their effect type as plain strings like "popularity" or "research_speed", so those
        // bonuses never feed this result.
        return FamilyTraitConstants.getFamilyTraitsByEffectType(effectType)
    }
}
