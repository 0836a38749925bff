/*
 * Defines a family trait record and a fixed catalogue of 26 template traits in its companion
 * object. Each template fills in only the descriptive fields and the effect pair. It leaves id,
 * the unlock flag, the unlock time and the game id at their zero defaults. Each effect is stored
 * twice: as display text in effect, and as a machine pair of effectType plus effectValue. The two
 * are kept in step only by hand-written matching values. Since every field is a val, unlocking
 * produces a new copy instead of changing a template.
 */
package com.velvevo.game.data.entity

/**
 * Every parameter has a default, so the class can be built with no arguments. It implements
 * java.io.Serializable, and its fields are all primitives or strings. Data class equality compares
 * every field, so a copy with isUnlocked set to true and a nonzero unlockedAt no longer equals its
 * template, even though traitId is unchanged.
 */
data class FamilyTrait(
    val id: Long = 0,
    
    // 特质基本信息
    val traitId: String = "",
    val name: String = "",
    val description: String = "",
    val effect: String = "",
    val unlockCondition: String = "",
    
    // 特质属性
    val effectType: String = "",
    val effectValue: Double = 0.0, // 效果数值
    
    // 解锁状态
    val isUnlocked: Boolean = false,
    val unlockedAt: Long = 0, // 解锁日期
    val unlockGameId: Long = 0, // 解锁的游戏ID
) : java.io.Serializable {
    /**
     * Companion members are created once and shared by all callers. Because FamilyTrait is
     * immutable, one caller cannot alter a template another caller is using.
     */
    companion object {
        // 预定义家族特质
        val UNIFIER = FamilyTrait(
            traitId = "unifier",
            name = "统一者",
            description = "家族有统一江山的传统",
            effect = "统一速度+10%",
            unlockCondition = "完成统一结局",
            effectType = "UNIFICATION",
            effectValue = 0.10
        )
        
        /**
         * Here the text shows a flat "+10" with no percent sign, so effectValue is the absolute
         * 10.0 rather than 0.10. Which scale applies can be read only from the effect text, not
         * from effectType.
         */
        val STRATEGIC_GENIUS = FamilyTrait(
            traitId = "strategic_genius",
            name = "战略天才",
            description = "家族成员擅长战略规划",
            effect = "谋略+10",
            unlockCondition = "完成军事结局",
            effectType = "STRATEGY",
            effectValue = 10.0
        )
        
        /**
         * DIPLOMACY is shared with NEGOTIATOR and EXILED_NOBILITY, so grouping by effectType
         * yields three entries with values 0.15, 0.10 and 0.05.
         */
        val DIPLOMATIC_MASTER = FamilyTrait(
            traitId = "diplomatic_master",
            name = "外交大师",
            description = "家族擅长外交斡旋",
            effect = "外交成功率+15%",
            unlockCondition = "完成外交结局",
            effectType = "DIPLOMACY",
            effectValue = 0.15
        )
        
        /**
         * This entry shares its unlockCondition text with DIPLOMATIC_MASTER, so both templates
         * carry the same ending condition string.
         */
        val NEGOTIATOR = FamilyTrait(
            traitId = "negotiator",
            name = "谈判专家",
            description = "家族成员善于谈判",
            effect = "谈判成功率+10%",
            unlockCondition = "完成外交结局",
            effectType = "DIPLOMACY",
            effectValue = 0.10
        )
        
        val CHARISMATIC_LEADER = FamilyTrait(
            traitId = "charismatic_leader",
            name = "魅力领袖",
            description = "家族成员具有领袖魅力",
            effect = "魅力+10",
            unlockCondition = "完成联盟结局",
            effectType = "CHARISMA",
            effectValue = 10.0
        )
        
        /**
         * This entry shares unlockCondition with STRATEGIC_GENIUS; both are flat +10 values on
         * different effect types.
         */
        val MILITARY_GENIUS = FamilyTrait(
            traitId = "military_genius",
            name = "军事天才",
            description = "家族成员擅长军事指挥",
            effect = "统帅+10",
            unlockCondition = "完成军事结局",
            effectType = "COMMAND",
            effectValue = 10.0
        )
        
        val CONQUEROR = FamilyTrait(
            traitId = "conqueror",
            name = "征服者",
            description = "家族有征服者的血统",
            effect = "攻击力+10%",
            unlockCondition = "完成征服结局",
            effectType = "ATTACK",
            effectValue = 0.10
        )
        
        /**
         * DEFENSE appears here and in FORTRESS_BUILDER, with 0.10 and 0.15, and both have the same
         * unlock condition text.
         */
        val DEFENSIVE_MASTER = FamilyTrait(
            traitId = "defensive_master",
            name = "防御大师",
            description = "家族擅长防御作战",
            effect = "防御力+10%",
            unlockCondition = "完成防御结局",
            effectType = "DEFENSE",
            effectValue = 0.10
        )
        
        val FORTRESS_BUILDER = FamilyTrait(
            traitId = "fortress_builder",
            name = "筑城专家",
            description = "家族擅长建造防御工事",
            effect = "城池防御+15%",
            unlockCondition = "完成防御结局",
            effectType = "DEFENSE",
            effectValue = 0.15
        )
        
        val ECONOMIC_GENIUS = FamilyTrait(
            traitId = "economic_genius",
            name = "经济天才",
            description = "家族成员擅长经济管理",
            effect = "资源产出+10%",
            unlockCondition = "完成经济结局",
            effectType = "RESOURCE",
            effectValue = 0.10
        )
        
        val TRADE_MASTER = FamilyTrait(
            traitId = "trade_master",
            name = "贸易大师",
            description = "家族擅长商业贸易",
            effect = "贸易收入+15%",
            unlockCondition = "完成贸易结局",
            effectType = "TRADE",
            effectValue = 0.15
        )
        
        /**
         * This entry has the same unlockCondition as ECONOMIC_GENIUS but a different effectType,
         * MONEY instead of RESOURCE.
         */
        val WEALTH_ACCUMULATOR = FamilyTrait(
            traitId = "wealth_accumulator",
            name = "财富积累者",
            description = "家族善于积累财富",
            effect = "金钱获取+10%",
            unlockCondition = "完成经济结局",
            effectType = "MONEY",
            effectValue = 0.10
        )
        
        val CULTURAL_ICON = FamilyTrait(
            traitId = "cultural_icon",
            name = "文化偶像",
            description = "家族在文化上有重要影响",
            effect = "文化影响力+15%",
            unlockCondition = "完成文化结局",
            effectType = "CULTURE",
            effectValue = 0.15
        )
        
        val SCHOLARLY_TRADITION = FamilyTrait(
            traitId = "scholarly_tradition",
            name = "学术传统",
            description = "家族重视教育和学术",
            effect = "技术研究速度+10%",
            unlockCondition = "完成学术结局",
            effectType = "TECHNOLOGY",
            effectValue = 0.10
        )
        
        val WISE_RULER = FamilyTrait(
            traitId = "wise_ruler",
            name = "贤明统治者",
            description = "家族有贤明统治的传统",
            effect = "治理+10",
            unlockCondition = "完成贤明结局",
            effectType = "GOVERN",
            effectValue = 10.0
        )
        
        /**
         * The "in adversity" condition exists only in the effect text; the MORALE and 0.10 pair
         * carries no such condition.
         */
        val TRAGIC_HERO = FamilyTrait(
            traitId = "tragic_hero",
            name = "悲剧英雄",
            description = "家族历史充满悲剧色彩",
            effect = "士气+10%（逆境时）",
            unlockCondition = "完成悲剧结局",
            effectType = "MORALE",
            effectValue = 0.10
        )
        
        val RESILIENT = FamilyTrait(
            traitId = "resilient",
            name = "坚韧不拔",
            description = "家族具有坚韧的品质",
            effect = "恢复速度+10%",
            unlockCondition = "完成生存结局",
            effectType = "RECOVERY",
            effectValue = 0.10
        )
        
        val PARANOID = FamilyTrait(
            traitId = "paranoid",
            name = "多疑",
            description = "家族成员生性多疑",
            effect = "发现阴谋概率+15%",
            unlockCondition = "完成背叛结局",
            effectType = "DETECTION",
            effectValue = 0.15
        )
        
        /**
         * Unlike the other entries, this traitId is "mis_manager", not the constant name in lower
         * case. effectValue carries the negative sign, -0.05 for the "-5%" text, and it shares
         * effectType RESOURCE with ECONOMIC_GENIUS's 0.10.
         */
        val MISMANAGER = FamilyTrait(
            traitId = "mis_manager",
            name = "管理不善",
            description = "家族有管理不善的历史",
            effect = "资源消耗-5%（负面特质）",
            unlockCondition = "完成经济崩溃结局",
            effectType = "RESOURCE",
            effectValue = -0.05
        )
        
        /**
         * LONGEVITY uses a flat 10.0 to match "+10 years" in the text, a unit unlike the percent
         * and attribute-point entries.
         */
        val LONG_LIVED = FamilyTrait(
            traitId = "long_lived",
            name = "长寿",
            description = "家族成员普遍长寿",
            effect = "寿命+10年",
            unlockCondition = "完成长寿结局",
            effectType = "LONGEVITY",
            effectValue = 10.0
        )
        
        /**
         * MORALE appears twice, 0.10 for TRAGIC_HERO and 0.15 here, and each trigger is written
         * only in effect.
         */
        val MARTYR = FamilyTrait(
            traitId = "martyr",
            name = "殉道者",
            description = "家族有殉道者的历史",
            effect = "士气+15%（领袖死亡时）",
            unlockCondition = "完成殉道结局",
            effectType = "MORALE",
            effectValue = 0.15
        )
        
        val TYRANT = FamilyTrait(
            traitId = "tyrant",
            name = "暴君",
            description = "家族有暴君的历史",
            effect = "威慑力+10%",
            unlockCondition = "完成暴君结局",
            effectType = "INTIMIDATION",
            effectValue = 0.10
        )
        
        /**
         * The effect text marks this trait as negative, yet effectValue is a positive 0.10
         * matching the "+10%" text. Only MISMANAGER stores a negative number.
         */
        val COWARD = FamilyTrait(
            traitId = "coward",
            name = "懦夫",
            description = "家族有懦弱的历史",
            effect = "逃跑成功率+10%（负面特质）",
            unlockCondition = "完成投降结局",
            effectType = "ESCAPE",
            effectValue = 0.10
        )
        
        val EXILED_NOBILITY = FamilyTrait(
            traitId = "exiled_nobility",
            name = "流亡贵族",
            description = "家族曾是流亡贵族",
            effect = "外交成功率+5%",
            unlockCondition = "完成流亡结局",
            effectType = "DIPLOMACY",
            effectValue = 0.05
        )
        
        /**
         * At 0.20, this is the largest fractional value in the catalogue.
         */
        val LEGENDARY_STATUS = FamilyTrait(
            traitId = "legendary_status",
            name = "传奇地位",
            description = "家族具有传奇地位",
            effect = "声望获取+20%",
            unlockCondition = "完成传奇结局",
            effectType = "PRESTIGE",
            effectValue = 0.20
        )
        
        /**
         * This is the last template. Like all the others, it keeps isUnlocked false and unlockedAt
         * and unlockGameId at 0 until a copy sets them.
         */
        val MYSTERIOUS = FamilyTrait(
            traitId = "mysterious",
            name = "神秘",
            description = "家族充满神秘色彩",
            effect = "情报获取+10%",
            unlockCondition = "完成隐世结局",
            effectType = "INTELLIGENCE",
            effectValue = 0.10
        )
    }
}
