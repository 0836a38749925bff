/*
 * Defines the four character origins, each with fixed starting bonuses that default to zero unless
 * the constant sets them. getBonusDescription turns those bonuses into one readable Chinese
 * summary.
 */
package com.velvevo.game.logic

/**
 * 出身类型 - 决定角色起点和初始属性倾向
 */
enum class OriginType(
    val displayName: String,
    val description: String,
    val forceBonus: Int = 0,
    val strategyBonus: Int = 0,
    val governBonus: Int = 0,
    val charmBonus: Int = 0,
    val prestigeBonus: Int = 0,
    val moneyBonus: Int = 0,
    val initialMoraleBonus: Int = 0,      // 初始士气加成
    val nobleSupportBonus: Int = 0,       // 士族支持初始加成
    val commerceIncomeBonus: Double = 0.0, // 商业收入加成
    val initialDiplomacyBonus: Int = 0    // 初始外交好感
) {
    /**
     * Each constant sets only two bonuses by name; all other bonuses keep their zero defaults.
     */
    WARRIOR("边陲武夫", "出身于边境地区的武人世家，自幼习武，擅长骑射", forceBonus = 5, initialMoraleBonus = 10),
    NOBLE("士族子弟", "出身于名门望族，受过良好教育，深谙治政之道", governBonus = 5, nobleSupportBonus = 10),
    MERCHANT("商贾后人", "出身于商贾之家，精通理财之道，善于经营", moneyBonus = 200, commerceIncomeBonus = 0.05),
    ROYALTY("落难宗室", "出身于前朝宗室，虽家道中落但仍保有贵族声望", prestigeBonus = 10, initialDiplomacyBonus = 5);

    /**
     * Only positive bonuses are listed, so zero or negative values never appear, and entries
     * follow the order of these checks.
     */
    fun getBonusDescription(): String {
        val bonuses = mutableListOf<String>()
        if (forceBonus > 0) bonuses.add("武力+$forceBonus")
        if (strategyBonus > 0) bonuses.add("智谋+$strategyBonus")
        if (governBonus > 0) bonuses.add("理政+$governBonus")
        if (charmBonus > 0) bonuses.add("魅力+$charmBonus")
        if (prestigeBonus > 0) bonuses.add("声望+$prestigeBonus")
        if (moneyBonus > 0) bonuses.add("初始钱币+$moneyBonus")
        if (initialMoraleBonus > 0) bonuses.add("初始士气+$initialMoraleBonus")
        if (nobleSupportBonus > 0) bonuses.add("士族支持+$nobleSupportBonus")
        // The fraction is shown as a truncated whole percent: 0.05 times 100 gives 5, so MERCHANT
        // shows 商业收入+5%.
        if (commerceIncomeBonus > 0) bonuses.add("商业收入+${(commerceIncomeBonus*100).toInt()}%")
        if (initialDiplomacyBonus > 0) bonuses.add("初始外交+$initialDiplomacyBonus")
        // Entries are joined with the Chinese enumeration comma, so WARRIOR gives 武力+5、初始士气+10; an
        // origin with no positive bonus yields 无特殊加成.
        return if (bonuses.isEmpty()) "无特殊加成" else bonuses.joinToString("、")
    }
}
