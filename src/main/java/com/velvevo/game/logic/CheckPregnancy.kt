/*
 * Decides whether a lord's spouse becomes pregnant, using the repository and helpers of the
 * ChildbirthSystem receiver. The spouse check, the 10-child cap and the one-year birth cooldown
 * run first, and each one returns a non-pregnant result without writing anything. Elapsed years
 * then drive both the probability helper and a three-year guarantee. Only a positive outcome
 * stores the spouse as pregnant.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Spouse
import kotlin.random.Random

/**
 * 检查配偶是否怀孕
 * 
 * 根据距上次生产（未生育过则距结婚）的年数计算怀孕概率
 * 
 * 生育冷却期检查，子嗣数量上限
 * 
 * 保底机制：3年无子自动触发
 * 
 * @param lord 领主实体
 * @param spouse 配偶实体
 * @param currentYear 当前游戏年份（用于计算经过年数）
 * @param currentTurn 当前游戏回合
 * @return 怀孕检查结果
 */
suspend fun checkPregnancyBlock(
    lord: Lord,
    childbirthSystem: ChildbirthSystem,
    spouse: Spouse,
    currentYear: Int,
    currentTurn: Int
): PregnancyCheckResult = with(childbirthSystem) {
    // 没有配偶 → 失败
    if (!lord.hasSpouse()) {
        return PregnancyCheckResult(
            isPregnant = false,
            probability = 0.0,
            spouseId = 0L,
            spouseName = "",
            isGuaranteed = false,
            message = "领主无配偶"
        )
    }
    
    // 检查子嗣数量上限
    val existingChildren = repository.getChildrenByFather(lord.id)
    // Counts every child fathered by this lord, whatever the mother.
    if (existingChildren.size >= 10) {
        return PregnancyCheckResult(
            isPregnant = false,
            probability = 0.0,
            spouseId = 0L,
            spouseName = "",
            isGuaranteed = false,
            message = "子嗣数量已达上限"
        )
    }
    
    // 检查配偶的生育冷却期（使用年份判断，1年内不能怀孕）
    if (spouse.lastChildbirthYear > 0) {
        val yearsSinceLastBirth = currentYear - spouse.lastChildbirthYear
        if (yearsSinceLastBirth < 1) {
            // A lastChildbirthYear of 0 or less means no recorded birth. For example, a birth in
            // year 4 with a current year of 4 gives 0 elapsed years, so 1 year remains.
            val remainingYears = 1 - yearsSinceLastBirth
            return PregnancyCheckResult(
                isPregnant = false,
                probability = 0.0,
                spouseId = spouse.id,
                spouseName = spouse.name,
                isGuaranteed = false,
                message = "${spouse.name}还在生育冷却期内，需等待${remainingYears}年才能再次怀孕"
            )
        }
    }
    
    // 计算经过年数
    // 如果尚未生育过，使用结婚年份到当前年份的差值
    val yearsSinceMarriage = if (spouse.lastChildbirthYear > 0) {
        // 已生育过：距离上次生产的年数
        currentYear - spouse.lastChildbirthYear
    } else {
        // 未生育过：距离结婚的年数（使用 currentYear 计算）
        if (currentYear > 0) {
            // Marriage is stored as a turn, and integer division by 12 gives its year:
            // marriageTurn 30 is year 2, and a current year of 5 yields 3 years, which triggers
            // the guarantee.
            currentYear - (spouse.marriageTurn / 12)
        } else {
            // currentYear 未初始化时回退到回合计算
            (currentTurn / 12) - (spouse.marriageTurn / 12)
        }
    }
    
    // 计算怀孕概率（传入经过的年数）
    val probability = calculateChildbirthProbabilityByYear(lord, spouse, yearsSinceMarriage)
    
    // From 3 elapsed years onward, pregnancy is forced, but the computed probability is still
    // reported.
    val isInsured = yearsSinceMarriage >= 3
    val shouldMarkPregnant: Boolean
    
    if (isInsured) {
        // 保底触发：必定怀孕
        shouldMarkPregnant = true
    } else {
        // 正常概率判定
        shouldMarkPregnant = Random.nextDouble() < probability
    }
    
    return if (shouldMarkPregnant) {
        // 标记配偶为怀孕状态，并记录怀孕时的回合
        // 注意：不清零 lastChildbirthYear，它在本次生产确认时才更新
        val updatedSpouse = spouse.copy(
            isPregnant = true,
            pregnancyTurn = currentTurn
        )
        // lastChildbirthYear stays unchanged until birth is confirmed, so the cooldown base only
        // moves at childbirth.
        repository.updateSpouse(updatedSpouse)
        
        // 准备消息
        val message = if (isInsured) {
            "${spouse.name}怀孕了！（天命所归，保底触发）"
        } else {
            "${spouse.name}怀孕了！"
        }
        
        PregnancyCheckResult(
            isPregnant = true,
            probability = probability,
            spouseId = spouse.id,
            spouseName = spouse.name,
            isGuaranteed = isInsured,
            message = message
        )
    } else {
        // A failed roll keeps the probability but carries an empty message.
        PregnancyCheckResult(
            isPregnant = false,
            probability = probability,
            spouseId = spouse.id,
            spouseName = spouse.name,
            isGuaranteed = false,
            message = ""
        )
    }
}
