/*
 * Holds a fixed library of inheritable family traits as FamilyTraitData records, each pairing its
 * id, display text, unlock condition, effect type and numeric value. getAllTraits gathers them
 * into one list. Whether effectValue is a fraction or a flat amount depends on each trait's effect
 * text, not on its effect type.
 */
package com.velvevo.game.utils

/**
 * 家族传承特质工具类 - 静态特质库
 */
object FamilyTraits {

    /**
     * effectValue is a fraction for percentage effects: 0.05 here means +5%, as effect says.
     */
    val TRAIT_MILITARY_LINEAGE = FamilyTraitData(
        traitId = "TRAIT_MILITARY_LINEAGE",
        name = "世代将门",
        description = "家族世代从军，军事传统深厚，全军战斗力得到提升",
        effect = "全军战力+5%",
        unlockCondition = "完成'一统天下'结局且民心>80",
        effectType = FamilyTraitEffectType.ARMY_ATTACK_BONUS,
        effectValue = 0.05
    )

    /**
     * Here effectValue is a flat +10, not a fraction.
     */
    val TRAIT_ELITE_TRAINING = FamilyTraitData(
        traitId = "TRAIT_ELITE_TRAINING",
        name = "精锐训练",
        description = "家族拥有独特的训练方法，军队士气更加稳定",
        effect = "初始军队士气+10",
        unlockCondition = "在战斗中累计获胜50场",
        effectType = FamilyTraitEffectType.ARMY_DEFENSE_BONUS,
        effectValue = 10.0
    )

    /**
     * 0.1 is a fraction here (+10% study speed), although GENERAL_GROWTH also carries the flat 5.0
     * of TRAIT_RECRUITMENT_NETWORK.
     */
    val TRAIT_SCHOLARLY_TRADITION = FamilyTraitData(
        traitId = "TRAIT_SCHOLARLY_TRADITION",
        name = "书香门第",
        description = "家族重视教育，学术氛围浓厚，治学效率更高",
        effect = "治学速度+10%",
        unlockCondition = "完成'学术圣人'结局",
        effectType = FamilyTraitEffectType.GENERAL_GROWTH,
        effectValue = 0.1
    )

    /**
     * 0.1 is read as a fraction, giving +10% commercial income.
     */
    val TRAIT_WEALTHY_FAMILY = FamilyTraitData(
        traitId = "TRAIT_WEALTHY_FAMILY",
        name = "富可敌国",
        description = "家族商业网络遍布全国，商业收入大幅提升",
        effect = "商业收入+10%",
        unlockCondition = "完成'商贸寡头'结局",
        effectType = FamilyTraitEffectType.RESOURCE_PRODUCTION,
        effectValue = 0.1
    )
    /**
     * Shares RESOURCE_PRODUCTION with TRAIT_WEALTHY_FAMILY, but 500.0 is a flat starting-coin
     * amount rather than 500%, so code applying the value must tell these two apart by trait, not
     * by type.
     */
    val TRAIT_MERCHANT_NETWORK = FamilyTraitData(
        traitId = "TRAIT_MERCHANT_NETWORK",
        name = "商路通达",
        description = "家族拥有广泛的商业网络，初始资源更加丰富",
        effect = "初始钱币+500",
        unlockCondition = "累计拥有钱币超过10000",
        effectType = FamilyTraitEffectType.RESOURCE_PRODUCTION,
        effectValue = 500.0
    )

    /**
     * Flat value: 20.0 adds 20 starting prestige.
     */
    val TRAIT_NOBLE_LINEAGE = FamilyTraitData(
        traitId = "TRAIT_NOBLE_LINEAGE",
        name = "名门望族",
        description = "家族世代为官，在士族中享有崇高声望",
        effect = "初始声望+20",
        unlockCondition = "完成'仁君'结局",
        effectType = FamilyTraitEffectType.PRESTIGE_BONUS,
        effectValue = 20.0
    )

    /**
     * Flat value: 10.0 adds 10 initial favor with other factions.
     */
    val TRAIT_DIPLOMATIC_GENIUS = FamilyTraitData(
        traitId = "TRAIT_DIPLOMATIC_GENIUS",
        name = "外交世家",
        description = "家族擅长外交斡旋，与其他势力的关系更容易改善",
        effect = "外交关系初始好感+10",
        unlockCondition = "通过外交手段获得5座城池",
        effectType = FamilyTraitEffectType.DIPLOMACY_BONUS,
        effectValue = 10.0
    )

    /**
     * Flat 5.0 added to starting general attributes, unlike the 0.1 fraction of the other
     * GENERAL_GROWTH trait.
     */
    val TRAIT_RECRUITMENT_NETWORK = FamilyTraitData(
        traitId = "TRAIT_RECRUITMENT_NETWORK",
        name = "招贤纳士",
        description = "家族善于发现和招揽人才，招募的武将质量更高",
        effect = "初始武将属性+5",
        unlockCondition = "招募10名以上武将",
        effectType = FamilyTraitEffectType.GENERAL_GROWTH,
        effectValue = 5.0
    )

    /**
     * Builds a new list of all eight traits in declaration order on each call; a trait declared
     * above but left out here would not appear in this list.
     */
    fun getAllTraits(): List<FamilyTraitData> = listOf(
        TRAIT_MILITARY_LINEAGE,
        TRAIT_ELITE_TRAINING,
        TRAIT_SCHOLARLY_TRADITION,
        TRAIT_WEALTHY_FAMILY,
        TRAIT_MERCHANT_NETWORK,
        TRAIT_NOBLE_LINEAGE,
        TRAIT_DIPLOMATIC_GENIUS,
        TRAIT_RECRUITMENT_NETWORK
    )
}
