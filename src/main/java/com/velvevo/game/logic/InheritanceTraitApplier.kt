/*
 * Turns each selected family trait into a starting bonus by matching its id, calling the matching
 * method on the GameInitializer and returning a record of what was requested. applyTraits walks
 * the selection in order, hands each trait to applyTraitEffect, and logs the resulting
 * description. The same number is passed to the initializer and stored in the record. Ids with no
 * match make no initializer call and yield a placeholder record.
 */
package com.velvevo.game.logic

import com.velvevo.game.utils.FamilyTraitData
import com.velvevo.game.utils.GameLogger

/**
 * 特质应用器
 */
class InheritanceTraitApplier {

    /**
     * Returns exactly one effect per input trait, in input order; an empty list returns an empty
     * list without touching the initializer. A trait listed twice is applied twice, so its bonus
     * is requested twice.
     */
    fun applyTraits(
        selectedTraits: List<FamilyTraitData>,
        gameInitializer: GameInitializer
    ): List<TraitAppliedEffect> {
        val appliedEffects = mutableListOf<TraitAppliedEffect>()
        
        for (trait in selectedTraits) {
            val effect = applyTraitEffect(trait, gameInitializer)
            appliedEffects.add(effect)
            
            GameLogger.info("Inheritance", "应用特质效果: ${trait.name} - ${effect.description}")
        }
        
        return appliedEffects
    }

    /**
     * Each branch makes at most one initializer call, then builds the record with the same amount,
     * for example 1000 food for agricultural_expert.
     */
    private fun applyTraitEffect(
        trait: FamilyTraitData,
        gameInitializer: GameInitializer
    ): TraitAppliedEffect {
        return when (trait.traitId) {
            // 经济特质
            "agricultural_expert" -> {
                gameInitializer.addInitialResources(food = 1000)
                TraitAppliedEffect(trait.name, "初始粮食+1000", InitialBonusType.RESOURCE_FOOD, 1000)
            }
            "merchant_family" -> {
                gameInitializer.addInitialResources(money = 1000)
                TraitAppliedEffect(trait.name, "初始钱币+1000", InitialBonusType.RESOURCE_MONEY, 1000)
            }
            "mining_legacy" -> {
                gameInitializer.addInitialResources(iron = 500, wood = 500)
                // Both iron and wood receive 500, but the record carries only RESOURCE_IRON with
                // 500, so anything reading the bonus type sees no wood entry.
                TraitAppliedEffect(trait.name, "初始铁矿+500, 木材+500", InitialBonusType.RESOURCE_IRON, 500)
            }

            // 军事特质
            "military_family" -> {
                gameInitializer.addInitialBonus(InitialBonusType.ARMY_ATTACK, 5)
                TraitAppliedEffect(trait.name, "全军攻击力+5%", InitialBonusType.ARMY_ATTACK, 5)
            }
            "elite_training" -> {
                gameInitializer.addInitialBonus(InitialBonusType.ARMY_MORALE, 10)
                TraitAppliedEffect(trait.name, "初始军队士气+10", InitialBonusType.ARMY_MORALE, 10)
            }
            "defensive_mastery" -> {
                gameInitializer.addInitialBonus(InitialBonusType.ARMY_DEFENSE, 5)
                TraitAppliedEffect(trait.name, "全军防御力+5%", InitialBonusType.ARMY_DEFENSE, 5)
            }

            // 文化特质
            "scholar_family" -> {
                // Goes through its own initializer method instead of addInitialBonus;
                // GENERAL_QUALITY appears only in the returned record.
                gameInitializer.addInitialGeneralQualityBonus(5)
                TraitAppliedEffect(trait.name, "初始武将属性+5", InitialBonusType.GENERAL_QUALITY, 5)
            }

            // 特殊特质
            "noble_lineage" -> {
                gameInitializer.addInitialBonus(InitialBonusType.PRESTIGE, 20)
                TraitAppliedEffect(trait.name, "初始声望+20", InitialBonusType.PRESTIGE, 20)
            }
            "diplomatic_genius" -> {
                gameInitializer.addInitialBonus(InitialBonusType.DIPLOMACY_BONUS, 10)
                TraitAppliedEffect(trait.name, "外交关系初始好感+10", InitialBonusType.DIPLOMACY_BONUS, 10)
            }
            "recruitment_network" -> {
                gameInitializer.addInitialBonus(InitialBonusType.RECRUITMENT_EFFICIENCY, 10)
                TraitAppliedEffect(trait.name, "征兵效率+10%", InitialBonusType.RECRUITMENT_EFFICIENCY, 10)
            }

            else -> {
                // Unknown ids change nothing in the initializer; the record gets type NONE and
                // value 0.
                TraitAppliedEffect(trait.name, "特质效果已应用", InitialBonusType.NONE, 0)
            }
        }
    }
}
