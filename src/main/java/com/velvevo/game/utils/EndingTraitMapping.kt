/*
 * Maps each game ending type to the family traits it grants and turns that mapping into a display
 * string. getTraitsForEnding holds the fixed table, and getEndingTraitDescription calls it and
 * formats the result, so the text always matches the table. The object keeps no state, so its
 * calls need no particular order.
 */
package com.velvevo.game.utils

import com.velvevo.game.data.entity.FamilyTrait

/**
 * 结局对应家族特质映射
 */
object EndingTraitMapping {

    /**
     * Each matched ending yields two traits in a fixed order. Any other value falls to the else
     * branch and gets an empty list rather than an error.
     */
    fun getTraitsForEnding(endingType: GameEndingType): List<FamilyTrait> {
        return when (endingType) {
            GameEndingType.UNIFICATION -> listOf(FamilyTrait.UNIFIER, FamilyTrait.STRATEGIC_GENIUS)
            GameEndingType.DIPLOMATIC_VICTORY -> listOf(FamilyTrait.DIPLOMATIC_MASTER, FamilyTrait.NEGOTIATOR)
            GameEndingType.ALLIANCE_LEADER -> listOf(FamilyTrait.CHARISMATIC_LEADER, FamilyTrait.DIPLOMATIC_MASTER)
            GameEndingType.MILITARY_CONQUEST -> listOf(FamilyTrait.MILITARY_GENIUS, FamilyTrait.CONQUEROR)
            GameEndingType.DEFENSIVE_VICTORY -> listOf(FamilyTrait.DEFENSIVE_MASTER, FamilyTrait.FORTRESS_BUILDER)
            GameEndingType.ECONOMIC_DOMINATION -> listOf(FamilyTrait.ECONOMIC_GENIUS, FamilyTrait.TRADE_MASTER)
            GameEndingType.TRADE_EMPIRE -> listOf(FamilyTrait.TRADE_MASTER, FamilyTrait.WEALTH_ACCUMULATOR)
            GameEndingType.CULTURAL_ENLIGHTENMENT -> listOf(FamilyTrait.CULTURAL_ICON, FamilyTrait.SCHOLARLY_TRADITION)
            GameEndingType.SCHOLARLY_RULE -> listOf(FamilyTrait.SCHOLARLY_TRADITION, FamilyTrait.WISE_RULER)
            // TRAGIC_HERO is shared by six endings in this table, so changing that trait affects
            // all of them.
            GameEndingType.DEFEAT -> listOf(FamilyTrait.TRAGIC_HERO, FamilyTrait.RESILIENT)
            GameEndingType.BETRAYAL -> listOf(FamilyTrait.PARANOID, FamilyTrait.TRAGIC_HERO)
            GameEndingType.ECONOMIC_COLLAPSE -> listOf(FamilyTrait.MISMANAGER, FamilyTrait.TRAGIC_HERO)
            GameEndingType.NATURAL_DEATH -> listOf(FamilyTrait.WISE_RULER, FamilyTrait.LONG_LIVED)
            GameEndingType.ASSASSINATION -> listOf(FamilyTrait.TRAGIC_HERO, FamilyTrait.MARTYR)
            GameEndingType.REVOLUTION -> listOf(FamilyTrait.TYRANT, FamilyTrait.TRAGIC_HERO)
            GameEndingType.SURRENDER -> listOf(FamilyTrait.COWARD, FamilyTrait.TRAGIC_HERO)
            GameEndingType.EXILE -> listOf(FamilyTrait.EXILED_NOBILITY, FamilyTrait.RESILIENT)
            // LEGENDARY_STATUS recurs here, for LEGENDARY_GENERAL and for HIDDEN_MASTER.
            GameEndingType.IMMORTAL_RULER -> listOf(FamilyTrait.LONG_LIVED, FamilyTrait.LEGENDARY_STATUS)
            GameEndingType.LEGENDARY_GENERAL -> listOf(FamilyTrait.MILITARY_GENIUS, FamilyTrait.LEGENDARY_STATUS)
            GameEndingType.WISE_ADVISOR -> listOf(FamilyTrait.WISE_RULER, FamilyTrait.SCHOLARLY_TRADITION)
            GameEndingType.HIDDEN_MASTER -> listOf(FamilyTrait.MYSTERIOUS, FamilyTrait.LEGENDARY_STATUS)
            else -> emptyList()
        }
    }

    /**
     * 获取结局特质描述
     */
    fun getEndingTraitDescription(endingType: GameEndingType): String {
        val traits = getTraitsForEnding(endingType)
        // Joins each trait's name with 、 after the prefix. For example, UNIFICATION lists UNIFIER
        // then STRATEGIC_GENIUS, and an unmapped ending gives the 无特殊特质 text.
        return if (traits.isNotEmpty()) {
            "获得家族特质：${traits.joinToString("、") { it.name }}"
        } else {
            "无特殊特质"
        }
    }
}
