/*
 * Defines a fixed set of general skills as values of one singleton, gathers them in ALL_SKILLS and
 * indexes them by id in skillMap for lookups, filters and UI data. ALL_SKILLS must stay declared
 * after every skill and skillMap after ALL_SKILLS, because object properties initialize in
 * declaration order and an earlier reference would still be null. A skill left out of ALL_SKILLS
 * can't be found by id or by any filter. Lookups that take id lists skip unknown ids without error
 * and keep the caller's order and duplicates.
 */
package com.velvevo.game.utils

// 技能库 - 管理所有武将技能数据
object SkillLibrary {
    
    // 技能定义
    val FEI_JIANG = Skill(
        id = "fei_jiang",
        name = "飞将",
        description = "骑术精湛，率领骑兵时攻击力大幅提升",
        icon = "🐎",
        effectType = SkillEffectType.ATTACK_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.CAVALRY,
        value = 0.1,  // 基础加成10%
        unlockLevel = 1,
    )

    /**
     * For percentage effects value is a fraction, so 0.15 here means a 15% bonus.
     */
    val SHEN_SHE = Skill(
        id = "shen_she",
        name = "神射",
        description = "箭术如神，率领弓兵时攻击力大幅提升",
        icon = "🏹",
        effectType = SkillEffectType.ATTACK_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ARCHER,
        value = 0.15,  // 基础加成15%
        unlockLevel = 1,
    )

    /**
     * Here value is flat points (+5 command), not a fraction. secondaryValue is given
     * explicitly, while skills that omit it take Skill's default.
     */
    val ZHI_JUN = Skill(
        id = "zhi_jun",
        name = "治军",
        description = "治军有方，统率能力提升，部队士气更加稳定",
        icon = "📜",
        effectType = SkillEffectType.COMMAND_BONUS,
        targetType = SkillTargetType.SELF,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 5.0,  // 基础统率+5
        secondaryValue = 0.7,
        unlockLevel = 1,
    )

    /**
     * The only STRATAGEM_SUCCESS entry, so getSkillsByEffectType(STRATAGEM_SUCCESS) returns just
     * this skill; one of four SELF-targeted skills, with ZHI_JUN, FAN_JI and TIE_BI.
     */
    val QI_MOU = Skill(
        id = "qi_mou",
        name = "奇谋",
        description = "足智多谋，使用计谋时成功率大幅提升",
        icon = "💡",
        effectType = SkillEffectType.STRATAGEM_SUCCESS,
        targetType = SkillTargetType.SELF,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.15,  // 基础加成15%
        unlockLevel = 1,
    )

    /**
     * Shares ATTACK_BONUS with FEI_JIANG and SHEN_SHE but has applicableUnit ALL, so
     * getSkillsByUnitType returns it for every unit type, while those two appear only for their
     * own unit.
     */
    val MENG_GONG = Skill(
        id = "meng_gong",
        name = "猛攻",
        description = "勇猛善战，率领的军队攻击力提升",
        icon = "⚔️",
        effectType = SkillEffectType.ATTACK_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.08,  // 基础加成8%
        unlockLevel = 1,
    )

    /**
     * The only DEFENSE_BONUS skill; TIE_BI reduces damage under a separate effect type, so
     * filtering by one type never returns the other.
     */
    val JIAN_SHOU = Skill(
        id = "jian_shou",
        name = "坚守",
        description = "善于防守，率领的军队防御力提升",
        icon = "🛡️",
        effectType = SkillEffectType.DEFENSE_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.1,  // 基础加成10%
        unlockLevel = 1,
    )

    /**
     * The only skill with targetType ENEMY; every other skill affects the general or their own
     * side.
     */
    val WEI_ZHEN = Skill(
        id = "wei_zhen",
        name = "威震",
        description = "威名远播，敌军面对时士气更易动摇",
        icon = "👑",
        effectType = SkillEffectType.MORALE_EFFECT,
        targetType = SkillTargetType.ENEMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.2,  // 基础加成20%
        unlockLevel = 1,
    )

