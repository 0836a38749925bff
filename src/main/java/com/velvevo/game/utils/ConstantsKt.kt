/*
 * Maps each fate name to its list of effects and offers three lookups over that map: one fetches
 * the list, one joins the effect texts, and one sums the values of a single effect type. Both
 * helpers go through getFateEffects, so a name absent from the map counts as having no effects in
 * every lookup. Values are fractions, with 0.05 standing for the 5% shown in its description text.
 * The JvmName annotation makes Java callers reach these top-level members through a class named
 * ConstantsKt.
 */
@file:JvmName("ConstantsKt")

package com.velvevo.game.utils

/**
 * 天命与特殊能力效果映射表
 */
val FATE_EFFECTS_MAP: Map<String, List<FateEffect>> = mapOf(
    "万夫不当" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.05, "近战部队攻击力+5%")
    ),
    "常胜将军" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.03, "攻击力+3%"),
        FateEffect(FateEffectType.MORALE_BONUS, 0.05, "士气+5%")
    ),
    "武圣" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.10, "攻击力+10%"),
        FateEffect(FateEffectType.MORALE_BONUS, 0.10, "士气+10%")
    ),
    "万人敌" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.08, "攻击力+8%")
    ),
    "冲锋陷阵" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.06, "冲锋时攻击力+6%")
    ),
    "狼啸千里" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.07, "骑兵攻击力+7%")
    ),
    "百发百中" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.06, "弓兵攻击力+6%")
    ),
    "神射手" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.05, "远程攻击力+5%")
    ),
    "猛将" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.04, "攻击力+4%"),
        FateEffect(FateEffectType.MORALE_BONUS, 0.03, "士气+3%")
    ),
    "先锋之勇" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.03, "先锋部队攻击力+3%")
    ),
    "老将之勇" to listOf(
        FateEffect(FateEffectType.DEFENSE_BONUS, 0.05, "防御力+5%")
    ),
    "护卫之将" to listOf(
        FateEffect(FateEffectType.DEFENSE_BONUS, 0.04, "护卫时防御力+4%")
    ),
    "不动如山" to listOf(
        FateEffect(FateEffectType.DEFENSE_BONUS, 0.08, "守城时防御力+8%")
    ),
    "治军严明" to listOf(
        FateEffect(FateEffectType.MORALE_BONUS, 0.08, "军队士气+8%")
    ),
    "名将之风" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.03, "攻击力+3%"),
        FateEffect(FateEffectType.DEFENSE_BONUS, 0.03, "防御力+3%"),
        FateEffect(FateEffectType.MORALE_BONUS, 0.05, "士气+5%")
    ),
    "闪电战" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.05, "快速部队攻击力+5%")
    ),
    "突袭之王" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.06, "突袭时攻击力+6%")
    ),
    "草原雄鹰" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.05, "骑兵攻击力+5%"),
        FateEffect(FateEffectType.MORALE_BONUS, 0.05, "士气+5%")
    ),
    "火攻奇才" to listOf(
        FateEffect(FateEffectType.STRATEGY_BONUS, 0.10, "火攻计谋成功率+10%")
    ),
    "运筹帷幄" to listOf(
        FateEffect(FateEffectType.STRATEGY_BONUS, 0.08, "计谋成功率+8%")
    ),
    "卧龙" to listOf(
        FateEffect(FateEffectType.STRATEGY_BONUS, 0.15, "计谋成功率+15%"),
        FateEffect(FateEffectType.GOVERN_BONUS, 0.05, "治理效率+5%")
    ),
    "后起之秀" to listOf(
        FateEffect(FateEffectType.STRATEGY_BONUS, 0.05, "计谋成功率+5%")
    ),
    "谋士之才" to listOf(
        FateEffect(FateEffectType.STRATEGY_BONUS, 0.06, "计谋成功率+6%")
    ),
    "萨满之力" to listOf(
        FateEffect(FateEffectType.MORALE_BONUS, 0.05, "士气+5%")
    ),
    
    "方寸筹谋" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.05, "内政效率+5%"),
        FateEffect(FateEffectType.BUILD_COST_REDUCTION, 0.05, "建造消耗-5%")
    ),
    "工匠之才" to listOf(
        FateEffect(FateEffectType.BUILD_COST_REDUCTION, 0.10, "建造消耗-10%")
    ),
    "为民请命" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.08, "治理效率+8%")
    ),
    "治国良臣" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.10, "治理效率+10%")
    ),
    "账房之才" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.04, "财政效率+4%")
    ),
    "管家之才" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.05, "管理效率+5%")
    ),
    "点石成金" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.06, "商业收入+6%")
    ),
    "商贾之王" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.08, "商业收入+8%")
    ),
    "聚财之手" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.05, "财政收入+5%")
    ),
    "贸易之主" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.07, "贸易收入+7%")
    ),
    "商人之道" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.05, "商业效率+5%")
    ),
    "开拓者" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.04, "开拓效率+4%")
    ),
    "船长之才" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.05, "航海效率+5%")
    ),
    "舵手之才" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.03, "航行效率+3%")
    ),
    "浪里穿梭" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.05, "水战攻击力+5%")
    ),
    "航海家" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.06, "航海治理+6%")
    ),
    "复国之志" to listOf(
        FateEffect(FateEffectType.MORALE_BONUS, 0.08, "复国时士气+8%")
    ),
    "辅佐之才" to listOf(
        FateEffect(FateEffectType.GOVERN_BONUS, 0.04, "辅佐效率+4%")
    ),
    
    "冲阵" to listOf(
        FateEffect(FateEffectType.ATTACK_BONUS, 0.05, "冲阵时攻击力+5%")
    )
)

/**
 * 获取天命的效果
 * @param fate 天命名称
 * @return 该天命的所有效果列表
 */
fun getFateEffects(fate: String): List<FateEffect> {
    // The lookup needs the exact name string, and a missing key gives an empty list instead of
    // null, so callers get a non-null list for any input.
    return FATE_EFFECTS_MAP[fate] ?: emptyList()
}

/**
 * 获取天命的效果描述
 * @param fate 天命名称
 * @return 效果描述文本
 */
fun getFateDescription(fate: String): String {
    val effects = getFateEffects(fate)
    // An unknown fate, or one mapped to an empty list, gets the fixed placeholder text instead of
    // an empty string.
    return if (effects.isEmpty()) {
        "暂无特殊效果"
    } else {
        // Texts are joined with a full-width comma in list order; for example, 常胜将军 gives
        // 攻击力+3%，士气+5%.
        effects.joinToString("，") { it.description }
    }
}

/**
 * 计算天命对特定效果类型的加成
 * @param fate 天命名称
 * @param type 效果类型
 * @return 该效果类型的总加成值
 */
fun calculateFateEffect(fate: String, type: FateEffectType): Double {
    // Effects of other types are filtered out and the matching values are added. For example, 名将之风
    // with MORALE_BONUS gives 0.05, and 卧龙 with STRATEGY_BONUS gives 0.15. An unknown fate, or a
    // type the fate lacks, sums to 0.0. In the map as listed, no fate has two effects of the same
    // type, so the sum is that single value. Conditions written only in the description text, such
    // as 骑兵 or 守城时, are not checked by this sum.
    return getFateEffects(fate)
        .filter { it.type == type }
        .sumOf { it.value }
}
