/*
 * Holds the fixed catalogue of twenty family traits and two lookups over it. Each trait pairs
 * Chinese display text (name, description, effect summary and unlock condition) with one typed
 * effect: an effect category and a fractional magnitude. The traits come in pairs, two per ending
 * named in the unlock condition, for ten endings in all. Callers can read the list directly or use
 * the lookup by id or by category. Both lookups scan the same list in declaration order and never
 * change it.
 */
package com.velvevo.game.utils

/**
 * As a Kotlin object this is a single shared instance. Its list is built once, on first access,
 * and exposed as a read-only List, so every caller sees the same twenty entries in the same order.
 */
object FamilyTraitConstants {

    /**
     * effectValue is the stated percentage written as a fraction, so 0.1 stands for +10%; for
     * example, popular_support's 0.15 matches its "民心获取+15%". Only one effect per trait is typed.
     * Where the effect text names a second effect, as iron_fist does with its popular-support
     * penalty, that effect exists only in the string. Trait ids are distinct here. A duplicate id
     * would be shadowed by the earlier entry in the id lookup, so a new trait needs a fresh id and
     * an existing FamilyTraitEffectType.
     */
    val FAMILY_TRAITS = listOf(
        FamilyTraitData(
            traitId = "benevolent_legacy",
            name = "仁德遗风",
            description = "家族世代以仁德治国，深受百姓爱戴。民心更容易提升，且不易下降。",
            effect = "民心获取+10%，民心下降速度-20%",
            unlockCondition = "完成'仁君结局'",
            effectType = FamilyTraitEffectType.POPULAR_BONUS,
            effectValue = 0.1
        ),
        FamilyTraitData(
            traitId = "popular_support",
            name = "民心所向",
            description = "家族与百姓关系融洽，每次获得民心时额外增加。",
            effect = "民心获取+15%",
            unlockCondition = "完成'仁君结局'",
            effectType = FamilyTraitEffectType.POPULAR_BONUS,
            effectValue = 0.15
        ),
        FamilyTraitData(
            traitId = "iron_fist",
            name = "铁腕统治",
            description = "家族以强硬手段统治，虽然民心较低，但士族支持度更容易维持。",
            effect = "士族支持获取+15%，民心下降速度+10%",
            unlockCondition = "完成'暴君结局'",
            effectType = FamilyTraitEffectType.NOBLE_SUPPORT_BONUS,
            effectValue = 0.15
        ),
        FamilyTraitData(
            traitId = "fear_tactics",
            name = "威压四方",
            description = "敌国因畏惧你的威名而不敢轻易进犯，外交威慑力增强。",
            effect = "外交成功率+10%，敌军士气-5%",
            unlockCondition = "完成'暴君结局'",
            effectType = FamilyTraitEffectType.DIPLOMACY_BONUS,
            effectValue = 0.1
        ),
        FamilyTraitData(
            traitId = "military_tradition",
            name = "世代将门",
            description = "家族世代从军，武将培养效率大幅提升，军队战斗力增强。",
            effect = "全军攻击力+10%，武将成长速度+15%",
            unlockCondition = "完成'军神结局'",
            effectType = FamilyTraitEffectType.ARMY_ATTACK_BONUS,
            effectValue = 0.1
        ),
        FamilyTraitData(
            traitId = "warrior_bloodline",
            name = "武者血脉",
            description = "家族血脉中流淌着战斗的天赋，领主和武将的基础武力值更高。",
            effect = "领主武力+10，武将初始武力+5",
            unlockCondition = "完成'军神结局'",
            effectType = FamilyTraitEffectType.GENERAL_GROWTH,
            effectValue = 0.1
        ),
        FamilyTraitData(
            traitId = "diplomatic_talent",
            name = "外交世家",
            description = "家族擅长外交斡旋，与其他势力的关系更容易改善。",
            effect = "外交成功率+20%，同盟维持时间+30%",
            unlockCondition = "完成'外交大师结局'",
            effectType = FamilyTraitEffectType.DIPLOMACY_BONUS,
            effectValue = 0.2
        ),
        FamilyTraitData(
            traitId = "silver_tongue",
            name = "巧舌如簧",
            description = "家族成员口才出众，在谈判中总能占据优势。",
            effect = "外交事件成功率+15%，声望获取+10%",
            unlockCondition = "完成'外交大师结局'",
            effectType = FamilyTraitEffectType.PRESTIGE_BONUS,
            effectValue = 0.1
        ),
        FamilyTraitData(
            traitId = "scholarly_family",
            name = "书香门第",
            description = "家族重视教育，子嗣成长时属性提升更多，技术研究速度加快。",
            effect = "技术研究速度+15%，子嗣属性成长+10%",
            unlockCondition = "完成'书香门第结局'",
            effectType = FamilyTraitEffectType.GENERAL_GROWTH,
            effectValue = 0.15
        ),
        FamilyTraitData(
            traitId = "wisdom_legacy",
            name = "智慧传承",
            description = "家族积累了大量知识，领主和子嗣的智谋属性更容易提升。",
            effect = "领主智谋+10，技术研究速度+10%",
            unlockCondition = "完成'书香门第结局'",
            effectType = FamilyTraitEffectType.GENERAL_GROWTH,
            effectValue = 0.1
        ),
        FamilyTraitData(
            traitId = "merchant_guild",
            name = "商会网络",
            description = "家族建立了广泛的商业网络，资源产出和贸易收益增加。",
            effect = "资源产出+10%，钱币获取+15%",
            unlockCondition = "完成'富商结局'",
            effectType = FamilyTraitEffectType.RESOURCE_PRODUCTION,
            effectValue = 0.1
        ),
        FamilyTraitData(
            traitId = "golden_touch",
            name = "点金之手",
            description = "家族成员对商业有敏锐的直觉，每次获得钱币时额外增加。",
            effect = "钱币获取+20%",
            unlockCondition = "完成'富商结局'",
            effectType = FamilyTraitEffectType.RESOURCE_PRODUCTION,
            effectValue = 0.2
        ),
        FamilyTraitData(
            traitId = "imperial_legacy",
            name = "帝王遗志",
            description = "家族曾统一江山，拥有帝王的气度和威望，声望获取大幅提升。",
            effect = "声望获取+25%，士族支持获取+15%",
            unlockCondition = "完成'统一者结局'",
            effectType = FamilyTraitEffectType.PRESTIGE_BONUS,
            effectValue = 0.25
        ),
        FamilyTraitData(
            traitId = "dragon_bloodline",
            name = "龙血传承",
            description = "家族流淌着帝王之血，领主的基础属性全面提升。",
            effect = "领主全属性+5，声望上限+50",
            unlockCondition = "完成'统一者结局'",
            effectType = FamilyTraitEffectType.PRESTIGE_BONUS,
            effectValue = 0.2
        ),
        FamilyTraitData(
            traitId = "survivor_instinct",
            name = "求生本能",
            description = "家族在艰难处境中磨练出顽强的生存能力，城池防御力增强。",
            effect = "城池防御+15%，军队防御力+8%",
            unlockCondition = "完成'幸存者结局'",
            effectType = FamilyTraitEffectType.ARMY_DEFENSE_BONUS,
            effectValue = 0.08
        ),
        FamilyTraitData(
            traitId = "resilient_family",
            name = "坚韧不拔",
            description = "家族历经磨难而不倒，在逆境中反而能激发更强的战斗力。",
            effect = "兵力低于50%时，攻击力+15%",
            unlockCondition = "完成'幸存者结局'",
            effectType = FamilyTraitEffectType.ARMY_ATTACK_BONUS,
            effectValue = 0.15
        ),
        FamilyTraitData(
            traitId = "legendary_heritage",
            name = "传奇血统",
            description = "家族创造了传奇，后代继承者拥有超越常人的潜力。",
            effect = "领主全属性+8，子嗣初始属性+10%",
            unlockCondition = "完成'传奇结局'",
            effectType = FamilyTraitEffectType.GENERAL_GROWTH,
            effectValue = 0.15
        ),
        FamilyTraitData(
            traitId = "immortal_fame",
            name = "不朽威名",
            description = "家族的威名传遍四方，所有势力对你的初始好感度提升。",
            effect = "初始声望+30，外交成功率+10%",
            unlockCondition = "完成'传奇结局'",
            effectType = FamilyTraitEffectType.PRESTIGE_BONUS,
            effectValue = 0.15
        ),
        FamilyTraitData(
            traitId = "peaceful_wisdom",
            name = "和平智慧",
            description = "家族崇尚和平发展，在和平时期资源产出效率更高。",
            effect = "非战争时期资源产出+15%",
            unlockCondition = "完成'和平主义者结局'",
            effectType = FamilyTraitEffectType.RESOURCE_PRODUCTION,
            effectValue = 0.15
        ),
        FamilyTraitData(
            traitId = "harmony_seeker",
            name = "和谐使者",
            description = "家族善于调解纷争，与其他势力发生冲突的概率降低。",
            effect = "冲突事件概率-20%，外交成功率+10%",
            unlockCondition = "完成'和平主义者结局'",
            effectType = FamilyTraitEffectType.DIPLOMACY_BONUS,
            effectValue = 0.1
        )
    )

    /**
     * Scans the list from front to back and returns the first trait whose id equals traitId
     * exactly, case included, or null when none matches. For example, "iron_fist" yields the 铁腕统治
     * entry, while "Iron_Fist" yields null. Each call costs a linear pass over the twenty entries.
     */
    fun getFamilyTraitById(traitId: String): FamilyTraitData? {
        return FAMILY_TRAITS.find { it.traitId == traitId }
    }

    /**
     * Returns a new list of every trait in the given category, kept in declaration order. Each
     * used category holds one to four traits. PRESTIGE_BONUS gives silver_tongue, imperial_legacy,
     * dragon_bloodline and immortal_fame, while ARMY_DEFENSE_BONUS gives only survivor_instinct.
     * NONE, which no trait uses, gives an empty list rather than null.
     */
    fun getFamilyTraitsByEffectType(effectType: FamilyTraitEffectType): List<FamilyTraitData> {
        return FAMILY_TRAITS.filter { it.effectType == effectType }
    }
}