    /**
     * With FEI_JIANG one of the two CAVALRY-only skills, so getSkillsByUnitType(CAVALRY) yields
     * these two plus the 13 ALL-unit skills, 15 in total.
     */
    val CHONG_FENG = Skill(
        id = "chong_feng",
        name = "冲锋",
        description = "骑兵冲锋时势不可挡，冲锋伤害大幅提升",
        icon = "⚡",
        effectType = SkillEffectType.CAVALRY_CHARGE_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.CAVALRY,
        value = 0.2,  // 基础加成20%
        unlockLevel = 1,
    )

    /**
     * A secondaryValue of 0.1 is passed on top of the 0.15 base. Skills without one use the
     * default.
     */
    val SHEN_BI = Skill(
        id = "shen_bi",
        name = "神臂",
        description = "臂力过人，率领弓兵时射程更远，可先发制人",
        icon = "🎯",
        effectType = SkillEffectType.ARCHER_RANGE_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ARCHER,
        value = 0.15,  // 基础加成15%
        secondaryValue = 0.1,
        unlockLevel = 1,
    )

    /**
     * Passes no secondaryValue, so it takes Skill's default.
     */
    val PO_JUN = Skill(
        id = "po_jun",
        name = "破军",
        description = "勇冠三军，攻击时有概率造成毁灭性伤害",
        icon = "💥",
        effectType = SkillEffectType.DOUBLE_DAMAGE_CHANCE,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.15,  // 基础加成15%
        unlockLevel = 1,
    )

    /**
     * Targets SELF rather than ARMY, unlike most combat bonuses here.
     */
    val FAN_JI = Skill(
        id = "fan_ji",
        name = "反击",
        description = "善于防守反击，受到攻击时能给予敌人有力回击",
        icon = "🔄",
        effectType = SkillEffectType.COUNTER_ATTACK_BONUS,
        targetType = SkillTargetType.SELF,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.25,  // 基础加成25%
        unlockLevel = 1,
    )

    /**
     * Same base fraction as FEI_JIANG and JIAN_SHOU, but under FIRST_STRIKE_BONUS.
     */
    val XIAN_DENG = Skill(
        id = "xian_deng",
        name = "先登",
        description = "勇猛果敢，战斗开始时率先发起攻击",
        icon = "🚀",
        effectType = SkillEffectType.FIRST_STRIKE_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.1,  // 基础加成10%
        unlockLevel = 1,
    )

    /**
     * value is a flat 10 morale points, not 10%. This is the only skill here that targets
     * ALL_ARMIES.
     */
    val JI_LI = Skill(
        id = "ji_li",
        name = "激励",
        description = "善于鼓舞士气，战斗开始时提升全军士气",
        icon = "📣",
        effectType = SkillEffectType.MORALE_BOOST,
        targetType = SkillTargetType.ALL_ARMIES,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 10.0,  // 基础士气+10
        unlockLevel = 1,
    )

    /**
     * One of three skills passing an explicit secondaryValue, with ZHI_JUN and SHEN_BI.
     */
    val BAO_JI = Skill(
        id = "bao_ji",
        name = "暴击",
        description = "攻击凌厉，有概率造成致命一击",
        icon = "⚔️",
        effectType = SkillEffectType.CRITICAL_HIT_CHANCE,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.2,  // 基础暴击率20%
        secondaryValue = 0.5,
        unlockLevel = 1,
    )

    /**
     * Targets SELF, while JIAN_SHOU applies its defence bonus to the ARMY.
     */
    val TIE_BI = Skill(
        id = "tie_bi",
        name = "铁壁",
        description = "防御如铁壁，减少受到的伤害",
        icon = "🛡️",
        effectType = SkillEffectType.DAMAGE_REDUCTION,
        targetType = SkillTargetType.SELF,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.15,  // 基础减伤15%
        unlockLevel = 1,
    )

    /**
     * The smallest fractional base in the library.
     */
    val ZHENG_XIU = Skill(
        id = "zheng_xiu",
        name = "休整",
        description = "善于休整军队，战斗中可持续恢复兵力",
        icon = "💚",
        effectType = SkillEffectType.REGENERATION,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.03,  // 基础恢复3%
        unlockLevel = 1,
    )

