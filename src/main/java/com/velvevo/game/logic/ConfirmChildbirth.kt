/*
 * Turns a PendingChild into a stored Child fathered by the lord, then updates the lord and the
 * mother. The child row is inserted first so its generated id can be added to the lord and copied
 * into the returned child. The mother is loaded by pendingChild.motherId, cleared of pregnancy,
 * and given a recorded birth year, which starts the cooldown that checkPregnancyBlock reads. Any
 * exception becomes a failed ChildbirthResult carrying the exception message.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.Education
import com.velvevo.game.data.entity.Lord

/**
 * 确认生产，创建子嗣
 * 
 * 根据预设的子嗣数据和起名确认的名字，创建新子嗣实体
 * 
 * 生产后更新配偶的生育冷却期（记录生产年份）
 * 
 * @param pendingChild 预设的子嗣数据
 * @param lord 领主实体
 * @param currentYear 当前游戏年份（用于更新配偶生育冷却期，1年内不能再次怀孕）
 * @return 生产结果
 */
suspend fun confirmChildbirthBlock(
    pendingChild: PendingChild,
    lord: Lord,
    childbirthSystem: ChildbirthSystem,
    currentYear: Int
): ChildbirthResult = with(childbirthSystem) {
    return try {
        // 创建子嗣实体（性别与属性沿用 PendingChild 中的设定）
        val child = Child(
            name = pendingChild.name,
            fatherId = lord.id,
            motherId = pendingChild.motherId,
            gender = pendingChild.gender,
            force = pendingChild.force,
            strategy = pendingChild.strategy,
            govern = pendingChild.govern,
            charm = pendingChild.charm,
            character = pendingChild.character,
            fate = pendingChild.fate,
            education = Education.NONE
        )
        
        // 插入子嗣到数据库
        val childId = repository.insertChild(child)
        
        // 取回带 ID 的子嗣实体
        val childWithId = child.copy(id = childId)
        
        // 更新领主的子嗣列表
        val updatedLord = lord.addChildId(childId)
        repository.updateLord(updatedLord)
        
        // 更新生产配偶（使用年份作为生育冷却期基准，1年内不能再次怀孕）
        val motherSpouse = repository.getSpouseById(pendingChild.motherId)
        // If no spouse has that id, the child and lord updates still stand and the result still
        // reports success.
        if (motherSpouse != null) {
            val beforeLastChildbirthYear = motherSpouse.lastChildbirthYear
            // 如果传入的 currentYear 无效（≤0），从 pendingChild.pregnancyTurn 转换
            val effectiveYear = if (currentYear > 0) currentYear else (pendingChild.pregnancyTurn / 12)
            // Clearing isPregnant and pregnancyTurn and resetting turnsWithoutChildbirth ends the
            // pregnancy, and the year written here is what the next cooldown check compares
            // against.
            val updatedSpouse = motherSpouse.copy(
                isPregnant = false,
                pregnancyTurn = 0,
                childrenCount = motherSpouse.childrenCount + 1,
                turnsWithoutChildbirth = 0,
                lastChildbirthYear = effectiveYear
            )
            repository.updateSpouse(updatedSpouse)

            // #region agent log
            runCatching {
                // runCatching stops a failure while posting this JSON record from reaching the
                // outer catch, so logging cannot turn a completed birth into a failed result.
                val runId = "initial_debug"
                val hypothesisId = "H1_cooldown_missing_lastChildbirthYear"
                val location = "ChildbirthSystem.confirmChildbirth"
                val message = "spouse_cooldown_update_after_confirm"
                val data =
                    """{"motherSpouseId":${motherSpouse.id},"pendingChildGender":"${pendingChild.gender.name}","beforeLastChildbirthYear":$beforeLastChildbirthYear,"afterLastChildbirthYear":${updatedSpouse.lastChildbirthYear},"spouseIsPregnantAfterUpdate":${updatedSpouse.isPregnant}}"""
                postDebugLog(
                    """{"runId":"$runId","hypothesisId":"$hypothesisId","location":"$location","message":"$message","data":$data,"timestamp":${System.currentTimeMillis()}}"""
                )
            }
            // #endregion
        }
        
        // 生成成功消息
        val message = "恭喜！${lord.name}与${pendingChild.spouseName}" +
                "喜得${childWithId.genderDisplayName}嗣，取名${childWithId.name}"
        
        ChildbirthResult(
            success = true,
            child = childWithId,
            message = message
        )
    } catch (e: Exception) {
        // The failure result has a null child and includes the exception message.
        ChildbirthResult(
            success = false,
            child = null,
            message = "生子过程发生错误：${e.message}"
        )
    }
}