    /**
     * The only SIEGE_BONUS skill, yet its applicableUnit is ALL rather than SIEGE, so it appears
     * for every unit type.
     */
    val GONG_CHENG = Skill(
        id = "gong_cheng",
        name = "攻城",
        description = "精通攻城战术，攻城战中威力大增",
        icon = "🏰",
        effectType = SkillEffectType.SIEGE_BONUS,
        targetType = SkillTargetType.ARMY,
        applicableUnit = SkillApplicableUnit.ALL,
        value = 0.25,  // 基础攻城加成25%
        unlockLevel = 1,
    )

    // 所有技能列表
    val ALL_SKILLS: List<Skill> = listOf(
        FEI_JIANG, SHEN_SHE, ZHI_JUN, QI_MOU, MENG_GONG,
        JIAN_SHOU, WEI_ZHEN, CHONG_FENG, SHEN_BI, PO_JUN,
        FAN_JI, XIAN_DENG, JI_LI, BAO_JI, TIE_BI,
        ZHENG_XIU, GONG_CHENG
    )

    // 技能ID到技能的映射
    private val skillMap: Map<String, Skill> = ALL_SKILLS.associateBy { it.id }

    // 获取所有技能
    fun getAllSkills(): List<Skill> = ALL_SKILLS

    // 根据技能ID获取技能
    fun getSkillById(skillId: String): Skill? {
        // Exact, case-sensitive match on id; an unknown id gives null.
        return skillMap[skillId]
    }

    // 根据技能ID列表获取技能
    fun getSkillsByIds(skillIds: List<String>): List<Skill> {
        // Unknown ids are dropped and order and duplicates are kept, e.g. ["fei_jiang", "x",
        // "fei_jiang"] gives [FEI_JIANG, FEI_JIANG].
        return skillIds.mapNotNull { getSkillById(it) }
    }

    // 检查是否存在指定技能
    fun hasSkill(skillId: String): Boolean {
        // Gives the same answer as getSkillById(skillId) != null.
        return skillMap.containsKey(skillId)
    }

    // 根据效果类型获取技能列表
    fun getSkillsByEffectType(effectType: SkillEffectType): List<Skill> {
        // Results follow ALL_SKILLS order, e.g. ATTACK_BONUS gives FEI_JIANG, SHEN_SHE, MENG_GONG;
        // types no skill uses, such as FORCE_BONUS, give an empty list.
        return ALL_SKILLS.filter { it.effectType == effectType }
    }

    // 根据适用单位获取技能列表
    fun getSkillsByUnitType(unitType: SkillApplicableUnit): List<Skill> {
        // ALL-unit skills always match, so INFANTRY or SIEGE gives the 13 ALL skills, ARCHER gives
        // 15, and passing ALL itself returns only those 13.
        return ALL_SKILLS.filter { it.applicableUnit == unitType || it.applicableUnit == SkillApplicableUnit.ALL }
    }

    // 获取技能显示信息
    fun getSkillDisplayInfo(skillId: String): Triple<String, String, String>? {
        // Unknown ids give null instead of a partial result.
        val skill = getSkillById(skillId) ?: return null
        // Triple order is name, icon, effect description, so callers must read first, second and
        // third in that order.
        return Triple(skill.name, skill.icon, skill.getEffectDescription())
    }

    // 获取武将技能显示信息列表
    fun getGeneralSkillsInfo(skillIds: List<String>): List<SkillInfo> {
        // Builds SkillInfo like getSkillsByIds builds skills, skipping unknown ids; description is
        // the fixed flavour text, while effectDescription comes from the skill at call time.
        return skillIds.mapNotNull { skillId ->
            getSkillById(skillId)?.let { skill ->
                SkillInfo(
                    id = skill.id,
                    name = skill.name,
                    icon = skill.icon,
                    description = skill.description,
                    effectDescription = skill.getEffectDescription()
                )
            }
        }
    }
}
